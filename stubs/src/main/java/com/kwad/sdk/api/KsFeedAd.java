// Stand-in for a Kuaishou feed ad: its view shows once it is laid out in a window, and a
// viewer's click on it is a dislike.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd {
    private final int width;
    private AdInteractionListener listener;

    KsFeedAd(int width) {
        this.width = width;
    }

    public int getECPM() {
        return KsRewardVideoAd.ECPM;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        View view = new StandInAdView(context, "Ad", width, () -> listener.onAdShow());
        view.setOnClickListener(v -> listener.onDislikeClicked());
        return view;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
