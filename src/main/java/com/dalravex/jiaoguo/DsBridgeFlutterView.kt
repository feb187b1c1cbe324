/*
 * Hosts a DWebView as a Flutter platform view and links it both ways. The creation args give the
 * page URL and values that the WebViewClient copies into the page's localStorage on page start and
 * again on commit. A MethodChannel for each view lets Flutter push a token or user id, or ask the
 * page to reload or withdraw. JavaScript calls reach JsApi, which posts to the main thread and
 * either forwards to Flutter, starts a withdrawal, or goes through DsBridgeInterface back here to
 * create MbInspire or MbInsert, whose callbacks report to the page.
 */
package com.dalravex.jiaoguo

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mb.adsdk.interfaces.MbInsertListener
import com.mb.adsdk.interfaces.MbInspireListener
import com.mb.adsdk.tools.MbInsert
import com.mb.adsdk.tools.MbInspire
import com.mb.adsdk.tools.MbVolcano
import com.dalravex.jiaoguo.utils.ToolUtils
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView
import java.util.Calendar
import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

class DsBridgeFlutterView(private val activity:FlutterFragmentActivity, messenger: BinaryMessenger, id: Int, params: Map<String?, Any>?) :
    PlatformView {

    /**
     * The WebView is built on the Flutter activity and is the view returned by getView.
     */
    var dWebView = DWebView(activity)
    private var url = ""
    private var appId = ""
    private var channelId = ""
    private var userId = ""
    private var token = ""
    /**
     * The heights arrive as Doubles and reach localStorage in Double string form, so 44.0 is
     * stored as '44.0'.
     */
    private var topHeight = 0.0
    private var bottomHeight = 0.0

    private var sp: SharedPreferences? = null
    /**
     * Read once at construction, with a default of true when the preference has never been
     * written.
     */
    private  var isFirstWallet = false
    /**
     * These hold the latest instances so their cache callbacks can call show on them; each new
     * request from the page replaces the previous one.
     */
    var mbInsert: MbInsert?=null
    var mbInspire: MbInspire?=null

    var methodChannel: MethodChannel? = null
    init {

        // The creation args must hold all seven keys, because each value is cast to a non-null
        // String or Double.
        url = params?.get("url") as String
        appId = params["appId"] as String
        channelId = params["channelId"] as String
        token = params["token"] as String
        topHeight = params["topHeight"] as Double
        bottomHeight = params["bottomHeight"] as Double
        userId = params["userId"] as String

        dWebView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The preferences come from PlayletApplication's current activity rather than the activity
        // passed in, under the file name "data".
        sp =
            PlayletApplication.instance.currentActivity?.getSharedPreferences("data", Context.MODE_PRIVATE)
        isFirstWallet = sp!!.getBoolean("isFirstWallet", true)
        // The channel name ends with the platform view id, so each embedded view gets its own
        // channel, and the Flutter side must use the same suffix.
        methodChannel = MethodChannel(messenger, "playlet_dsbridge_flutter_$id")
        // "token" only updates localStorage, "token_refresh" also reruns the page's taskPageLoad,
        // and "withdraw" stores the token before calling the page's withdraw handler; every call,
        // including an unknown method, is answered with success(null).
        methodChannel?.setMethodCallHandler { call, result ->
            when (call.method) {
                "token" -> {
                    dWebView.evaluateJavascript(
                        "window.localStorage.setItem('token','" + call.arguments as String
                                + "');", null
                    )

                }
                "token_refresh" -> {
                    dWebView.evaluateJavascript(
                        "window.localStorage.setItem('token','" + call.arguments as String
                                + "');", null
                    )
                    dWebView.callHandler("taskPageLoad", arrayOf<Any>())
                }
                "userId" -> userId = call.arguments as String
                "refresh" -> dWebView.callHandler("taskPageLoad", arrayOf<Any>())
                "withdraw" -> {
                    dWebView.evaluateJavascript(
                        "window.localStorage.setItem('token','" + call.arguments as String
                                + "');", null
                    )
                    dWebView.callHandler("withdraw", arrayOf<Any>())
                }
            }
            result.success(null)
        }
        // This must run after methodChannel is assigned, because the JavaScript object is built
        // inside methodChannel?.let and would be null otherwise.
        initWidget()
    }

    private fun initWidget() {
        val webSettings: WebSettings = dWebView.settings
        // DOM storage has to be on, because every value handed to the page goes through
        // window.localStorage.
        webSettings.domStorageEnabled = true
        webSettings.blockNetworkImage = false
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true
        //缩放至屏幕大小
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.setDatabaseEnabled(true)
        webSettings.allowFileAccess = true
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        // Registers JsApi with a null namespace; its DsBridgeInterface sends the type
        // "showInspire" down the MbInspire path and every other type down the MbInsert path.
        dWebView.addJavascriptObject(methodChannel?.let { JsApi(it, object : DsBridgeInterface {
            override fun onItem(type: String, msg: Any) {
                if (type == "showInspire") {
                    methodChannel?.invokeMethod("showLoading", "")
                    val gson = Gson()
                    // msg must be a JSON object of string values; version and channelId are added
                    // before the whole map goes to MbInspire, and a missing "ads" or "code" key
                    // becomes the string "null".
                    val map: MutableMap<String, String> = gson.fromJson(
                        msg.toString(),
                        object : TypeToken<MutableMap<String, String>>() {}.type
                    )
                    map["version"] = ToolUtils().getAppVersion(false)
                    map["channelId"] = BuildConfig.Channel_Id
                    val ads = map["ads"].toString()

                    mbInspire = MbInspire(activity,
                        ads,userId, map, "",
                        map["code"].toString(), object : MbInspireListener {
                            // Showing on cache makes the ad appear as soon as it has loaded,
                            // without a second call from the page.
                            override fun onAdCache() {
                                mbInspire?.showInspire()
                            }

                            override fun onAdShow() {
                                methodChannel?.invokeMethod("closeLoading", "")
                                // The type codes sent to inspireCallBack are 1 on show, 2 on
                                // dismiss, 3 on reward with the ingot amount, and 4 on error with
                                // the countdown in seconds.
                                val json = gson.toJson(mapOf("type" to 1))
                                dWebView.callHandler("inspireCallBack", arrayOf<Any>(json))
                            }

                            override fun onAdReward(id: String, amount: Int) {
                                val json = gson.toJson(mapOf("type" to 3, "ingot" to amount))
                                dWebView.callHandler("inspireCallBack", arrayOf<Any>(json))
                            }

                            override fun onAdError(code: Int, msg: String, time: Int) {
                                methodChannel?.invokeMethod("closeLoading", "")
                                // 记录该广告位可再次展示的时间（秒级时间戳）
                                val timeKey = "ad$ads"
                                val calendar = Calendar.getInstance()
                                calendar.add(Calendar.SECOND, time)
                                if (time > 0) {
                                    val timestamp = calendar.timeInMillis / 1000
                                    dWebView.evaluateJavascript(
                                        "window.localStorage.setItem(${gson.toJson(timeKey)},'$timestamp');",
                                        null
                                    )
                                } else {
                                    // A time of zero or less stores '0' instead of a future
                                    // timestamp, although the countdown is still reported.
                                    dWebView.evaluateJavascript(
                                        "window.localStorage.setItem(${gson.toJson(timeKey)},'0');",
                                        null
                                    )
                                }
                                val json = gson.toJson(mapOf("type" to 4, "countdown" to time))
                                dWebView.callHandler("inspireCallBack", arrayOf<Any>(json))
                            }

                            override fun onAdDismiss(state: Boolean?) {
                                val json = gson.toJson(mapOf("type" to 2))
                                dWebView.callHandler("inspireCallBack", arrayOf<Any>(json))
                                // After a dismissal the page also reloads its task data through
                                // taskPageLoad.
                                dWebView.callHandler("taskPageLoad", arrayOf<Any>())
                            }
                        })
                } else {
                    // Here msg is passed on as a plain string, not parsed, and only the cache
                    // callback acts, by showing the insert.
                    mbInsert = MbInsert(activity, msg.toString(),userId,object : MbInsertListener {
                        override fun onAdCache() {
                            mbInsert?.showInsert()
                        }

                        override fun onAdShow() {

                        }

                        override fun onAdError(code: Int, msg: String, time: Int) {

                        }

                        override fun onAdDismiss() {

                        }
                    })
                }
            }

        }) }, null)
        dWebView.setBackgroundColor(Color.TRANSPARENT)


        dWebView.webViewClient = object :
            WebViewClient() {
            override fun onPageCommitVisible(view: WebView?, url: String?) {
                super.onPageCommitVisible(view, url)
                // The same six keys written in onPageStarted are written again once the page is
                // visible.
                dWebView.evaluateJavascript(
                    "window.localStorage.setItem('version','" + ToolUtils().getAppVersion(
                        false
                    ) + "');", null
                )
                dWebView.evaluateJavascript(
                    "window.localStorage.setItem('appId','" + appId + "');", null
                )
                dWebView.evaluateJavascript(
                    "window.localStorage.setItem('channelId','" + channelId + "');", null
                )
                dWebView.evaluateJavascript(
                    "window.localStorage.setItem('token','" + token + "');", null
                )

                dWebView.evaluateJavascript(
                    "window.localStorage.setItem('topHeight','" + topHeight + "');", null
                )

                dWebView.evaluateJavascript(
                    "window.localStorage.setItem('bottomHeight','" + bottomHeight + "');", null
                )
                // url here is the callback parameter, which hides the field, so a null becomes
                // "null". The flag is cleared in preferences, but the field keeps the value read
                // at construction, so later wallet loads in this view still write it.
                if (url.toString().contains("wallet.html")) {
                    dWebView.evaluateJavascript(
                        "window.localStorage.setItem('firstWallet','" + isFirstWallet + "');", null
                    )
                    sp?.edit()?.putBoolean("isFirstWallet", false)?.apply()
                }
            }


            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Flutter is told of each finished load with the page URL.
                methodChannel?.invokeMethod("pageFinish", url)



            }

            override fun onPageStarted(view: WebView?, url: String?, icon: Bitmap?) {
                super.onPageStarted(view, url, icon)

                // The page receives these values as soon as loading starts, before its own scripts
                // read them.
                dWebView.evaluateJavascript(
                    "window.localStorage.setItem('version','" + ToolUtils().getAppVersion(
                        false
                    ) + "');", null
                )
                dWebView.evaluateJavascript(
                    "window.localStorage.setItem('appId','" + appId + "');", null
                )
                dWebView.evaluateJavascript(
                    "window.localStorage.setItem('channelId','" + channelId + "');", null
                )
                dWebView.evaluateJavascript(
                    "window.localStorage.setItem('token','" + token + "');", null
                )
                dWebView.evaluateJavascript(
                    "window.localStorage.setItem('topHeight','" + topHeight + "');", null
                )

                dWebView.evaluateJavascript(
                    "window.localStorage.setItem('bottomHeight','" + bottomHeight + "');", null
                )

            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                // Returning true cancels navigation inside the WebView, so a tapped link is handed
                // to Flutter as "openPage" and the WebView stays on its page; the first loadUrl
                // does not pass through here.
                methodChannel?.invokeMethod("openPage", url)
                return true
            }

        }
        dWebView.loadUrl(url
        )
    }


    override fun getView(): View {
        return dWebView
    }

    /**
     * The handler is cleared first so calls arriving from Flutter after dispose never reach the
     * destroyed WebView.
     */
    override fun dispose() {
        methodChannel?.setMethodCallHandler(null)
        dWebView.destroy()
    }

    class JsApi constructor(private val methodChannel: MethodChannel, private val dsBridgeInterface: DsBridgeInterface) {

        @JavascriptInterface
        fun withdrawAsync(msg: Any, handler: CompletionHandler<Boolean>) {
            val map: Map<String, String> = Gson().fromJson(
                msg.toString(),
                object : TypeToken<Map<String, String>>() {}.type
            )
            Handler(Looper.getMainLooper()).post {
                MbVolcano.getInstance().withdrawDevice(
                    PlayletApplication.instance.currentActivity,
                    map["type"],
                    map["openId"],
                    map["amount"]
                ) { aBoolean -> handler.complete(aBoolean) }
            }

        }

        @JavascriptInterface
        fun showInsert(msg: Any) {
            Handler(Looper.getMainLooper()).post {
                dsBridgeInterface.onItem("showInsert", msg)
            }
        }

        @JavascriptInterface
        fun showInspire(msg: Any) {
            Handler(Looper.getMainLooper()).post {
                dsBridgeInterface.onItem("showInspire", msg)
            }

        }
        @JavascriptInterface
        fun switchPage(msg: Any) {
            Handler(Looper.getMainLooper()).post {
                methodChannel.invokeMethod("switchPage", msg)
            }
        }
    }

    /**
     * These four overrides only defer to the default PlatformView behaviour.
     */
    override fun onFlutterViewAttached(view: View) {
        super.onFlutterViewAttached(view)
    }

    override fun onFlutterViewDetached() {
        super.onFlutterViewDetached()
    }

    override fun onInputConnectionLocked() {
        super.onInputConnectionLocked()
    }

    override fun onInputConnectionUnlocked() {
        super.onInputConnectionUnlocked()
    }

}
