package com.mb.adsdk.interfaces;

import android.view.View;

/**
 * What the host hears of a feed ad.
 */
public interface MbFlowListener {
    void onAdLoad(View view);

    /** height: the ad view's height when it was shown. */
    void onAdShow(View view, float height);

    void onAdError(int code, String msg);

    void onAdDismiss(View view);
}
