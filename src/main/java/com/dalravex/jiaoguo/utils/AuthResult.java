/*
 * Parses the map an Alipay auth call returns into fields that callers read through getters. The
 * constructor copies three top-level entries, then splits result on "&" and picks out three known
 * keys. removeBrackets can strip one pair of braces from each of those values.
 */
package com.dalravex.jiaoguo.utils;

import java.util.Map;

/**
 * An Alipay auth answer: resultStatus, result and memo, and from the result's "&"-separated
 * key=value pairs the result code, the auth code and the user id.
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String userId;

    /** With removeBrackets, braces around a pair's value are dropped. */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves every field null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        // Without a result string there are no pairs, so the three parsed fields stay null.
        if (result == null) {
            return;
        }
        for (String pair : result.split("&")) {
            // The split is at the first '=', so a value may itself contain '='. A pair without one
            // is skipped.
            int equals = pair.indexOf('=');
            if (equals < 0) {
                continue;
            }
            // For example, "result_code={200}" with removeBrackets true gives resultCode "200".
            String value = removeBrackets(pair.substring(equals + 1), removeBrackets);
            // Unknown keys are ignored, and a key that appears twice keeps its last value.
            switch (pair.substring(0, equals)) {
                case "result_code":
                    resultCode = value;
                    break;
                case "auth_code":
                    authCode = value;
                    break;
                case "user_id":
                    userId = value;
                    break;
            }
        }
    }

    private static String removeBrackets(String value, boolean remove) {
        // Only one outer pair is removed, so "{{a}}" becomes "{a}". A value such as "{a" is
        // returned as it is.
        if (remove && value.startsWith("{") && value.endsWith("}") && value.length() > 1) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getUserId() {
        return userId;
    }
}
