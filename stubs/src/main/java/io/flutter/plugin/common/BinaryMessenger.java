// Stand-in for Flutter's BinaryMessenger: it carries method calls between native channels and the
// Dart side (the console or a test) as objects, where Flutter would encode them.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class BinaryMessenger {
    /** Every call that native code has made towards Dart, in order. */
    public final List<Sent> sent = new CopyOnWriteArrayList<>();
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    void invoke(String channel, MethodCall call) {
        sent.add(new Sent(channel, call));
    }

    /** Dart calls a method on a channel; false when no native handler listens on it. */
    public boolean send(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onMethodCall(new MethodCall(method, arguments), result);
        return true;
    }

    public static final class Sent {
        public final String channel;
        public final MethodCall call;

        Sent(String channel, MethodCall call) {
            this.channel = channel;
            this.call = call;
        }
    }
}
