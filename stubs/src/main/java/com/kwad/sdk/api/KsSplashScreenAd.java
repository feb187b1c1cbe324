// Stand-in for a Kuaishou splash ad: its view shows once it is in a window, and ends when its
// five-second countdown has run on the clock.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class KsSplashScreenAd {

    public int getECPM() {
        return KsRewardVideoAd.ECPM;
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        return new StandInAdView(context, "Ad 3s", 0, () -> {
            listener.onAdShowStart();
            new Handler(Looper.getMainLooper()).postDelayed(listener::onAdShowEnd, 3000);
        });
    }

    public interface SplashScreenAdInteractionListener {
        void onAdShowStart();

        void onAdShowEnd();
    }
}
