/*
 * Hosts the Flutter UI and answers its calls on the "playlet_flutter" method channel, choosing a
 * branch by method name: device info, preference flags, ad and short-drama SDK calls, install or
 * market intents, and an Alipay authorization flow. Direct answers go back through the call's
 * result. Later events, such as rewarded-ad callbacks and Alipay auth success, are pushed to Dart
 * with invokeMethod on the same channel. Preferences opened in onCreate are shared by the channel
 * handler and the push-click callback, which set and clear the "interaction" and "system" unread
 * flags. Alipay auth runs on a worker thread and hands its result back through a Handler.
 */
package com.dalravex.jiaoguo

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import androidx.core.content.FileProvider

import com.alipay.sdk.app.AuthTask
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.mediation.IMediationManager
import com.google.gson.Gson
import com.mb.adsdk.interfaces.MbInspireListener
import com.mb.adsdk.tools.DeviceUtils
import com.mb.adsdk.tools.MbInspire
import com.mb.adsdk.tools.MbOther
import com.umeng.message.UmengNotifyClick
import com.umeng.message.entity.UMessage
import com.dalravex.jiaoguo.model.VideoModel
import com.dalravex.jiaoguo.utils.AuthResult
import com.dalravex.jiaoguo.utils.OrderInfoUtil2_0
import com.dalravex.jiaoguo.utils.ToolUtils

import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class MainActivity : FlutterFragmentActivity() {
    /**
     * Opened in onCreate from the "data" file. The channel handler and the push callback both read
     * it, so they rely on onCreate having run first.
     */
    lateinit var appPreferences: SharedPreferences
    private val channelName = "playlet_flutter"
    private val gson = Gson()
    private var inspire: MbInspire? = null
    /**
     * When a raw push payload ends with "type":"1", the interaction unread flag is raised; one
     * ending with "type":"2" raises the system flag; any other payload changes nothing. A raised
     * flag stays at 1 until Dart calls "read_news" with that key.
     */
    private val notifyClick = object : UmengNotifyClick() {
        override fun onMessage(msg: UMessage) {
            val content = msg.raw.toString()
            println("推送消息：" + content)
            if (content.contains("\"type\":\"1\"}")) {
                //互动消息
                appPreferences.edit().putInt("interaction", 1).apply()
            } else if (content.contains("\"type\":\"2\"}")) {
                appPreferences.edit().putInt("system", 1).apply()
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                2 -> {
                    // 支付宝授权结果
                    val authResult = AuthResult(msg.obj as Map<String?, String?>, true)
                    val resultStatus: String = authResult.getResultStatus()

                    // resultStatus 为“9000”且 result_code 为“200”代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            authResult.getResultCode(),
                            "200"
                        )
                    ) {
                        // Both checks must pass. For any other status nothing is sent, so Dart
                        // receives no event for a failed or cancelled auth.
                        channel?.invokeMethod("bind_alipay", authResult.getUserId())
                    }
                }
            }
        }
    }
    /**
     * Null until configureFlutterEngine runs. Callers use ?. so that events raised before then are
     * dropped instead of throwing.
     */
    private var channel: MethodChannel? = null

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.plugins.add(PlatformViewsPlugin(this))
        // The name must match the channel the Dart side opens, or no calls arrive here.
        channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, channelName)
        channel!!.setMethodCallHandler { call, result -> onMethodCall(call, result) }
    }

    /**
     * Most branches reply at once. "recommend" replies later from the SDK callback. "inspire" and
     * "bind_alipay" reply true as soon as the work starts, and their outcomes arrive later as
     * invokeMethod events.
     */
    private fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "imei" -> result.success(DeviceUtils.getImei(this))
            "clearData" -> {
                val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                activityManager.clearApplicationUserData()
                result.success(true)
            }

            "init_ad" -> {
                result.success(PlayletApplication.instance.mbInitDone)
            }

            "init_video" -> {
                // Answers true when DJXSdk reports a successful start; otherwise it falls back to
                // the application's adSdkStarted flag.
                when {
                    DJXSdk.isStartSuccess() -> result.success(true)
                    else -> result.success(PlayletApplication.instance.adSdkStarted)
                }
            }

            "oaid" -> result.success(appPreferences.getString("oaid", ""))
            "aid" -> result.success(appPreferences.getString("aid", ""))
            "deviceId" -> result.success(DeviceUtils.getAndroidID(this))
            "userId" -> {
                // The argument must be a String, or the cast throws ClassCastException.
                appPreferences.edit().putString("userId", call.arguments as String).apply()
                result.success(true)
            }

            "themType" -> {
                // The theme value is saved and also applied to the mediation manager; "themeAd"
                // below only applies it, without saving.
                appPreferences.edit().putInt("themType", call.arguments as Int).apply()
                val mediationManager: IMediationManager = TTAdSdk.getMediationManager()
                mediationManager.setThemeStatus(call.arguments as Int)
                result.success(true)
            }

            "news" -> {
                val interaction = appPreferences.getInt("interaction", 0)
                val system = appPreferences.getInt("system", 0)
                result.success(
                    mapOf(
                        "interaction" to interaction,
                        "system" to system
                    )
                )
            }

            "themeAd" -> {
                val mediationManager: IMediationManager = TTAdSdk.getMediationManager()
                mediationManager.setThemeStatus(call.arguments as Int)
                result.success(true)
            }

            "read_news" -> {
                // The argument is the preference key to clear, for example "interaction" or
                // "system", which are the keys "news" reads.
                appPreferences.edit().putInt(call.arguments as String, 0).apply()
                result.success(true)
            }

            "init" -> {
                // Clears the first-run flag and starts the application's OAID fetch.
                appPreferences.edit().putBoolean("isFirst", false).apply()
                PlayletApplication.instance.fetchOaid()
                result.success(true)
            }

            "notification" -> {
                val intent: Intent = Intent()
                // Opens this app's page in the system notification settings, using the settings
                // action and the package extra.
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS")
                intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                startActivity(intent)
                result.success(true)
            }

            "config" -> result.success(
                mapOf(
                    "channelId" to "YOUR_CHANNEL_ID",
                    "ChannelName" to "YYB"
                )
            )

            "startStar" -> {
                // 取第一个已安装的应用市场
                var marketPackage = ""
                // Checked in order, and the first installed package wins: a device with both the
                // second and third markets gets the second.
                val markets = arrayOf(
                    "com.hihonor.appmarket",
                    "com.tencent.android.qqdownloader",
                    "com.xiaomi.market"
                )
                for (market in markets) {
                    if (ToolUtils().isPackageExist(market)) {
                        marketPackage = market
                        break
                    }
                }
                // If no market is installed, no intent is started and Dart gets false.
                if (marketPackage.isNotEmpty()) {
                    val uri = Uri.parse("market://details?id=" + PlayletApplication.instance.packageName)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.setPackage(marketPackage)
                    // NEW_TASK is needed because the activity is started from the application
                    // context, not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    PlayletApplication.instance.startActivity(intent)
                }
                result.success(marketPackage.isNotEmpty())
            }

            "install" -> {
                val filePath: String = call.arguments as String
                val file: File = File(filePath)
                var intent: Intent
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    val contentUri =
                        FileProvider.getUriForFile(this, packageName + ".fileProvider", file)
                    intent = Intent(Intent.ACTION_INSTALL_PACKAGE)
                    intent.setData(contentUri)
                    // setFlags replaces all existing flags, so NEW_TASK is added after it rather
                    // than before.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                } else {
                    intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(
                        Uri.fromFile(file),
                        "application/vnd.android.package-archive"
                    )
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                startActivity(intent)
                result.success(true)
            }

            "inspire" -> {
                val arguments: Map<String, String> =
                    call.arguments as Map<String, String>
                // arguments["code"].toString() gives the text "null" when the key is absent. The
                // instance is kept in the field so that onAdCache can show it once loaded.
                inspire = MbInspire(this, arguments["ads"], arguments["userId"], arguments, "", arguments["code"].toString(), object :
                    MbInspireListener {
                    override fun onAdCache() {
                        // Shows the ad as soon as it is cached, so loading and display both happen
                        // within one Dart call.
                        inspire?.showInspire()
                    }

                    override fun onAdShow() {
                        channel?.invokeMethod("inspire_show", arguments["code"].toString())
                    }

                    override fun onAdDismiss(state: Boolean?) {
                        channel?.invokeMethod("inspire_dismiss", state)
                    }

                    override fun onAdReward(reward: String, count: Int) {
                        channel?.invokeMethod("inspire_reward", count)
                    }

                    override fun onAdError(code: Int, message: String, type: Int) {
                        channel?.invokeMethod("inspire_error", type)
                    }
                })
                // True only means the request started. The outcome arrives as inspire_show,
                // inspire_dismiss, inspire_reward or inspire_error.
                result.success(true)
            }

            "recommend" -> {
                val size = call.arguments as Int
                val list: ArrayList<VideoModel> = ArrayList()
                // Before the SDK has started, the reply is isLoad false with an empty JSON list. A
                // failed load instead replies isLoad true with an empty list, so Dart can tell
                // "not ready" apart from "load failed".
                if (!DJXSdk.isStartSuccess()) {
                    result.success(
                        mapOf(
                            "isLoad" to false,
                            "list" to gson.toJson(list)
                        )
                    )
                    return
                }
                DJXSdk.service().requestAllDramaByRecommend(size, 6, object : IDJXService.IDJXDramaCallback {
                    override fun onError(code: Int, msg: String) {
                        println("短剧视频加载错误：" + msg + code)
                        result.success(
                            mapOf(
                                "isLoad" to true,
                                "list" to gson.toJson(list)
                            )
                        )
                    }

                    override fun onSuccess(
                        dramaList: List<DJXDrama>,
                        extra: Map<String, Any>
                    ) {
                        println("短剧视频成功:${dramaList.size}")
                        // Built once per response and reused for every item.
                        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        for (item in dramaList) {
                            val videoModel: VideoModel = VideoModel()
                            videoModel.setVid(item.id)
                            videoModel.setName(item.title)
                            videoModel.setCover(item.coverImage)
                            // Status 0 maps to end status 1; any other status maps to 2.
                            if (item.status == 0) {
                                videoModel.setEndStatus(1)
                            } else {
                                videoModel.setEndStatus(2)
                            }
                            videoModel.setTotalNum(item.total)
                            videoModel.setType(item.type)
                            videoModel.setTypeId(item.typeId)
                            videoModel.setDesc(item.desc)
                            videoModel.setScriptAuthor(item.scriptAuthor)
                            videoModel.setScriptName(item.scriptName)
                            // createTime 为秒，补成毫秒
                            val longTime: Long = (item.createTime.toString() + "000").toLong()
                            videoModel.setCreateTime(format.format(Date(longTime)))
                            videoModel.setSouce(2)
                            videoModel.setIcpNumber(item.icpNumber)
                            list.add(videoModel)
                        }
                        // Gson serializes the list to a JSON string, so Dart receives text to
                        // decode rather than a list of maps.
                        result.success(
                            mapOf(
                                "isLoad" to true,
                                "list" to gson.toJson(list)
                            )
                        )
                    }
                })
            }

            "bind_alipay" -> {
                // Each of the four keys must be present as a String. A missing key throws on the
                // cast before auth starts, so no reply is sent.
                val arguments: Map<*, *> = call.arguments as Map<*, *>
                val pid: String = arguments["pid"] as String
                val app_id: String = arguments["app_id"] as String
                val target_id: String = arguments["target_id"] as String
                val sign: String = arguments["sign"] as String
                startAlipayAuth(pid, app_id, target_id, sign)
                result.success(true)
            }

            "update_news" -> {
                // Argument "2" raises the interaction flag; any other value, including null,
                // raises the system flag.
                if (call.arguments == "2") {
                    //互动消息
                    appPreferences.edit().putInt("interaction", 1).apply()
                } else {
                    appPreferences.edit().putInt("system", 1).apply()
                }
                result.success(true)
            }

            "register" -> {
                MbOther.MbRegister(this, call.arguments as String)
                result.success(true)
            }

            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opened before notifyClick.onCreate, because a push delivered through that call writes to
        // these preferences.
        appPreferences = getSharedPreferences("data", MODE_PRIVATE)
        // Set to true on every creation of the activity, not only the first.
        appPreferences.edit().putBoolean("isFirstWallet", true).apply()
        notifyClick.onCreate(this, intent)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = android.graphics.Color.TRANSPARENT
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Passes intents delivered to the running activity to the push-click handler, as onCreate
        // does for the launch intent.
        notifyClick.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * authV2 blocks until the Alipay SDK returns, so this must run off the main thread;
     * startAlipayAuth calls it on a new thread. The result map is posted with what = 2, the only
     * code the handler acts on.
     */
    private fun runAlipayAuth(authInfo: String) {
        val alipay = AuthTask(this)
        val result = alipay.authV2(authInfo, true)
        val msg = Message()
        msg.what = 2
        msg.obj = result
        handler.sendMessage(msg)
    }
    fun startAlipayAuth(
        pid: String,
        app_id: String,
        target_id: String,
        sign: String
    ) {
        // Builds the auth parameters from pid, app_id and target_id, then appends the signature
        // supplied by Dart after "&". The signature is not computed here.
        val authInfoMap = OrderInfoUtil2_0.buildAuthInfoMap(
            pid, app_id, target_id, true
        )
        var orderParam = OrderInfoUtil2_0.buildOrderParam(authInfoMap)
        val authInfo = "$orderParam&$sign"
        val authRunnable = Runnable {
            // 构造AuthTask 对象
            // 调用授权接口，获取授权结果
            runAlipayAuth(authInfo)
        }

        // A new thread is started for each call, and nothing tracks or cancels it.
        val authThread = Thread(authRunnable)
        authThread.start()
    }
}
