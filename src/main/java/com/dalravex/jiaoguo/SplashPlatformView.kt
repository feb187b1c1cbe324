/*
 * Shows a splash ad inside a Flutter platform view. Construction reads the size and user id from
 * the creation args, opens the "playlet_flash_flutter" method channel and starts loading the ad
 * into a full-size FrameLayout, which getView hands to Flutter. The ad listener reports back to
 * Dart: a shown ad sends "show", and a load error or a dismissal sends "dismiss". Each callback
 * posts its channel call to the main looper, so Dart receives it on the platform thread whichever
 * thread the SDK calls from.
 */
package com.dalravex.jiaoguo

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import com.mb.adsdk.interfaces.MbSplashListener
import com.mb.adsdk.tools.MbSplash
import com.dalravex.jiaoguo.utils.ToolUtils
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class SplashPlatformView(activity: FlutterFragmentActivity, messenger: BinaryMessenger, viewId: Int, args: Map<String, Any>?) :
    PlatformView {
    /**
     * The only view given to Flutter; the ad SDK draws into it, and onAdDismiss empties it.
     */
    private var container: FrameLayout = FrameLayout(activity)
    private var splash: MbSplash? = null
    private var width: Double
    private var height: Double
    private var channel: MethodChannel? = null
    private var userId: String = ""

    init {
        // args must hold "width" and "height" as Double and "userId" as String; a null map, a
        // missing key or another type throws during construction.
        width = args?.get("width") as Double
        height = args["height"] as Double
        userId = args["userId"] as String
        container.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Must exist before loadSplash runs so that ad callbacks find a channel; each view
        // instance opens a channel with this same name on the messenger.
        channel = MethodChannel(messenger, "playlet_flash_flutter")

        loadSplash()
    }

    private fun loadSplash() {
        // The ad is sized to the full screen in pixels (isDp false), not to the width and height
        // from args, and it is built on the application's current activity rather than the
        // constructor's activity.
        splash = MbSplash(
            PlayletApplication.instance.currentActivity,
            "SPLASH_POSITION_ID",
            userId,
            container,
            ToolUtils().getScreenWidth(false),
            ToolUtils().getScreenHeight(false),
            object : MbSplashListener {
                override fun onAdLoad() {
                }

                override fun onAdShow() {
                    // Flutter channel calls must run on the main thread, so the call is posted
                    // there instead of made from the SDK's callback thread.
                    Handler(Looper.getMainLooper()).post {
                        channel?.invokeMethod("show", "")
                    }
                }

                override fun onAdError(code: Int, msg: String) {
                    println("加载开屏失败111,${msg}," + code)
                    // A failed load sends the same "dismiss" as a normal close, so Dart handles
                    // both alike, but the container is not cleared here.
                    Handler(Looper.getMainLooper()).post {
                        channel?.invokeMethod("dismiss", "")
                    }
                }

                override fun onAdDismiss() {
                    Handler(Looper.getMainLooper()).post {
                        // The ad views are removed before Dart is told, so the platform view is
                        // already empty when Dart reacts.
                        container.removeAllViews()
                        channel?.invokeMethod("dismiss", "")
                    }
                }

            })
    }

    override fun getView() = container

    override fun dispose() {
        splash?.isDestroy()
    }
}
