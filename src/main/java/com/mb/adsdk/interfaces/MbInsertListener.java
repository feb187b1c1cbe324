package com.mb.adsdk.interfaces;

/**
 * What the host hears of an interstitial ad.
 */
public interface MbInsertListener {
    void onAdCache();

    void onAdShow();

    void onAdError(int code, String message, int time);

    void onAdDismiss();
}
