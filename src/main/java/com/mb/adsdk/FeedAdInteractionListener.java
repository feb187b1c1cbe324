/*
 * Passes Kuaishou feed ad interactions on for one FeedAdHolder. Clicks and shows are reported by
 * building an ApiClient that is then discarded. Show and dislike are forwarded to the holder's
 * MbFlowListener along with the owner's ad view. A show reports the feed ad's eCPM unscaled and an
 * empty show id.
 */
package com.mb.adsdk;

import android.view.View;

import com.kwad.sdk.api.KsFeedAd;
import com.mb.adsdk.enums.AdTypeEnum;
import com.mb.adsdk.interfaces.MbFlowListener;
import com.mb.adsdk.networks.ApiClient;

public class FeedAdInteractionListener implements KsFeedAd.AdInteractionListener {
    public final FeedAdHolder holder;

    public FeedAdInteractionListener(FeedAdHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAdClicked() {
        new ApiClient(holder.context, holder.appId, holder.advsBean.getAdvId(), holder.advsBean.getCodeNo(), holder.userId, AdTypeEnum.Click.getCode());
    }

    @Override
    public void onAdShow() {
        new ApiClient(holder.context, holder.appId, holder.advsBean.getAdvId(), holder.userId, "", AdTypeEnum.Show.getCode(), "", String.valueOf(holder.owner.feedAd.getECPM()), holder.advsBean.getCodeNo(), "", "");
        MbFlowListener listener = holder.flowListener;
        View adView = holder.owner.adView;
        // The height is read when the show callback fires, so it is 0 if the view has not been
        // laid out yet.
        listener.onAdShow(adView, adView.getHeight());
    }

    @Override
    public void onDislikeClicked() {
        // 此方法回调时，说明广告已经被关闭，可在此case进行移除广告事件
        holder.flowListener.onAdDismiss(holder.owner.adView);
    }

    @Override
    public void onDownloadTipsDialogShow() {

    }

    @Override
    public void onDownloadTipsDialogDismiss() {
        System.out.println("1111111111111:关闭");
    }
}
