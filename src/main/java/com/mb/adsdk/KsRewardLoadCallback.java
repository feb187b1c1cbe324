/*
 * Receives the result of a Kuaishou rewarded video load started for a KsRewardVideoLoader. On
 * failure it sends an error report through ApiClient and tells the reward listener. On success it
 * stores the first ad on the loader, attaches a KsRewardInteractionListener built from this
 * callback, and tells the inspire listener that the ad is cached. The public fields carry the
 * load's context, and this object is handed to that interaction listener.
 */
package com.mb.adsdk;

import android.app.Activity;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.mb.adsdk.enums.AdTypeEnum;
import com.mb.adsdk.interfaces.MbInspireListener;
import com.mb.adsdk.interfaces.MbRewardListener;
import com.mb.adsdk.networks.ApiClient;
import com.mb.adsdk.networks.response.AdModelResponse;

import java.util.List;

/**
 * Takes a Kuaishou rewarded video load for its loader: keeps the ad on the loader with a
 * KsRewardInteractionListener, or reports the error.
 */
public class KsRewardLoadCallback implements KsLoadManager.RewardVideoAdListener {
    public final KsRewardVideoLoader loader;
    public final Activity activity;
    public final String appId;
    public final AdModelResponse.AdvsBean advsBean;
    public final String userId;
    public final MbRewardListener rewardListener;
    public final MbInspireListener inspireListener;
    public final String showId;
    public final String deviceTag;
    public final String deviceValue;

    public KsRewardLoadCallback(KsRewardVideoLoader loader, Activity activity, String appId, AdModelResponse.AdvsBean advsBean,
                                String userId, MbRewardListener rewardListener, MbInspireListener inspireListener,
                                String showId, String deviceTag, String deviceValue) {
        this.loader = loader;
        this.activity = activity;
        this.appId = appId;
        this.advsBean = advsBean;
        this.userId = userId;
        this.rewardListener = rewardListener;
        this.inspireListener = inspireListener;
        this.showId = showId;
        this.deviceTag = deviceTag;
        this.deviceValue = deviceValue;
    }

    @Override
    public void onError(int code, String msg) {
        // Constructing the ApiClient sends the report off the main thread; the object itself is
        // not kept.
        new ApiClient(activity, appId, advsBean.getAdvId(), userId, AdTypeEnum.Error.getCode(), String.valueOf(code), msg);
        // Only the reward listener hears of the failure; inspireListener is not called here.
        rewardListener.fail(code, msg);
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> adList) {
        // Only the first ad in the list is kept. MbInspire.showInspire reads this field to show
        // it.
        loader.rewardVideoAd = adList.get(0);
        // The interaction listener is attached before the host hears onAdCache, so it is in place
        // before any show can start.
        loader.rewardVideoAd.setRewardAdInteractionListener(new KsRewardInteractionListener(this));
        // After this, MbInspire.showInspire finds rewardVideoAd set and shows it.
        inspireListener.onAdCache();
    }
}
