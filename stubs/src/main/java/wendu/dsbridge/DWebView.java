// Stand-in for DSBridge's DWebView (wendu.dsbridge, not served by any registry here): a WebView
// whose page calls the @JavascriptInterface methods of the objects added to it and whose native
// side calls the page's handlers. No page runs here: loading a URL runs its client's page
// callbacks, as a page load would, and the page's side is whoever calls callFromPage.
package wendu.dsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DWebView extends WebView {
    /** Every script the view has evaluated, in order. */
    public final List<String> evaluated = new ArrayList<>();
    private final Map<String, Object> javascriptObjects = new HashMap<>();

    public DWebView(Context context) {
        super(context);
    }

    /** The page reaches the object's methods as "namespace.method", or by name alone without a namespace. */
    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            javascriptObjects.put(namespace == null ? "" : namespace, object);
        }
    }

    /** Calls the page's handler of that name with the arguments. */
    public void callHandler(String method, Object[] args) {
        StringBuilder script = new StringBuilder(method).append('(');
        for (int i = 0; i < args.length; i++) {
            script.append(i > 0 ? "," : "").append(args[i] instanceof String ? JSONObject.quote((String) args[i]) : args[i]);
        }
        evaluateJavascript(script.append(')').toString(), null);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        evaluated.add(script);
        super.evaluateJavascript(script, resultCallback);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        WebViewClient client = getWebViewClient();
        client.onPageStarted(this, url, null);
        client.onPageCommitVisible(this, url);
        client.onPageFinished(this, url);
    }

    /**
     * The page calls a method with its argument; a method that takes a CompletionHandler after the
     * argument gets the handler, through which it answers later.
     */
    public void callFromPage(String name, Object arg, CompletionHandler<?> handler) throws ReflectiveOperationException {
        int dot = name.lastIndexOf('.');
        Object target = javascriptObjects.get(dot < 0 ? "" : name.substring(0, dot));
        if (target != null) {
            for (Method method : target.getClass().getMethods()) {
                if (method.getName().equals(name.substring(dot + 1)) && method.isAnnotationPresent(JavascriptInterface.class)) {
                    if (method.getParameterCount() == 2) {
                        method.invoke(target, arg, handler);
                    } else {
                        method.invoke(target, arg);
                    }
                    return;
                }
            }
        }
        throw new NoSuchMethodException("the page has no native method " + name);
    }
}
