/*
 * Loads one Kuaishou splash ad for an ad position as soon as it is constructed, and places the
 * ad's view in the caller's container. MbOther.findAdv first resolves the position id to a code
 * number that becomes the Kuaishou scene id; an unknown position goes straight to the listener's
 * onAdError, and nothing is loaded. Load failures and show starts are also sent to the backend
 * through ApiClient, while the listener hears load, then show, then dismiss, or else an error.
 * isDestroy later removes the view that the load callback stored in adView.
 */
package com.mb.adsdk.tools;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.mb.adsdk.enums.AdTypeEnum;
import com.mb.adsdk.interfaces.MbSplashListener;
import com.mb.adsdk.networks.ApiClient;
import com.mb.adsdk.networks.response.AdModelResponse;

/**
 * A Kuaishou splash ad at an ad position, loaded on creation into the container at the given
 * size in pixels.
 */
public class MbSplash {
    /**
     * Shared by the load callback, which fills it, and isDestroy, which takes the ad view back out
     * of it.
     */
    private final ViewGroup container;
    /**
     * Null until the load callback runs, and null again after isDestroy, so isDestroy before a
     * load does nothing.
     */
    private View adView;

    public MbSplash(Activity activity, String adId, String userId, ViewGroup container, int width, int height,
                    MbSplashListener listener) {
        this.container = container;
        AdModelResponse.AdvsBean advsBean = MbOther.findAdv(adId);
        if (advsBean == null) {
            listener.onAdError(-1, "no ad position " + adId);
            return;
        }
        // codeNo must be a decimal number, or parseLong throws before any load starts; adNum(1)
        // asks for a single ad.
        KsScene scene = new KsScene.Builder(Long.parseLong(advsBean.getCodeNo())).adNum(1).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Constructing ApiClient sends the report: AdSdkTest shows this form arriving as
                // report/error with the code as text and the message.
                new ApiClient(activity, MbOther.appId, adId, userId, AdTypeEnum.Error.getCode(), String.valueOf(code), msg);
                listener.onAdError(code, msg);
            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd) {
                listener.onAdLoad();
                // onAdLoad is called before the view is built, so the listener hears load ahead of
                // show.
                adView = splashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdShowStart() {
                        // The show report carries the ad's eCPM as text and the position's code
                        // number.
                        new ApiClient(activity, MbOther.appId, adId, userId, "", AdTypeEnum.Show.getCode(), "",
                                String.valueOf(splashScreenAd.getECPM()), advsBean.getCodeNo(), "", "");
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdShowEnd() {
                        listener.onAdDismiss();
                    }
                });
                // Clears the container first so that the splash view is its only child.
                container.removeAllViews();
                container.addView(adView, new ViewGroup.LayoutParams(width, height));
            }
        });
    }

    /** Takes the ad out of its container. */
    public void isDestroy() {
        if (adView != null) {
            container.removeView(adView);
            adView = null;
        }
    }
}
