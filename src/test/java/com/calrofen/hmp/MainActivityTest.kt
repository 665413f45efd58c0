/*
 * Starts the app under Robolectric through DartSide and checks that MainActivity is in front. Then
 * it calls one method on each plugin channel and on the app's own channel, and checks that an
 * unknown channel has no handler.
 */
package com.calrofen.hmp

import com.calrofen.hmp.launcher.DartSide
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starting the app registers each plugin's channels on the engine, and they answer Dart. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startingRegistersEveryChannel() {
        val dart = DartSide().start()
        assertEquals(MainActivity::class.java, dart.top().javaClass)
        val calls = mapOf(
            "com.calrofen.hmp/LepuBlePluginCallNative" to "initLepuService",
            "com.calrofen.hmp/LepuBlePluginCallFlutter" to "listen",
            "com.calrofen.hmp/AiLinkPluginCallNative" to "stopAILinkScan",
            "com.calrofen.hmp/AiLinkPluginCallFlutter" to "listen",
            "com.calrofen.hmp/EgPluginCallNative" to "disconnectAllEg",
            "com.calrofen.hmp/EgPluginCallFlutter" to "listen",
            "com.calrofen.hmp/RefreshBlePluginCallNative" to "refreshGetSN",
            "com.calrofen.hmp/RefreshBlePluginCallFlutter" to "listen",
            "com.calrofen.hmp" to "delAlarmClock",
        )
        // A success or an error reply both show that a handler is registered on that channel. Only
        // an unregistered name gets the kind "no handler". The channel name is the assertion
        // message, so a failure names it.
        for ((channel, method) in calls) {
            assertEquals(channel, true, dart.call(channel, method, emptyMap<String, Any>())?.kind in setOf("success", "error"))
        }
        assertEquals("no handler", dart.call("com.calrofen.hmp/Unknown", "anything")?.kind)
    }
}
