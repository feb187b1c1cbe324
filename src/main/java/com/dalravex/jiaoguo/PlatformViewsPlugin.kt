package com.dalravex.jiaoguo

import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.plugins.FlutterPlugin

/**
 * Registers the app's five platform view types, named after the channels their views use, each
 * factory with the engine's messenger and the activity.
 */
class PlatformViewsPlugin(private val activity: FlutterFragmentActivity) : FlutterPlugin {

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = binding.binaryMessenger
        val registry = binding.platformViewRegistry
        registry.registerViewFactory("playlet_dsbridge_flutter", DsBridgeFlutterFactory(messenger, activity))
        registry.registerViewFactory("playlet_flash_flutter", FlashFlutterFactory(messenger, activity))
        registry.registerViewFactory("playlet_flow_flutter", FlowFlutterFactory(messenger, activity))
        registry.registerViewFactory("playlet_card_flutter", PlayerCardFlutterFactory(messenger, activity))
        registry.registerViewFactory("playlet_player_flutter", PlayerFlutterFactory(messenger, activity))
    }
}
