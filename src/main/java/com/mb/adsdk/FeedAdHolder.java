package com.mb.adsdk;

import android.content.Context;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.mb.adsdk.enums.AdTypeEnum;
import com.mb.adsdk.interfaces.MbFlowListener;
import com.mb.adsdk.networks.ApiClient;
import com.mb.adsdk.networks.response.AdModelResponse;
import com.mb.adsdk.tools.MbFlow;

import java.util.List;

/**
 * Takes a Kuaishou feed ad load for its owner: keeps the ad and its view on the owner with a
 * FeedAdInteractionListener and hands the view to the host, or reports the error.
 */
public class FeedAdHolder implements KsLoadManager.FeedAdListener {
    public final MbFlow owner;
    public final Context context;
    public final String appId;
    public final AdModelResponse.AdvsBean advsBean;
    public final String userId;
    public final MbFlowListener flowListener;

    public FeedAdHolder(MbFlow owner, Context context, String appId, AdModelResponse.AdvsBean advsBean, String userId,
                        MbFlowListener flowListener) {
        this.owner = owner;
        this.context = context;
        this.appId = appId;
        this.advsBean = advsBean;
        this.userId = userId;
        this.flowListener = flowListener;
    }

    @Override
    public void onError(int code, String msg) {
        new ApiClient(context, appId, advsBean.getAdvId(), userId, AdTypeEnum.Error.getCode(), String.valueOf(code), msg);
        flowListener.onAdError(code, msg);
    }

    @Override
    public void onFeedAdLoad(List<KsFeedAd> adList) {
        owner.feedAd = adList.get(0);
        owner.feedAd.setAdInteractionListener(new FeedAdInteractionListener(this));
        owner.adView = owner.feedAd.getFeedView(context);
        flowListener.onAdLoad(owner.adView);
    }
}
