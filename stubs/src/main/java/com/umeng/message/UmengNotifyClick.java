// Stand-in for Umeng push's notification-click helper: an activity opened from a notification
// carries the pushed message as JSON in its intent's "body" extra, which is handed to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UmengNotifyClick {
    public static final String EXTRA_BODY = "body";

    public void onCreate(Activity activity, Intent intent) {
        onNewIntent(intent);
    }

    public void onNewIntent(Intent intent) {
        String body = intent == null ? null : intent.getStringExtra(EXTRA_BODY);
        if (body == null) {
            return;
        }
        try {
            onMessage(new UMessage(new JSONObject(body)));
        } catch (JSONException e) {
            System.err.println("push message is not JSON: " + body);
        }
    }

    protected abstract void onMessage(UMessage msg);
}
