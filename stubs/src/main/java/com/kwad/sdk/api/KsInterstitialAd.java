// Stand-in for a Kuaishou interstitial: showing it shows it, and it closes after three seconds
// of the clock.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class KsInterstitialAd {
    private AdInteractionListener listener;

    public int getECPM() {
        return KsRewardVideoAd.ECPM;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).postDelayed(listener::onAdClosed, 3000);
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClosed();
    }
}
