package com.mb.adsdk.tools;

import android.app.Activity;

import com.mb.adsdk.networks.ApiClient;

import java.util.Map;

/**
 * The device's dealings with the backend: device events and withdraw checks.
 */
public class MbVolcano {
    private static final MbVolcano INSTANCE = new MbVolcano();

    public static MbVolcano getInstance() {
        return INSTANCE;
    }

    /** Reports a device event (an AntiEnum code) with a tag and its value; callback may be null. */
    public void activityDevice(Activity activity, int type, String tag, String value, Callback callback) {
        ask(activity, "device", callback, "type", type, "tag", tag, "value", value);
    }

    /** Asks the backend whether the device may withdraw that amount to openId. */
    public void withdrawDevice(Activity activity, String type, String openId, String amount, Callback callback) {
        ask(activity, "withdraw", callback, "type", type, "openId", openId, "amount", amount);
    }

    /** The callback hears the backend's yes or no on the main thread; no answer is a no. */
    private void ask(Activity activity, String path, Callback callback, Object... namesAndValues) {
        Map<String, Object> fields = ApiClient.fields("appId", MbOther.appId, "deviceId", DeviceUtils.getAndroidID(activity));
        fields.putAll(ApiClient.fields(namesAndValues));
        ApiClient.send(activity, path, fields, callback == null ? null : answer -> callback.onResult("true".equals(answer)));
    }

    public interface Callback {
        void onResult(Boolean ok);
    }
}
