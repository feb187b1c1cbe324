/*
 * Passes Kuaishou rewarded video events back through the KsRewardLoadCallback it was built with,
 * which carries the request context and the KsRewardVideoLoader. Play start reports a show and
 * notifies the inspire listener. Reward verification sets the loader's rewarded flag and pays out
 * through the reward listener, and page dismissal passes that flag on. The error, skip, end, step
 * and extra-reward callbacks are left empty.
 */
package com.mb.adsdk;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.mb.adsdk.antienums.AntiEnum;
import com.mb.adsdk.enums.AdTypeEnum;
import com.mb.adsdk.networks.ApiClient;
import com.mb.adsdk.tools.MbVolcano;

public class KsRewardInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {
    public final KsRewardLoadCallback callback;

    public KsRewardInteractionListener(KsRewardLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdClicked() {
        new ApiClient(callback.activity, callback.appId, callback.advsBean.getAdvId(), callback.advsBean.getCodeNo(), callback.userId, AdTypeEnum.Click.getCode());
    }

    @Override
    public void onPageDismiss() {
        // This reports false when the page closes before onRewardVerify has fired.
        callback.inspireListener.onAdDismiss(callback.loader.rewarded);
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
    }

    @Override
    public void onVideoSkipToEnd(long playDuration) {
    }

    @Override
    public void onVideoPlayEnd() {
    }

    /**
     * The eCPM is read straight from the loader's ad and sent without the 100x scaling used on the
     * Anythink path.
     */
    @Override
    public void onVideoPlayStart() {
        // 上报广告信息
        new ApiClient(callback.activity, callback.appId, callback.advsBean.getAdvId(), callback.userId, callback.showId, AdTypeEnum.Show.getCode(), "", String.valueOf(callback.loader.rewardVideoAd.getECPM()), callback.advsBean.getCodeNo(), "", "");
        MbVolcano.getInstance().activityDevice(callback.activity, AntiEnum.Activity.getCode(), callback.deviceTag, callback.deviceValue,null);
        callback.inspireListener.onAdShow();
    }

    @Override
    public void onRewardVerify() {
        System.out.println("激励视频成功快手：" + callback.loader.rewardVideoAd.getECPM());
        // The flag is kept on the loader, so onPageDismiss, which runs later through the same
        // callback, can see it.
        callback.loader.rewarded = true;
        // 上报广告信息
        new ApiClient(callback.activity, callback.appId, callback.advsBean.getAdvId(), callback.advsBean.getCodeNo(), callback.userId, callback.showId, "");
        // The reward payout also uses the unscaled eCPM and the showId that the loader put into
        // the callback extra data.
        callback.rewardListener.reward(callback.advsBean.getCodeNo(), String.valueOf(callback.loader.rewardVideoAd.getECPM()), "", callback.showId);

    }

    @Override
    public void onRewardStepVerify(int taskType, int currentTaskStep) {
    }

    @Override
    public void onExtraRewardVerify(int rewardType) {
    }
}
