// Stand-in for the ByteDance drama SDK (com.bytedance.sdk.djx, not served by any registry here):
// init reads its catalog, a small data file shipped with it, and start makes it ready; its
// service pages through the catalog and its factory plays the catalog's dramas in cards.
package com.bytedance.sdk.djx;

import android.content.Context;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DJXSdk {
    private static Context context;
    private static List<DJXDrama> catalog;
    private static boolean started;

    public static void init(Context context) {
        DJXSdk.context = context.getApplicationContext();
        started = false;
        try (Reader reader = new InputStreamReader(DJXSdk.class.getResourceAsStream("/djx/catalog.json"), StandardCharsets.UTF_8)) {
            catalog = Arrays.asList(new Gson().fromJson(reader, DJXDrama[].class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void start() {
        started = true;
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static IDJXService service() {
        // Answers at once on the caller's thread from the bundled catalog, where the real SDK's
        // service requests recommended dramas over the network and calls back later.
        return (page, count, callback) -> {
            int from = (page - 1) * count;
            if (page < 1 || from >= catalog.size()) {
                callback.onError(-3, "no dramas on page " + page);
            } else {
                callback.onSuccess(catalog.subList(from, Math.min(from + count, catalog.size())), new HashMap<>());
            }
        };
    }

    public static IDJXWidgetFactory factory() {
        return (params, dramaId, callback) -> {
            for (DJXDrama drama : catalog) {
                if (drama.id == dramaId) {
                    Map<String, Object> request = new HashMap<>();
                    request.put("drama_id", drama.id);
                    request.put("video_duration", drama.videoDuration);
                    params.listener.onDJXRequestSuccess(Collections.singletonList(request));
                    DramaPlayer player = new DramaPlayer(context, drama, params);
                    callback.onSuccess(player);
                    if (params.autoPlay) {
                        player.start();
                    }
                    return;
                }
            }
            callback.onError(-1, "no drama " + dramaId);
        };
    }
}
