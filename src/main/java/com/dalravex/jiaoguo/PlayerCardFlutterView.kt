/*
 * Embeds a short-drama card player in a Flutter platform view that Dart controls through a channel
 * unique to the drama. The constructor reads the drama id, playback flags and size, then sizes the
 * layout and registers the command handler before it starts loading the card asynchronously. Until
 * onSuccess stores the element, the stopped, mute, play and pause commands do nothing, though they
 * are still answered. Player events travel back to Dart as video_* calls. dispose unregisters the
 * handler and then destroys the element.
 */
package com.dalravex.jiaoguo

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXElement
import com.bytedance.sdk.djx.IDJXWidgetFactory
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaCardListener
import com.bytedance.sdk.djx.params.DJXWidgetDramaCardParams
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class PlayerCardFlutterView(
    activity: FlutterFragmentActivity,
    messenger: BinaryMessenger,
    viewId: Int,
    args: Map<String, Any>?
) : PlatformView {
    private var frameLayout:FrameLayout
    private var idpElement: IDJXElement? = null
    private var skitId = 0
    private var isPlay = false
    private var isMute = false
    private var viewWidth = 0.0
    private var viewHeight = 0.0
    private var methodChannel: MethodChannel? = null

    init {
        frameLayout = FrameLayout(activity)
        // Dart must send all five keys: skitId as an int, the two flags as bools and the sizes as
        // doubles. A null map or a missing key makes these casts throw.
        skitId = args?.get("skitId") as Int
        isPlay = args.get("isPlay") as Boolean
        isMute = args.get("isMute") as Boolean
        viewWidth = args.get("viewWidth") as Double
        viewHeight = args.get("viewHeight") as Double
        // The sizes are truncated to whole pixels, so 200.9 by 355.5 becomes 200 by 355.
        frameLayout.layoutParams = ViewGroup.LayoutParams(viewWidth.toInt(), viewHeight.toInt())
        // Adding skitId gives each card its own channel, so skitId 42 uses playlet_card_flutter_42
        // and cards with different ids never receive each other's commands.
        methodChannel = MethodChannel(messenger, "playlet_card_flutter_$skitId")
        methodChannel?.setMethodCallHandler { call, result ->
            when (call.method) {
                "stopped" ->{
                    // Each command checks the playing state first, so a repeated play or pause is
                    // ignored instead of reaching the player twice.
                    if(idpElement!=null && idpElement!!.isPlaying){
                        idpElement!!.stop()
                    }
                }

                "mute" ->{
                    if(idpElement!=null){
                        // The argument must be a Boolean, or the cast throws before result.success
                        // is reached.
                        idpElement!!.isMute = call.arguments as Boolean
                    }
                }

                "play" -> {
                    if(idpElement!=null && !idpElement!!.isPlaying){
                        idpElement!!.start()
                    }
                }

                "pause" ->{
                    if(idpElement!=null && idpElement!!.isPlaying){
                        idpElement!!.pause()
                    }
                }
            }
            // Every call is answered with success and null, including calls to unknown methods.
            result.success(null)
        }
        initWidget()
    }

    private fun initWidget() {
        DJXSdk.factory().loadDramaCard(DJXWidgetDramaCardParams.obtain().autoPlay(isPlay).looping(true).muteDefault(isMute).width(viewWidth.toInt())
            .hideSoundButton(true).hideReplayButton(true)
            .listener(object :IDJXDramaCardListener(){
                override fun onDJXRequestSuccess(data: MutableList<MutableMap<String, Any>>?) {
                    super.onDJXRequestSuccess(data)
                    // Sends the video_duration of the first entry. Null data sends null, while an
                    // empty list makes get(0) throw.
                    methodChannel?.invokeMethod("video_time",data?.get(0)?.get("video_duration"))
                }

                override fun onDJXVideoCompletion(map: MutableMap<String, Any>?) {
                    super.onDJXVideoCompletion(map)
                    // On completion, Dart receives video_start, then video_play, then
                    // video_finish.
                    methodChannel?.invokeMethod("video_start","")
                    methodChannel?.invokeMethod("video_play","")
                    methodChannel?.invokeMethod("video_finish","")
                }

                override fun onDJXVideoContinue(map: MutableMap<String, Any>?) {
                    super.onDJXVideoContinue(map)
                    methodChannel?.invokeMethod("video_play","")
                }

                override fun onDJXVideoPause(map: MutableMap<String, Any>?) {
                    super.onDJXVideoPause(map)
                    methodChannel?.invokeMethod("video_pause","")
                }

                override fun onDJXVideoPlay(map: MutableMap<String, Any>?) {
                    super.onDJXVideoPlay(map)
                    methodChannel?.invokeMethod("video_play","")
                }




            }),skitId.toLong(), object : IDJXWidgetFactory.Callback{
            override fun onError(code: Int, msg: String?) {
               println("卡片加载失败:" + code + "," + msg)
            }

            override fun onSuccess(element: IDJXElement?) {
                println("卡片加载成功")
                idpElement = element
                frameLayout.removeAllViews()
                // Any earlier card view is removed first, so the layout holds only the view of the
                // latest element.
                frameLayout.addView(idpElement!!.view)
            }
        })
    }

    override fun getView(): View {
        return frameLayout
    }

    override fun dispose() {
        // The handler is cleared before the element is destroyed, so no Dart command can reach an
        // element that is being torn down.
        methodChannel?.setMethodCallHandler(null)
        idpElement?.destroy()
    }



}
