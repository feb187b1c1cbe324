package com.dalravex.jiaoguo.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the parameters of an Alipay account auth request. The caller appends the signature.
 */
public class OrderInfoUtil2_0 {

    /** The auth request for merchant pid and app app_id, targeted at target_id; rsa2 picks RSA2 over RSA. */
    public static Map<String, String> buildAuthInfoMap(String pid, String app_id, String target_id, boolean rsa2) {
        Map<String, String> keyValues = new TreeMap<>();
        keyValues.put("apiname", "com.alipay.account.auth");
        keyValues.put("method", "alipay.open.auth.sdk.code.get");
        keyValues.put("app_id", app_id);
        keyValues.put("app_name", "mc");
        keyValues.put("biz_type", "openservice");
        keyValues.put("pid", pid);
        keyValues.put("product_id", "APP_FAST_LOGIN");
        keyValues.put("scope", "kuaijie");
        keyValues.put("target_id", target_id);
        keyValues.put("auth_type", "AUTHACCOUNT");
        keyValues.put("sign_type", rsa2 ? "RSA2" : "RSA");
        return keyValues;
    }

    /** The parameters as key=value pairs joined by "&", values URL-encoded, in the map's order. */
    public static String buildOrderParam(Map<String, String> map) {
        StringBuilder param = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (param.length() > 0) {
                param.append('&');
            }
            param.append(entry.getKey()).append('=').append(encode(entry.getValue()));
        }
        return param.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
