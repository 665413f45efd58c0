/*
 * Drives the scale plugin through its method channel the way Dart calls it: scanning, connecting
 * and disconnecting, the set commands, a measurement, and recalculation. Each test checks the
 * call's reply and the events that come back under their event names.
 */
package com.calrofen.hmp.ailink

import com.calrofen.hmp.launcher.DartSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The scale jobs, called as Dart calls them on the plugin MainActivity registers, against the scale stand-in. */
@RunWith(RobolectricTestRunner::class)
class FlutterAiLinkPluginTest {
    private val ailink = "com.calrofen.hmp/AiLinkPluginCallNative"
    private lateinit var dart: DartSide
    /**
     * A getter, so it reads the address from the DartSide that start creates before each test.
     */
    private val mac get() = dart.devices.scale.address

    @Before
    fun start() {
        dart = DartSide().start()
        // Each test first sends listen on the channel the plugin uses toward Dart, before any call
        // whose events it later reads.
        dart.send("com.calrofen.hmp/AiLinkPluginCallFlutter", "listen", null)
    }

    /**
     * Returns the reply's value, then lets waitMs pass so that device answers and the events they
     * cause have arrived before the caller asserts. The !! fails the test when no reply comes at
     * all.
     */
    private fun call(method: String, arguments: Any? = null, waitMs: Long = 200): Any? =
        dart.call(ailink, method, arguments)!!.value.also { dart.pass(waitMs) }

    private fun connect() {
        assertEquals(true, call("connectAILink", mapOf("mac" to mac), 300))
    }

    private fun results() = dart.events("onAILinkTestResult").map { it as Map<*, *> }

    @Test
    fun scanFindsTheScaleOnlyWithTheAiLinkService() {
        assertEquals(true, call("startAILinkScan", mapOf("timeOut" to 1000, "onlyAILink" to true)))
        assertEquals(listOf(mac), dart.events("onAILinkDeviceFound").map { (it as Map<*, *>)["mac"] })
        assertEquals(true, call("stopAILinkScan"))
    }

    @Test
    fun allDeviceScanReportsTheScaleAndTheOthers() {
        // With onlyAILink false, the scan reports all four devices in range instead of only the
        // scale.
        assertEquals(true, call("startAILinkScan", mapOf("timeOut" to 700, "onlyAILink" to false)))
        val found = dart.events("onAILinkDeviceFound").map { (it as Map<*, *>)["mac"] }
        assertEquals(setOf(mac, dart.devices.bp2w.address, dart.devices.eg.address, dart.devices.thermometer.address), found.toSet())
    }

    @Test
    fun connectDiscoversAndDisconnects() {
        connect()
        assertEquals(mapOf("mac" to mac, "state" to 1), dart.event("onAILinkConnectStateChanged"))
        assertEquals(mapOf("mac" to mac), dart.event("onAILinkServicesDiscovered"))
        assertEquals(true, call("disconnectAILink", mapOf("mac" to mac)))
        assertEquals(mapOf("mac" to mac, "state" to 0), dart.event("onAILinkConnectStateChanged"))
        connect()
        assertEquals(true, call("disconnectAllAILink"))
        assertEquals(0, (dart.event("onAILinkConnectStateChanged") as Map<*, *>)["state"])
    }

    @Test
    fun eachSetCommandGetsItsResult() {
        connect()
        call("setAILinkUnit", mapOf("hUnit" to 0, "wUnit" to 1))
        call("setAILinkWorkMode", mapOf("workMode" to 2))
        call("setAILinkUser", mapOf("sex" to 0, "age" to 41, "height" to 168))
        call("setAILinkVoiceStatus", mapOf("voice" to 0))
        call("replyAILinkTestFinish")
        // Each of the five calls above yields exactly one onAILinkSetResult of true.
        assertEquals(List(5) { true }, dart.events("onAILinkSetResult"))
        // The user bytes the scale holds are the sex, age and height that setAILinkUser sent.
        assertEquals(listOf(0, 41, 168), dart.devices.scale.user.toList())
    }

    @Test
    fun measurementStreamsItsResultsAndFinish() {
        connect()
        dart.devices.scale.measure()
        dart.pass(1000)
        // Several weight results arrive during a measurement; the test takes the last one whose
        // weightMode is 1.
        val stable = results().last { it["weightMode"] == 1 }
        assertEquals(724, stable["weight"])
        assertEquals(1750, results().single { it.containsKey("height") }["height"])
        // The adc value arrives as a Long, so it is compared with 500L; an Int 500 would not be
        // equal.
        assertEquals(500L, results().single { it.containsKey("adc") }["adc"])
        assertEquals(68, results().single { it.containsKey("bpm") }["bpm"])
        assertEquals(mapOf("workMode" to 1, "mac" to mac), dart.event("onAILinkTestCompleted"))
    }

    @Test
    fun recalculateComputesFromTheNumbersGiven() {
        val person = mapOf("sex" to 1, "age" to 30, "height" to 175, "weight" to 72.4, "adc" to 500)
        val first = call("recalculateAILinkData", person) as Map<*, *>
        // 72.4 / 1.75² is about 23.64, which the plugin reports as 23.6.
        assertEquals(23.6, first["bmi"])
        val heavier = call("recalculateAILinkData", person + ("weight" to 85.0)) as Map<*, *>
        assertNotEquals(first["bmi"], heavier["bmi"])
        // The same person with an Int weight gets false instead of a result map.
        assertEquals(false, call("recalculateAILinkData", person + ("weight" to 72)))
        assertEquals("notImplemented", dart.call(ailink, "calibrateAILink")!!.kind)
    }
}
