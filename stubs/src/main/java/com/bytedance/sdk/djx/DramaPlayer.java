// The drama SDK stand-in's player: a plain panel that names the drama and whether it plays, and
// plays it on the clock, telling the card's listener as a player would.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.params.DJXWidgetDramaCardParams;

import java.util.HashMap;
import java.util.Map;

class DramaPlayer implements IDJXElement {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private final DJXDrama drama;
    private final DJXWidgetDramaCardParams params;
    private final TextView view;
    /** Milliseconds played before the current run. */
    private long position;
    /** When the current run began, or -1 when not playing. */
    private long startedAt = -1;
    private boolean mute;

    DramaPlayer(Context context, DJXDrama drama, DJXWidgetDramaCardParams params) {
        this.drama = drama;
        this.params = params;
        mute = params.muteDefault;
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.BLACK);
        view.setTextColor(Color.WHITE);
        show();
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean isPlaying() {
        return startedAt >= 0;
    }

    @Override
    public void start() {
        if (isPlaying()) {
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        // Playback in this stub is only a main-thread timer for the episode's length minus what
        // has played; for example, 60 s with 20 000 ms played fires after 40 000 ms. Nothing is
        // decoded or drawn.
        handler.postDelayed(completion, drama.videoDuration * 1000L - position);
        show();
        if (position > 0) {
            params.listener.onDJXVideoContinue(info());
        } else {
            params.listener.onDJXVideoPlay(info());
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            position += SystemClock.uptimeMillis() - startedAt;
            halt();
            params.listener.onDJXVideoPause(info());
        }
    }

    @Override
    public void stop() {
        position = 0;
        halt();
    }

    @Override
    public void destroy() {
        stop();
    }

    private void halt() {
        startedAt = -1;
        handler.removeCallbacks(completion);
        show();
    }

    private void complete() {
        stop();
        params.listener.onDJXVideoCompletion(info());
        if (params.looping) {
            start();
        }
    }

    @Override
    public boolean isMute() {
        return mute;
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        show();
    }

    private Map<String, Object> info() {
        Map<String, Object> info = new HashMap<>();
        info.put("drama_id", drama.id);
        info.put("title", drama.title);
        return info;
    }

    private void show() {
        view.setText(drama.title + (isPlaying() ? " - playing" : " - stopped") + (mute ? ", muted" : ""));
    }
}
