// Stand-in for Flutter's platform view registry. Its Dart side is createView: Dart places a view
// of a registered type, and the created view is attached to the activity, as Flutter shows it.
package io.flutter.plugin.platform;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlatformViewRegistry {
    /** The views placed so far, by id. */
    public final Map<Integer, PlatformView> views = new LinkedHashMap<>();
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Activity activity;

    public PlatformViewRegistry(Activity activity) {
        this.activity = activity;
    }

    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return factories.putIfAbsent(viewTypeId, factory) == null;
    }

    /** Places a view of the given type with its creation params; its id, or -1 for an unknown type. */
    public int createView(String viewTypeId, Object creationParams) {
        PlatformViewFactory factory = factories.get(viewTypeId);
        if (factory == null) {
            return -1;
        }
        int id = views.size();
        PlatformView platformView = factory.create(activity, id, creationParams);
        views.put(id, platformView);
        View view = platformView.getView();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        activity.addContentView(view, params != null ? params
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return id;
    }

    /** Dart removes the view with the id: it leaves the screen and is disposed. */
    public void disposeView(int id) {
        PlatformView platformView = views.get(id);
        ((ViewGroup) platformView.getView().getParent()).removeView(platformView.getView());
        platformView.dispose();
    }
}
