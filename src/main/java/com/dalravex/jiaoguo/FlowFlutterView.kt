/*
 * Shows a feed ad inside a wrap-content FrameLayout and reports its state to Dart over the
 * playlet_flow_flutter channel. The constructor reads the arguments and opens the channel, then
 * requests the ad at the width sent from Dart. When the ad view loads, it is moved into this
 * layout and Dart receives load. Later, Dart receives show with the rendered height, or dismiss on
 * an error or a close. dispose clears the layout and drops the channel, so callbacks after that no
 * longer reach Dart.
 */
package com.dalravex.jiaoguo

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.mb.adsdk.interfaces.MbFlowListener
import com.mb.adsdk.tools.MbFlow
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class FlowFlutterView(activity: FlutterFragmentActivity,messenger: BinaryMessenger, viewId: Int, args: Map<String, Any>?) :
    PlatformView {
    private var frameLayout:FrameLayout
    private var width = 0.0
    private var userId = ""
    private var activity:FlutterFragmentActivity
    private var methodChannel: MethodChannel? = null
    init {
        frameLayout = FrameLayout(activity)
        this.activity = activity
        // The map must be non-null, with a Double width and a String userId. The width is
        // truncated for the ad request, so 359.7 becomes 359.
        width = args?.get("width") as Double
        userId = args.get("userId") as String
        frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        methodChannel = MethodChannel(messenger, "playlet_flow_flutter")
        initWidget()
    }

    private fun initWidget() {
        print("信息流请求")
        MbFlow(activity,"YOUR_FLOW_AD_ID",userId, width.toInt(),object : MbFlowListener{
            override fun onAdLoad(view: View) {
                // detach the ad view from any previous parent before adding it here
                if(view.parent!= null){
                    // This clears every child of the old parent, not only the ad view.
                    with(view.parent as ViewGroup) { removeAllViews() }
                }
                // Only one ad view is kept at a time, so a second load replaces the first.
                frameLayout.removeAllViews()
                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                frameLayout.addView(view,params)
                Handler(Looper.getMainLooper()).post {
                    methodChannel?.invokeMethod("load","")
                }
            }

            override fun onAdShow(view: View?, height: Float) {
                Handler(Looper.getMainLooper()).post {
                    // The height reported by the ad is sent as the argument of show.
                    methodChannel?.invokeMethod("show",height)
                }
            }

            override fun onAdError(code: Int, msg: String) {
                print("信息流显示错误："  +  code +  "," + msg)
                Handler(Looper.getMainLooper()).post {
                    methodChannel?.invokeMethod("dismiss","")
                }
            }

            override fun onAdDismiss(view: View) {
                print("信息流关闭")
                // The ad view is removed before dismiss is sent.
                frameLayout.removeAllViews()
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
        frameLayout.removeAllViews()
        methodChannel = null
    }
}
