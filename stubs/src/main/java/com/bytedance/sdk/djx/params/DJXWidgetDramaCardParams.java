// Stand-in for the drama SDK's drama card options.
package com.bytedance.sdk.djx.params;

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaCardListener;

public class DJXWidgetDramaCardParams {
    public boolean autoPlay;
    public boolean looping;
    public boolean muteDefault;
    public IDJXDramaCardListener listener = new IDJXDramaCardListener() {
    };

    public static DJXWidgetDramaCardParams obtain() {
        return new DJXWidgetDramaCardParams();
    }

    public DJXWidgetDramaCardParams autoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public DJXWidgetDramaCardParams looping(boolean looping) {
        this.looping = looping;
        return this;
    }

    public DJXWidgetDramaCardParams muteDefault(boolean muteDefault) {
        this.muteDefault = muteDefault;
        return this;
    }

    /** The card fills the width of its view; the stand-in takes no other. */
    public DJXWidgetDramaCardParams width(int width) {
        return this;
    }

    /** The stand-in's player shows no buttons. */
    public DJXWidgetDramaCardParams hideSoundButton(boolean hideSoundButton) {
        return this;
    }

    public DJXWidgetDramaCardParams hideReplayButton(boolean hideReplayButton) {
        return this;
    }

    public DJXWidgetDramaCardParams listener(IDJXDramaCardListener listener) {
        this.listener = listener;
        return this;
    }
}
