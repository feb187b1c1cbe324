// Stand-in for a Kuaishou rewarded video: showing it plays it through, start, reward, end and
// the page closing.
package com.kwad.sdk.api;

import android.app.Activity;

public class KsRewardVideoAd {
    /**
     * A fixed eCPM that every ad in this stub reports, where the real SDK gives each ad's own
     * price.
     */
    static final int ECPM = 1500;
    private RewardAdInteractionListener listener;

    public int getECPM() {
        return ECPM;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        listener.onVideoPlayStart();
        listener.onRewardVerify();
        listener.onVideoPlayEnd();
        listener.onPageDismiss();
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardStepVerify(int taskType, int currentTaskStep);

        void onExtraRewardVerify(int rewardType);
    }
}
