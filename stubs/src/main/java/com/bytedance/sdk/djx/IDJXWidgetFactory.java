// Stand-in for the drama SDK's widget factory.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.params.DJXWidgetDramaCardParams;

public interface IDJXWidgetFactory {
    void loadDramaCard(DJXWidgetDramaCardParams params, long dramaId, Callback callback);

    interface Callback {
        void onError(int code, String msg);

        void onSuccess(IDJXElement element);
    }
}
