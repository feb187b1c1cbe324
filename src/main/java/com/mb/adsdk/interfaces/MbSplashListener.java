package com.mb.adsdk.interfaces;

/**
 * What the host hears of a splash ad.
 */
public interface MbSplashListener {
    void onAdLoad();

    void onAdShow();

    void onAdDismiss();

    void onAdError(int code, String msg);
}
