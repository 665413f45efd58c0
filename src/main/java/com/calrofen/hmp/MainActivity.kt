/*
 * Hooks into engine setup: after the superclass has configured the engine, four device plugins
 * join its plugin registry, and a channel object is built on the engine's messenger with this
 * activity passed for two of its parameters.
 */
package com.calrofen.hmp

import com.calrofen.hmp.ailink.FlutterAiLinkPlugin
import com.calrofen.hmp.channel.FlutterChannelPlugin
import com.calrofen.hmp.eg.FlutterEgPlugin
import com.calrofen.hmp.lepu.FlutterLepuPlugin
import com.calrofen.hmp.refresh.FlutterRefreshPlugin
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine

/**
 * The Flutter host: registers the device plugins on the engine and opens the app's own channel.
 */
class MainActivity : FlutterFragmentActivity() {

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        flutterEngine.plugins.add(FlutterLepuPlugin())
        flutterEngine.plugins.add(FlutterAiLinkPlugin())
        flutterEngine.plugins.add(FlutterEgPlugin())
        flutterEngine.plugins.add(FlutterRefreshPlugin())
        // Built after the plugins are added, and the result is not held in any field here.
        FlutterChannelPlugin(flutterEngine.dartExecutor.binaryMessenger, this, this)
    }
}
