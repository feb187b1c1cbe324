package com.mb.adsdk.tools;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.mb.adsdk.antienums.AntiEnum;
import com.mb.adsdk.networks.ApiClient;
import com.mb.adsdk.networks.response.AdModelResponse;

public class MbOther {
    /** The app's id with the SDK, as given to init. */
    static String appId;
    /** The ad model, once init has loaded it. */
    static AdModelResponse adModel;

    /** The SDK's one init call: loads the app's ad model from the backend, then runs onLoaded. */
    public static void init(Context context, String appId, Runnable onLoaded) {
        MbOther.appId = appId;
        adModel = null;
        ApiClient.send(context, "model", ApiClient.fields("appId", appId), answer -> {
            if (answer != null) {
                adModel = new Gson().fromJson(answer, AdModelResponse.class);
                onLoaded.run();
            }
        });
    }

    /** The ad model's position with that id; null for an unknown one or before the model has loaded. */
    static AdModelResponse.AdvsBean findAdv(String advId) {
        return adModel == null ? null : adModel.find(advId);
    }

    /** Reports the user's registration to the backend. */
    public static void MbRegister(Activity activity, String userId) {
        MbVolcano.getInstance().activityDevice(activity, AntiEnum.Register.getCode(), "userId", userId, null);
    }
}
