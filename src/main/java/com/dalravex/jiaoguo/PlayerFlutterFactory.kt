/*
 * Creates a PlayerFlutterView for each platform view Flutter requests. It passes on the activity
 * and messenger stored at construction, along with the creation arguments cast to a nullable
 * string-keyed map.
 */
package com.dalravex.jiaoguo

import android.content.Context
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class PlayerFlutterFactory(messenger: BinaryMessenger, activity: FlutterFragmentActivity) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    val messenger = messenger
    private val activity = activity
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // The Context that Flutter supplies is not used. A null args value is passed on as null.
        return PlayerFlutterView(activity, messenger, viewId, args as Map<String, Any>?)
    }

}
