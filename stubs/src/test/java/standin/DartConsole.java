// The Dart side of the Flutter stand-in: it starts the app (MainActivity, so PlayletApplication
// starts first), makes the calls and places the views that Dart would, and tells what native code
// did in return. Start runs it on a script; the tests drive it directly.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.dalravex.jiaoguo.MainActivity;
import com.google.gson.Gson;
import com.umeng.message.UmengNotifyClick;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewRegistry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import wendu.dsbridge.DWebView;

public class DartConsole {
    /** What call and send give where native code answers nothing. */
    public static final Object NO_ANSWER = "(no answer)";
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final BinaryMessenger messenger;
    public final PlatformViewRegistry views;
    private final Gson gson = new Gson();
    private int callsShown;
    private final Map<DWebView, Integer> scriptsShown = new HashMap<>();

    public DartConsole() {
        // The phone's own id, which Robolectric's phone lacks.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(new Random().nextLong()));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
        views = activity.getFlutterEngine().getPlatformViewRegistry();
    }

    public Object call(String method, Object arguments) {
        return send("playlet_flutter", method, arguments);
    }

    /** A call on a channel; its answer, once the app has settled. */
    public Object send(String channel, String method, Object arguments) {
        Object[] answer = {NO_ANSWER};
        if (!messenger.send(channel, method, arguments, result -> answer[0] = result)) {
            answer[0] = "(no handler on " + channel + ")";
        }
        settle();
        return answer[0];
    }

    /** Places a view of the type with the creation params; its id. */
    public int view(String type, Object params) {
        int id = views.createView(type, params);
        settle();
        return id;
    }

    public DWebView webView(int viewId) {
        return (DWebView) views.views.get(viewId).getView();
    }

    /** The loaded page calls a bridge method; a handler it takes records what it completes with. */
    public List<Object> js(int viewId, String method, Object arg) throws ReflectiveOperationException {
        List<Object> completed = new ArrayList<>();
        webView(viewId).callFromPage(method, arg, completed::add);
        settle();
        return completed;
    }

    /** The loaded page follows a link. */
    public void link(int viewId, String url) {
        DWebView webView = webView(viewId);
        if (!webView.getWebViewClient().shouldOverrideUrlLoading(webView, url)) {
            webView.loadUrl(url);
        }
        settle();
    }

    /** The app is opened from a push notification carrying the message. */
    public void push(String message) {
        controller.newIntent(new Intent(activity, MainActivity.class).putExtra(UmengNotifyClick.EXTRA_BODY, message));
        settle();
    }

    /**
     * Lets posted and timed work complete: the main looper and the clock run on five seconds, and
     * on while the ad SDK still waits for the backend.
     */
    public void settle() {
        for (int i = 0; i < 50; i++) {
            step();
        }
        for (int i = 0; i < 500 && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("mb-api")); i++) {
            step();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void step() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs one script line and prints its answer and everything the app did towards Dart meanwhile. */
    public void line(String line) throws Exception {
        String[] words = line.trim().split(" ", 3);
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        }
        System.out.println("> " + line.trim());
        String rest = words.length > 2 ? words[2] : null;
        switch (words[0]) {
            case "call":
                System.out.println("= " + gson.toJson(call(words[1], dart(words.length > 2 ? parse(rest) : null))));
                break;
            case "view":
                System.out.println("= view " + view(words[1], dart(words.length > 2 ? parse(rest) : null)));
                break;
            case "send": {
                String[] parts = rest.split(" ", 2);
                System.out.println("= " + gson.toJson(send(words[1], parts[0], dart(parts.length > 1 ? parse(parts[1]) : null))));
                break;
            }
            case "js": {
                String[] parts = rest.split(" ", 2);
                List<Object> completed = js(Integer.parseInt(words[1]), parts[0], parts.length > 1 ? parse(parts[1]) : null);
                completed.forEach(value -> System.out.println("completed " + gson.toJson(value)));
                break;
            }
            case "link":
                link(Integer.parseInt(words[1]), rest);
                break;
            case "dispose":
                views.disposeView(Integer.parseInt(words[1]));
                settle();
                break;
            case "push":
                push(line.trim().substring(5));
                break;
            default:
                System.out.println("? call, view, send, js, link, dispose or push");
        }
        report();
    }

    /** Prints what the app did towards Dart, the web pages and Android since the last report. */
    public void report() {
        for (; callsShown < messenger.sent.size(); callsShown++) {
            BinaryMessenger.Sent sent = messenger.sent.get(callsShown);
            System.out.println("<- " + sent.channel + " " + sent.call.method + " " + gson.toJson(sent.call.arguments));
        }
        views.views.values().forEach(view -> {
            if (view.getView() instanceof DWebView) {
                DWebView webView = (DWebView) view.getView();
                int shown = scriptsShown.getOrDefault(webView, 0);
                webView.evaluated.subList(shown, webView.evaluated.size()).forEach(script -> System.out.println("page: " + script));
                scriptsShown.put(webView, webView.evaluated.size());
            }
        });
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + intent + " " + intent.getData());
        }
    }

    private static Object parse(String json) throws JSONException {
        return new JSONTokener(json).nextValue();
    }

    /** A JSON value as Flutter's codec hands it to native code: objects as maps, arrays as lists. */
    public static Object dart(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, dart(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(dart(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
