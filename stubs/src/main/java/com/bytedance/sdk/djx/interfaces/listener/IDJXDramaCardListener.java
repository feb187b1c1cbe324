// Stand-in for the drama SDK's drama card listener: what a card's request and player tell.
package com.bytedance.sdk.djx.interfaces.listener;

import java.util.List;
import java.util.Map;

public abstract class IDJXDramaCardListener {
    public void onDJXRequestSuccess(List<Map<String, Object>> data) {
    }

    public void onDJXVideoPlay(Map<String, Object> map) {
    }

    public void onDJXVideoPause(Map<String, Object> map) {
    }

    public void onDJXVideoContinue(Map<String, Object> map) {
    }

    public void onDJXVideoCompletion(Map<String, Object> map) {
    }
}
