// Stand-in for Umeng push's message (com.umeng.message, not served by any registry here).
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    /** The message as it was pushed. */
    public final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
    }
}
