/*
 * Starts a Kuaishou rewarded video load for one slot. It builds a scene for a single ad and
 * attaches the user id and a JSON payload, holding the show id and any extras, as reward callback
 * data. It then gives the SDK a KsRewardLoadCallback that holds this loader and the request
 * context. KsRewardInteractionListener reaches this loader through that callback to read
 * rewardVideoAd and to set rewarded.
 */
package com.mb.adsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.mb.adsdk.interfaces.MbInspireListener;
import com.mb.adsdk.interfaces.MbRewardListener;
import com.mb.adsdk.networks.request.AdSpireRequest;
import com.mb.adsdk.networks.response.AdModelResponse;

import java.util.HashMap;
import java.util.Map;

public class KsRewardVideoLoader {

    public KsRewardVideoAd rewardVideoAd;
    public KsVideoPlayConfig playConfig;
    /**
     * Set by KsRewardInteractionListener when the reward is verified and read there when the page
     * is dismissed.
     */
    public boolean rewarded = false;

    public KsRewardVideoLoader(Activity activity,
                               String appId,
                               AdModelResponse.AdvsBean advsBean,
                               String userId,
                               Map<String, String> advData,
                               String showId,
                               String deviceValue,
                               String deviceTag,
                               MbInspireListener inspireListener,
                               MbRewardListener rewardListener) {
        // The code number must parse as a long; otherwise parseLong throws NumberFormatException
        // before any load starts.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(advsBean.getCodeNo())).adNum(1);
        Map<String, String> extraMap = new HashMap<>();
        // thirdUserId is added only when the id is non-empty, but extraData is always added.
        if (!TextUtils.isEmpty(userId)) {
            extraMap.put("thirdUserId", userId);
        }
        AdSpireRequest extraData = new AdSpireRequest();
        extraData.setShowId(showId);
        // With null advData, the JSON holds only the show id.
        if (advData != null) {
            extraData.setExtra(advData);
        }
        Gson gson = new Gson();
        String adExtra = gson.toJson(extraData);
        extraMap.put("extraData", adExtra);
        builder.rewardCallbackExtraData(extraMap);
        KsAdSDK.getLoadManager().loadRewardVideoAd(builder.build(), new KsRewardLoadCallback(this, activity, appId, advsBean, userId, rewardListener, inspireListener, showId, deviceTag, deviceValue));
    }
}
