// The stand-in's ad creative: a plain labelled panel that tells when it is first shown, once it
// is laid out in a window. With a width it is that wide and 9:16 of it high.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

class StandInAdView extends TextView {
    private final int width;
    private Runnable onShown;

    StandInAdView(Context context, String label, int width, Runnable onShown) {
        super(context);
        this.width = width;
        this.onShown = onShown;
        setText(label);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (width > 0) {
            setMeasuredDimension(width, width * 9 / 16);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (onShown != null && isAttachedToWindow()) {
            Runnable shown = onShown;
            onShown = null;
            shown.run();
        }
    }
}
