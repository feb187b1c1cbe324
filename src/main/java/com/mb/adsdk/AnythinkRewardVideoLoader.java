/*
 * Loads an Anythink rewarded video for one ad slot and passes its lifecycle on to the host
 * listeners. The constructor first sets an ATRewardVideoListener, then attaches the user id and a
 * JSON custom-data payload as local extras, and only then calls load. A successful load reaches
 * the inspire listener as a cache event. A failure is reported and then passed to the reward
 * listener with code 101. Play start, click and reward each report through a new ApiClient. The
 * rewarded flag links onReward to onRewardedVideoAdClosed.
 */
package com.mb.adsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.google.gson.Gson;
import com.mb.adsdk.antienums.AntiEnum;
import com.mb.adsdk.enums.AdTypeEnum;
import com.mb.adsdk.interfaces.MbInspireListener;
import com.mb.adsdk.interfaces.MbRewardListener;
import com.mb.adsdk.networks.ApiClient;
import com.mb.adsdk.networks.request.AdSpireRequest;
import com.mb.adsdk.networks.response.AdModelResponse;
import com.mb.adsdk.tools.MbVolcano;

import java.util.HashMap;
import java.util.Map;

public class AnythinkRewardVideoLoader {

    /**
     * Kept public because this class only loads the ad and never calls show on it.
     */
    public ATRewardVideoAd rewardVideoAd;
    /**
     * Set true in onReward and read in onRewardedVideoAdClosed, so the dismiss callback can tell
     * whether the reward was earned; nothing here resets it.
     */
    public boolean rewarded = false;

    public AnythinkRewardVideoLoader(
            Activity activity,
            String appId,
            AdModelResponse.AdvsBean advsBean,
            String userId,
            Map<String, String> extra,
            String showId,
            String deviceValue,
            String deviceTag,
            MbInspireListener listener,
            MbRewardListener rewardListener) {
        rewardVideoAd = new ATRewardVideoAd(activity, advsBean.getCodeNo());
        rewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                listener.onAdCache();
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // The ApiClient instance is discarded, so the report is whatever its constructor
                // does; the SDK error code and description are forwarded unchanged.
                new ApiClient(activity, appId, advsBean.getAdvId(), userId, AdTypeEnum.Error.getCode(), adError.getCode(), adError.getDesc());
                rewardListener.fail(101, adError.getDesc());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                // The eCPM is multiplied by 100.0 before it is reported, so an eCPM of 1.5 is sent
                // as the string "150.0"; onReward passes the same scaled value to the reward
                // listener.
                System.out.println("激励视频显示:" + atAdInfo.getEcpm());
                // 上报广告信息
                new ApiClient(activity, appId, advsBean.getAdvId(), userId, showId, AdTypeEnum.Show.getCode(), "", String.valueOf(atAdInfo.getEcpm() * 100.0), atAdInfo.getNetworkPlacementId(), atAdInfo.getShowId(), "");
                System.out.println("激励视频显示2:" + atAdInfo.getEcpm());
                // 上报激活
                MbVolcano.getInstance().activityDevice(activity, AntiEnum.Activity.getCode(), deviceTag, deviceValue,null);
                // 回调广告显示
                listener.onAdShow();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                System.out.println("激励视频关闭");
                // This passes false if the video is closed before onReward has fired.
                listener.onAdDismiss(rewarded);
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                System.out.println("激励视频点击");
                // Unlike the show report, a click report sends no show id and no eCPM.
                new ApiClient(activity, appId, advsBean.getAdvId(), atAdInfo.getNetworkPlacementId(), userId, AdTypeEnum.Click.getCode());
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                System.out.println("激励视频领取......");
                rewarded = true;
                // 上报广告信息
                new ApiClient(activity, appId, advsBean.getAdvId(), atAdInfo.getNetworkPlacementId(), userId, showId, "");
                // The reward listener gets the slot's code number, the scaled eCPM and the same
                // showId that was put into the custom data.
                rewardListener.reward(advsBean.getCodeNo(), String.valueOf(atAdInfo.getEcpm() * 100.0), "", showId);
                System.out.println("激励视频领取222......");

            }
        });

        Map<String, Object> localExtra = new HashMap<>();
        // user_id is added only when the id is non-empty, but user_custom_data is always added.
        if (!TextUtils.isEmpty(userId)) {
            localExtra.put("user_id", userId);
        }
        AdSpireRequest customData = new AdSpireRequest();
        customData.setShowId(showId);
        // With null extra, the JSON holds only the show id.
        if (extra != null) {
            customData.setExtra(extra);
        }
        Gson gson = new Gson();
        String adExtra = gson.toJson(customData);
        localExtra.put("user_custom_data", adExtra);
        LogUtil.log("激励视频userId:", userId, System.out);
        LogUtil.log("激励视频adExtra:", adExtra, System.out);
        // The extras are set before load is called, so the request that load starts already
        // carries them.
        rewardVideoAd.setLocalExtra(localExtra);
        rewardVideoAd.load();
    }
}
