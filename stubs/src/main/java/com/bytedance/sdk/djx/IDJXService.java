// Stand-in for the drama SDK's content service.
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;

import java.util.List;
import java.util.Map;

public interface IDJXService {
    /** Page (from 1) of count recommended dramas. */
    void requestAllDramaByRecommend(int page, int count, IDJXDramaCallback callback);

    interface IDJXDramaCallback {
        void onError(int code, String msg);

        void onSuccess(List<DJXDrama> dramaList, Map<String, Object> extra);
    }
}
