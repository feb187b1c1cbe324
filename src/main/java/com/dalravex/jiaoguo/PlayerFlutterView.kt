/*
 * Shows a drama SDK card player inside a Flutter platform view. The constructor builds a full-size
 * FrameLayout, reads skitId from the creation args and asks the drama SDK factory to load the
 * card. On success the element's view replaces whatever the frame holds, and the element is kept
 * so dispose can destroy it.
 */
package com.dalravex.jiaoguo

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXElement
import com.bytedance.sdk.djx.IDJXWidgetFactory
import com.bytedance.sdk.djx.params.DJXWidgetDramaCardParams
import com.dalravex.jiaoguo.utils.ToolUtils
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView

/**
 * Plays the drama named by skitId full size, looping.
 */
class PlayerFlutterView(
    activity: FlutterFragmentActivity,
    messenger: BinaryMessenger,
    viewId: Int,
    args: Map<String, Any>?
) : PlatformView {
    private var frameLayout: FrameLayout
    private var skitId = 0
    private var idpElement: IDJXElement? = null

    init {
        frameLayout = FrameLayout(activity)
        // args must hold skitId as Int, or this cast throws.
        skitId = args?.get("skitId") as Int
        frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // initWidget reads skitId, so it must run after the cast above.
        initWidget()
    }

    private fun initWidget() {
        // The card is as wide as ToolUtils reports the screen to be, starts playing on its own and
        // loops. The load is asynchronous, so getView can hand Flutter the frame while it is still
        // empty.
        DJXSdk.factory().loadDramaCard(DJXWidgetDramaCardParams.obtain().autoPlay(true).looping(true).width(ToolUtils().getScreenWidth(false)),
            skitId.toLong(), object : IDJXWidgetFactory.Callback {
            override fun onError(code: Int, msg: String?) {
                // A failure is only printed: the frame stays empty and idpElement stays null.
                println("播放器加载失败:" + code + "," + msg)
            }

            override fun onSuccess(element: IDJXElement?) {
                idpElement = element
                // The frame is cleared first, so a second success replaces the player instead of
                // stacking a second one.
                frameLayout.removeAllViews()
                frameLayout.addView(element!!.view)
            }
        })
    }

    override fun getView(): View {
        return frameLayout
    }

    /**
     * Only the loaded element is destroyed. Before a successful load, or after a failed one, this
     * does nothing.
     */
    override fun dispose() {
        idpElement?.destroy()
    }
}
