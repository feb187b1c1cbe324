/*
 * Embeds a DWebView in Flutter as a platform view and connects two message paths. A per-instance
 * MethodChannel carries Flutter commands into the page, mostly by writing the token into
 * localStorage and calling page handlers. The DsBridge JavaScript object carries page requests
 * back out, either straight to Flutter or, through the DsBridgeInterface callback, into ad
 * objects. The constructor reads the creation arguments, opens the "data" preferences, registers
 * the channel handler and then calls setupWebView, which configures the view, attaches the bridge
 * and client, and loads the URL. The page lifecycle hooks seed localStorage, and dispose detaches
 * the channel before destroying the view.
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
import com.dalravex.jiaoguo.model.BuryingModel
import com.dalravex.jiaoguo.utils.ToolUtils

import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

import java.util.Calendar

import wendu.dsbridge.CompletionHandler
import wendu.dsbridge.DWebView

/**
 * Each instance owns one DWebView and one MethodChannel whose name includes id, so several views
 * can exist without their channel traffic mixing.
 */
class PlayletWebView(activity: FlutterFragmentActivity, messenger: BinaryMessenger, id: Int, args: Map<String, Any?>?) : PlatformView {

      var url: String = ""
      var appId: String = ""
      var channelId: String = ""
      /**
       * Only the constructor sets this field; the channel's token calls write their argument
       * straight into localStorage instead.
       */
      var token: String = ""
      /**
       * Replaced by the "userId" channel call and read when an ad object is built, so only ads
       * requested after an update use the new id.
       */
      var userId: String = ""
      var activity: FlutterFragmentActivity
      var dWebView: DWebView
      /**
       * Written to localStorage as the Double's string form, e.g. 44.0 becomes '44.0'.
       */
      var topHeight = 0.0
      var bottomHeight = 0.0
      var preferences: SharedPreferences ?= null
      /**
       * Read once per instance, so if this instance loads wallet.html twice, both loads write the
       * same value even though the preference is set to false after the first.
       */
      var isFirstWallet = false
      /**
       * The latest ad objects are kept so their onAdCache callbacks can reach them; a new request
       * replaces the reference.
       */
      var insertAd: MbInsert? = null
      var inspireAd: MbInspire? = null
      var methodChannel: MethodChannel? = null

      init {
          this.activity = activity
          this.dWebView = DWebView(activity)
          // Every key must be present with exactly this type; a missing key or a Dart int passed
          // for a height fails the cast during construction.
          url = args?.get("url") as String
          appId = args!!["appId"] as String
          channelId = args["channelId"] as String
          token = args["token"] as String
          topHeight = args["topHeight"] as Double
          bottomHeight = args["bottomHeight"] as Double
          userId = args["userId"] as String
          this.dWebView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
          val currentActivity = PlayletApplication.instance.currentActivity
          if (currentActivity != null) {
              preferences = currentActivity.getSharedPreferences("data", Context.MODE_PRIVATE)
          }
          // Defaults to true until a wallet page has committed once; preferences must have been
          // opened just above.
          isFirstWallet = preferences!!.getBoolean("isFirstWallet", true)
          // With id 3 the channel is "playlet_dsbridge_flutter_3"; the Dart side must use the same
          // name.
          methodChannel = MethodChannel(messenger, "playlet_dsbridge_flutter_$id")
          // Every call, known or not, is answered with success(null), so the Dart side never gets
          // notImplemented.
          methodChannel!!.setMethodCallHandler { call, result ->
              when (call.method) {
                  "token_refresh" -> {
                      val token = call.arguments as String
                      // The token is written before taskPageLoad is called, so the page handler
                      // can read the new value from localStorage.
                      dWebView.evaluateJavascript("window.localStorage.setItem('token','$token');", null)
                      dWebView.callHandler("taskPageLoad", arrayOf<Any>())
                  }

                  "userId" -> {
                      // Only updates the field; nothing is sent to the page.
                      userId = call.arguments as String
                  }

                  "token" -> {
                      val token = call.arguments as String
                      dWebView.evaluateJavascript("window.localStorage.setItem('token','$token');", null)
                  }

                  "refresh" -> {
                      dWebView.callHandler("taskPageLoad", arrayOf<Any>())
                  }

                  "withdraw" -> {
                      val token = call.arguments as String
                      dWebView.evaluateJavascript("window.localStorage.setItem('token','$token');", null)
                      // As with token_refresh, the token is written before the page's withdraw
                      // handler runs.
                      dWebView.callHandler("withdraw", arrayOf<Any>())
                  }
              }
              result.success(null)
          }
          setupWebView()
    }

      /**
       * Must run after methodChannel is assigned, because the bridge object is only built from a
       * non-null channel.
       */
      fun setupWebView() {
          val webSettings = dWebView.settings
          // 启用DOM Storage API
          webSettings.domStorageEnabled = true
          // 允许从网络加载图片
          webSettings.blockNetworkImage = false
          // 启用JavaScript
          webSettings.javaScriptEnabled = true
          // 启用JavaScript打开外部窗口
          webSettings.javaScriptCanOpenWindowsAutomatically = true
          // 允许WebView加载图片
          webSettings.loadsImagesAutomatically = true
          // 适配不同屏幕密度
          webSettings.loadWithOverviewMode = true
          // 允许WebView使用宽视口
          webSettings.useWideViewPort = true
          webSettings.databaseEnabled = true
          webSettings.allowFileAccess = true
          webSettings.cacheMode = WebSettings.LOAD_DEFAULT
          dWebView.addJavascriptObject( methodChannel?.let { DsBridge(it, object : DsBridgeInterface {
              // "showInspire" builds a rewarded ad from parsed parameters; every other call name,
              // which DsBridge only sends as "showInsert", builds an insert ad.
              override fun onItem(call: String, params: Any) {
                  if (call == "showInspire") {
                      methodChannel?.invokeMethod("showLoading", "")
                      val gson = Gson()
                      // params must be a JSON object with string values; the version and channelId
                      // entries are overwritten before the ad is built.
                      val paramMap: MutableMap<String, String> = gson.fromJson(params.toString(), object : TypeToken<Map<String, String>>() {}.type)
                      paramMap["version"] = ToolUtils().getAppVersion(false)
                      paramMap["channelId"] = BuildConfig.Channel_Id
                      val ads = paramMap["ads"].toString()
                      // With code "5" and optionId "12" this gives "5-12"; without optionId it
                      // gives "5-".
                      var adCode = "${paramMap["code"]}-"
                      paramMap["optionId"]?.let {
                          adCode += it
                      }
                      methodChannel?.invokeMethod("adCode", adCode)
                      inspireAd = MbInspire(activity, ads, userId, paramMap, "", paramMap["code"].toString(), object : MbInspireListener {
                          override fun onAdCache() {
                              // The ad is shown only once it reports it is cached; loading stays
                              // open until onAdShow or onAdError closes it.
                              inspireAd?.showInspire()
                          }

                          // Stores under "ad" plus ads (e.g. "ad7") the Unix time in seconds after
                          // which another try is allowed: now T with countdown 30 stores T+30,
                          // while a countdown of 0 or less stores '0'.
                          override fun onAdError(code: Int, message: String, countdown: Int) {
                              methodChannel?.invokeMethod("closeLoading", "")
                              val currentAds = "ad$ads"
                              val calendar = Calendar.getInstance()
                              calendar.add(Calendar.SECOND, countdown)
                              if (countdown > 0) {
                                  val timestamp = calendar.timeInMillis / 1000
                                  dWebView.evaluateJavascript("window.localStorage.setItem('$currentAds','$timestamp');", null)
                              } else {
                                  dWebView.evaluateJavascript("window.localStorage.setItem('$currentAds','0');", null)
                              }
                              // inspireCallBack types: 1 shown, 2 dismissed with isReward, 3
                              // reward with ingot, 4 error with countdown.
                              val json = gson.toJson(mapOf("type" to 4, "countdown" to countdown))
                              dWebView.callHandler("inspireCallBack", arrayOf<Any>(json))
                          }

                          override fun onAdReward(code: String, reward: Int) {
                              val json = gson.toJson(mapOf("type" to 3, "ingot" to reward))
                              dWebView.callHandler("inspireCallBack", arrayOf<Any>(json))
                          }

                          override fun onAdShow() {
                              methodChannel?.invokeMethod("closeLoading", "")
                              val json = gson.toJson(mapOf("type" to 1))
                              dWebView.callHandler("inspireCallBack", arrayOf<Any>(json))
                          }

                          override fun onAdDismiss(isReward: Boolean?) {
                              val json = gson.toJson(mapOf("type" to 2, "isReward" to isReward))
                              dWebView.callHandler("inspireCallBack", arrayOf<Any>(json))
                              // After reporting the dismissal, the page's task data is reloaded.
                              dWebView.callHandler("taskPageLoad", arrayOf<Any>())
                          }

                      })
                  } else {
                      // The insert ad receives the params object's string form unparsed; its
                      // error, show and dismiss callbacks send nothing to the page or Flutter.
                      insertAd = MbInsert(activity, params.toString(), userId, object : MbInsertListener{
                          override fun onAdCache() {
                              insertAd?.showInsert()
                          }

                          override fun onAdError(code: Int, message: String, countdown: Int) {

                          }

                          override fun onAdShow() {

                          }

                          override fun onAdDismiss() {

                          }

                      })
                  }
              }
          }) }, null)
          dWebView.setBackgroundColor(Color.TRANSPARENT)
          dWebView.webViewClient = object : WebViewClient() {
              // Rewrites the same keys as onPageStarted once the new page is visible, and only
              // here sets the wallet flag.
              override fun onPageCommitVisible(view: WebView?, url: String?) {
                  super.onPageCommitVisible(view, url)
                  dWebView.evaluateJavascript("window.localStorage.setItem('version','${ToolUtils().getAppVersion(false)}');", null)
                  dWebView.evaluateJavascript("window.localStorage.setItem('appId','$appId');", null)
                  dWebView.evaluateJavascript("window.localStorage.setItem('channelId','$channelId');", null)
                  dWebView.evaluateJavascript("window.localStorage.setItem('token','$token');", null)
                  dWebView.evaluateJavascript("window.localStorage.setItem('topHeight','$topHeight');", null)
                  dWebView.evaluateJavascript("window.localStorage.setItem('bottomHeight','$bottomHeight');", null)
                  // This url is the callback parameter, not the field; a null url becomes "null"
                  // and never matches.
                  if (url.toString().contains("wallet.html")) {
                      // Writes the string 'true' or 'false', then stores false so later instances
                      // read false.
                      dWebView.evaluateJavascript("window.localStorage.setItem('firstWallet','$isFirstWallet');", null)
                      preferences?.edit()?.putBoolean("isFirstWallet", false)?.apply()
                  }
              }

              override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                  super.onPageStarted(view, url, favicon)
                  dWebView.evaluateJavascript("window.localStorage.setItem('version','${ToolUtils().getAppVersion(false)}');", null)
                  dWebView.evaluateJavascript("window.localStorage.setItem('appId','$appId');", null)
                  dWebView.evaluateJavascript("window.localStorage.setItem('channelId','$channelId');", null)
                  dWebView.evaluateJavascript("window.localStorage.setItem('token','$token');", null)
                  dWebView.evaluateJavascript("window.localStorage.setItem('topHeight','$topHeight');", null)
                  dWebView.evaluateJavascript("window.localStorage.setItem('bottomHeight','$bottomHeight');", null)
              }

              override fun onPageFinished(view: WebView?, url: String?) {
                  super.onPageFinished(view, url)
                  methodChannel?.invokeMethod("pageFinish", url)
              }

              // Returning true cancels every navigation the page starts inside the WebView;
              // Flutter receives the URL as "openPage" and decides what to open.
              override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                  methodChannel?.invokeMethod("openPage", url)
                  return true
              }
          }
          // Loaded last so the bridge object and client are in place before the first page starts.
          dWebView.loadUrl(url)
      }

      // Methods exposed to the page's JavaScript; calls are forwarded on the main thread
      class DsBridge(methodChannel: MethodChannel, dsBridgeInterface: DsBridgeInterface) {

          var methodChannel: MethodChannel? = methodChannel
          var dsBridgeInterface: DsBridgeInterface? = dsBridgeInterface

          @JavascriptInterface
          fun withdrawAsync(params: Any, handler: CompletionHandler<Boolean>) {
              val gson = Gson()
              val map: Map<String, String> = gson.fromJson(params.toString(), object : TypeToken<Map<String, String>>() {}.type)
              Handler(Looper.getMainLooper()).post {
                  MbVolcano.getInstance().withdrawDevice(PlayletApplication.instance.currentActivity, map["type"], map["openId"], map["amount"]) { success ->
                      handler.complete(success)
                  }
              }
          }

          @JavascriptInterface
          fun showInsert(obj: Any) {
              Handler(Looper.getMainLooper()).post {
                  // The raw object goes to onItem unparsed; setupWebView's callback converts it.
                  dsBridgeInterface?.onItem("showInsert", obj)
              }
          }

          @JavascriptInterface
          fun showInspire(obj: Any) {
              Handler(Looper.getMainLooper()).post {
                  dsBridgeInterface?.onItem("showInspire", obj)
              }
          }

          @JavascriptInterface
          fun switchPage(obj: Any) {
              Handler(Looper.getMainLooper()).post {
                  // obj is passed to Flutter as-is, so it must be a type the channel codec can
                  // encode.
                  methodChannel?.invokeMethod("switchPage", obj)
              }
          }

          @JavascriptInterface
          fun onEvent(obj: Any) {
              val gson = Gson()
              // Parsing through BuryingModel and serialising again forwards only the fields that
              // model declares; malformed JSON throws here before anything is posted.
              val buryingModel: BuryingModel = gson.fromJson(obj.toString(), object : TypeToken<BuryingModel>() {}.type)
              val json = gson.toJson(buryingModel)
              Handler(Looper.getMainLooper()).post {
                  methodChannel?.invokeMethod("onEvent", json)
              }
          }
      }

    override fun getView(): View {
        return dWebView
    }

    override fun dispose() {
        // The handler is cleared first, so channel calls that arrive during teardown cannot reach
        // the destroyed WebView.
        methodChannel?.setMethodCallHandler(null)
        dWebView.destroy()
    }

}
