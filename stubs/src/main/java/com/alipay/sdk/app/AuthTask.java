// Stand-in for Alipay's sign-in (com.alipay.sdk, not served by any registry here). No Alipay
// app runs here: the user always cancels (status 6001), unless a test sets the answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    /** What authV2 answers; null for the cancelled answer. Only a test sets it. */
    public static Map<String, String> answer;

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        if (answer != null) {
            return answer;
        }
        Map<String, String> cancelled = new HashMap<>();
        cancelled.put("resultStatus", "6001");
        cancelled.put("result", "");
        cancelled.put("memo", "user cancelled");
        return cancelled;
    }
}
