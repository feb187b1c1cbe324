package com.mb.adsdk.tools;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsScene;
import com.mb.adsdk.FeedAdHolder;
import com.mb.adsdk.interfaces.MbFlowListener;
import com.mb.adsdk.networks.response.AdModelResponse;

/**
 * A Kuaishou feed ad at an ad position, loaded on creation at the given width; FeedAdHolder
 * fills in the ad and its view.
 */
public class MbFlow {
    public KsFeedAd feedAd;
    public View adView;

    public MbFlow(Activity activity, String adId, String userId, int width, MbFlowListener listener) {
        AdModelResponse.AdvsBean advsBean = MbOther.findAdv(adId);
        if (advsBean == null) {
            listener.onAdError(-1, "no ad position " + adId);
            return;
        }
        KsScene scene = new KsScene.Builder(Long.parseLong(advsBean.getCodeNo())).width(width).adNum(1).build();
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new FeedAdHolder(this, activity, MbOther.appId, advsBean, userId, listener));
    }
}
