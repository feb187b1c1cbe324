/*
 * Chooses the network for a rewarded video from the position's network field. "anythink" gets an
 * AnythinkRewardVideoLoader, and any other value gets a KsRewardVideoLoader. Both loaders receive
 * the host listener and an MbRewardListener, which turns a reward into onAdReward with the
 * position's configured amount and a failure into onAdError with a time of 0. showInspire then
 * shows the ad from whichever loader was created.
 */
package com.mb.adsdk.tools;

import android.app.Activity;

import com.mb.adsdk.AnythinkRewardVideoLoader;
import com.mb.adsdk.KsRewardVideoLoader;
import com.mb.adsdk.interfaces.MbInspireListener;
import com.mb.adsdk.interfaces.MbRewardListener;
import com.mb.adsdk.networks.response.AdModelResponse;

import java.util.Map;

/**
 * A rewarded video at an ad position, loaded on creation from the network that fills the
 * position; showInspire shows it once loaded.
 */
public class MbInspire {
    private final Activity activity;
    private AnythinkRewardVideoLoader anythinkLoader;
    private KsRewardVideoLoader ksLoader;

    /** code: the caller's code for what the video is watched for, reported with its activation. */
    public MbInspire(Activity activity, String adId, String userId, Map<String, String> extra, String showId, String code,
                     MbInspireListener listener) {
        this.activity = activity;
        AdModelResponse.AdvsBean advsBean = MbOther.findAdv(adId);
        if (advsBean == null) {
            // With no position, neither loader is created, so showInspire does nothing later.
            listener.onAdError(-1, "no ad position " + adId, 0);
            return;
        }
        MbRewardListener rewardListener = new MbRewardListener() {
            @Override
            public void reward(String codeNo, String ecpm, String extra, String showId) {
                // The amount comes from the position's reward field, not from the network. The
                // ecpm, extra and showId given here are not passed to the host.
                listener.onAdReward(codeNo, advsBean.getReward());
            }

            @Override
            public void fail(int code, String msg) {
                listener.onAdError(code, msg, 0);
            }
        };
        // Calling equals on the literal means a null network falls through to the Kuaishou branch.
        if ("anythink".equals(advsBean.getNetwork())) {
            anythinkLoader = new AnythinkRewardVideoLoader(activity, MbOther.appId, advsBean, userId, extra, showId, code, "code",
                    listener, rewardListener);
        } else {
            ksLoader = new KsRewardVideoLoader(activity, MbOther.appId, advsBean, userId, extra, showId, code, "code",
                    listener, rewardListener);
        }
    }

    public void showInspire() {
        // The constructor sets at most one loader, so only one branch can apply.
        if (anythinkLoader != null) {
            anythinkLoader.rewardVideoAd.show(activity);
        } else if (ksLoader != null && ksLoader.rewardVideoAd != null) {
            // The Kuaishou ad is shown only after KsRewardLoadCallback has stored it on the
            // loader; before that the call does nothing.
            ksLoader.rewardVideoAd.showRewardVideoAd(activity, ksLoader.playConfig);
        }
    }
}
