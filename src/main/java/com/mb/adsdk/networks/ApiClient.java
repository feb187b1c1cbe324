package com.mb.adsdk.networks;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.mb.adsdk.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports ad events to the SDK's backend, whose address is the manifest's
 * com.mb.adsdk.API_URL. Each constructor form sends one report off the main thread; a report
 * that cannot be sent is logged and dropped.
 */
public class ApiClient {

    /** A position that failed to load. */
    public ApiClient(Context context, String appId, String advId, String userId, int type, String errorCode, String errorMsg) {
        report(context, "error", fields("appId", appId, "advId", advId, "userId", userId, "type", type,
                "errorCode", errorCode, "errorMsg", errorMsg));
    }

    /** An ad shown, with the network's eCPM, placement and show id. */
    public ApiClient(Context context, String appId, String advId, String userId, String showId, int type, String adExtra,
                     String ecpm, String codeNo, String adShowId, String remark) {
        report(context, "show", fields("appId", appId, "advId", advId, "userId", userId, "showId", showId, "type", type,
                "adExtra", adExtra, "ecpm", ecpm, "codeNo", codeNo, "adShowId", adShowId, "remark", remark));
    }

    /** A click on an ad. */
    public ApiClient(Context context, String appId, String advId, String codeNo, String userId, int type) {
        report(context, "click", fields("appId", appId, "advId", advId, "codeNo", codeNo, "userId", userId, "type", type));
    }

    /** A reward granted. */
    public ApiClient(Context context, String appId, String advId, String codeNo, String userId, String showId, String extra) {
        report(context, "reward", fields("appId", appId, "advId", advId, "codeNo", codeNo, "userId", userId,
                "showId", showId, "extra", extra));
    }

    /** Name, value, name, value... as an ordered map. */
    public static Map<String, Object> fields(Object... namesAndValues) {
        Map<String, Object> fields = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            fields.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return fields;
    }

    private static void report(Context context, String kind, Map<String, Object> fields) {
        send(context, "report/" + kind, fields, null);
    }

    /**
     * Posts the fields to the backend's path off the main thread. The answer, or null where none
     * came, reaches onAnswer (if given) on the main thread; a failure is logged.
     */
    public static void send(Context context, String path, Map<String, Object> fields, Answer onAnswer) {
        String url = url(context, path);
        new Thread(() -> {
            String answer = null;
            try {
                answer = post(url, fields);
            } catch (IOException e) {
                LogUtil.log("not sent: " + path + " ", e.toString(), System.err);
            }
            if (onAnswer != null) {
                String result = answer;
                new Handler(Looper.getMainLooper()).post(() -> onAnswer.onAnswer(result));
            }
        }, "mb-api").start();
    }

    private static String url(Context context, String path) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("com.mb.adsdk.API_URL") + path;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Posts the fields as JSON and gives the answer; blocks. */
    static String post(String url, Map<String, Object> fields) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(5000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(new Gson().toJson(fields).getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(url + " answered " + connection.getResponseCode());
        }
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
        }
        return answer.toString("UTF-8");
    }

    public interface Answer {
        void onAnswer(String answer);
    }
}
