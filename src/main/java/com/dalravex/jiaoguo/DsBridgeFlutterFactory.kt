/*
 * Builds this factory's platform views: each create call passes the Flutter activity, the shared
 * messenger, the view id and the creation args to PlayletWebView, with the args decoded by
 * StandardMessageCodec and cast to a nullable map.
 */
package com.dalravex.jiaoguo

import android.content.Context
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class DsBridgeFlutterFactory(val messenger: BinaryMessenger,private val activity:FlutterFragmentActivity) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {


    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        return PlayletWebView(activity, messenger, viewId, args as Map<String, Any?>?)
    }
}
