// Stand-in for the drama SDK's element: a drama's player view and its controls.
package com.bytedance.sdk.djx;

import android.view.View;

public interface IDJXElement {
    View getView();

    boolean isPlaying();

    void start();

    void pause();

    void stop();

    boolean isMute();

    void setMute(boolean mute);

    void destroy();
}
