package com.mb.adsdk.interfaces;

/**
 * What the host hears of a rewarded video.
 */
public interface MbInspireListener {
    void onAdCache();

    void onAdShow();

    /** state: whether the viewer earned the reward before the ad closed. */
    void onAdDismiss(Boolean state);

    /** id: the position's code; amount: the reward the position grants. */
    void onAdReward(String id, int amount);

    /** time: seconds until the position may be shown again, 0 when it may be at once. */
    void onAdError(int code, String message, int time);
}
