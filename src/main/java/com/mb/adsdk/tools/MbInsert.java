/*
 * Loads one Kuaishou interstitial for an ad position from MbOther's ad model and shows it on
 * demand. The constructor looks up the position, builds a one-ad scene from its placement code and
 * registers a load listener. When the ad loads, it is stored, a listener is attached that reports
 * shows to the backend and passes shows and closes to the host, and onAdCache tells the host it
 * may call showInsert. Every error reaches the host with a time of 0.
 */
package com.mb.adsdk.tools;

import android.app.Activity;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.mb.adsdk.enums.AdTypeEnum;
import com.mb.adsdk.interfaces.MbInsertListener;
import com.mb.adsdk.networks.ApiClient;
import com.mb.adsdk.networks.response.AdModelResponse;

import java.util.List;

/**
 * A Kuaishou interstitial ad at an ad position, loaded on creation; showInsert shows it once
 * loaded.
 */
public class MbInsert {
    private final Activity activity;
    private KsInterstitialAd interstitialAd;

    public MbInsert(Activity activity, String adId, String userId, MbInsertListener listener) {
        this.activity = activity;
        AdModelResponse.AdvsBean advsBean = MbOther.findAdv(adId);
        // When the position is unknown or the model has not loaded yet, this ends with code -1, no
        // load starts and showInsert stays a no-op.
        if (advsBean == null) {
            listener.onAdError(-1, "no ad position " + adId, 0);
            return;
        }
        // codeNo must parse as a decimal long, or parseLong throws.
        KsScene scene = new KsScene.Builder(Long.parseLong(advsBean.getCodeNo())).adNum(1).build();
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The failed load is reported as an error event under the position id before the
                // host is told.
                new ApiClient(activity, MbOther.appId, adId, userId, AdTypeEnum.Error.getCode(), String.valueOf(code), msg);
                listener.onAdError(code, msg, 0);
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> adList) {
                interstitialAd = adList.get(0);
                interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        // The show report carries the ad's eCPM as a string and the position's
                        // placement code; the other string fields are empty.
                        new ApiClient(activity, MbOther.appId, adId, userId, "", AdTypeEnum.Show.getCode(), "",
                                String.valueOf(interstitialAd.getECPM()), advsBean.getCodeNo(), "", "");
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdClosed() {
                        // A close is passed to the host only and is not reported to the backend.
                        listener.onAdDismiss();
                    }
                });
                listener.onAdCache();
            }
        });
    }

    public void showInsert() {
        // Before the load succeeds, or after it fails, nothing is shown and the host hears
        // nothing.
        if (interstitialAd != null) {
            // The ad is shown on the activity given at creation, with a default play config.
            interstitialAd.showInterstitialAd(activity, new KsVideoPlayConfig());
        }
    }
}
