/*
 * Hosts a full-screen splash ad inside a Flutter platform view and reports its lifecycle to Dart
 * over the playlet_flash_flutter channel. The constructor reads the arguments, builds a
 * match-parent FrameLayout and opens the channel, then starts the ad with that layout as its
 * container. Each callback posts to the main looper before it calls into the channel.
 */
package com.dalravex.jiaoguo

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.mb.adsdk.interfaces.MbSplashListener
import com.mb.adsdk.tools.MbSplash
import com.dalravex.jiaoguo.utils.ToolUtils
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class FlashFlutterView(activity: FlutterFragmentActivity,messenger: BinaryMessenger, viewId: Int, args: Map<String, Any>?) :
    PlatformView {
    private var frameLayout:FrameLayout
    private var width = 0.0
    private var height = 0.0
    private var userId = ""
    private var methodChannel: MethodChannel? = null
    private var mbSplash:MbSplash? = null
    init {
        frameLayout = FrameLayout(activity)
        // The map must be non-null, with Doubles under width and height and a String under userId.
        // A null map or a missing key makes these casts throw.
        width = args?.get("width") as Double
        height = args?.get("height") as Double
        userId = args.get("userId") as String
        frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The channel is created before initWidget so that it is already set when the ad callbacks
        // post through it.
        methodChannel = MethodChannel(messenger, "playlet_flash_flutter")
        initWidget()
    }

    private fun initWidget() {
        // The ad is attached to the application's current activity and sized to the screen rather
        // than to the width and height sent from Dart.
        mbSplash = MbSplash(PlayletApplication.instance.currentActivity,"YOUR_SPLASH_AD_ID",userId,frameLayout,ToolUtils().getScreenWidth(false),ToolUtils().getScreenHeight(false),object : MbSplashListener{
            override fun onAdLoad() {

            }

            override fun onAdDismiss() {
                Handler(Looper.getMainLooper()).post {
                    // Removes the ad's views before Dart is told the splash has ended.
                    frameLayout.removeAllViews()
                    methodChannel?.invokeMethod("dismiss","")
                }
            }

            override fun onAdShow() {
                Handler(Looper.getMainLooper()).post {
                    methodChannel?.invokeMethod("show","")
                }
            }

            override fun onAdError(code: Int, msg: String) {
                println("加载开屏失败$msg,$code")
                // A load failure reaches Dart as the same dismiss event as a closed ad.
                Handler(Looper.getMainLooper()).post {
                    methodChannel?.invokeMethod("dismiss","")
                }
            }

        })
    }

    override fun getView(): View {
        return frameLayout
    }

    override fun dispose() {
        if (mbSplash != null) {
            mbSplash!!.isDestroy()
        }
    }

}
