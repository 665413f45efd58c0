/*
 * Exercises the EG method channel the way Dart calls it. Dart listens on the callback channel, so
 * the plugin's events are captured for dart.event and dart.events. Every test first sets up the
 * service with no reconnects and a 2-second connect limit. Most tests then scan, connect and
 * enable notifications before reading device information, records and settings back through those
 * events.
 */
package com.calrofen.hmp.eg

import com.calrofen.hmp.launcher.DartSide
import io.flutter.embedding.android.FlutterFragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The EG jobs, called as Dart calls them on the plugin MainActivity registers, against the EG stand-in. */
@RunWith(RobolectricTestRunner::class)
class FlutterEgPluginTest {
    private val eg = "com.calrofen.hmp/EgPluginCallNative"
    private lateinit var dart: DartSide
    private val id get() = dart.devices.eg.address

    @Before
    fun start() {
        dart = DartSide().start()
        dart.send("com.calrofen.hmp/EgPluginCallFlutter", "listen", null)
        // true here is the plugin accepting the settings.
        assertEquals(true, call("initEgService", mapOf("reConnectCount" to 0, "connectOverTime" to 2000)))
    }

    /**
     * Takes the direct reply, then lets waitMs of time pass so that the events the call triggers
     * have arrived before the test looks.
     */
    private fun call(method: String, arguments: Map<String, Any?>? = null, waitMs: Long = 200): Any? =
        dart.call(eg, method, arguments)!!.value.also { dart.pass(waitMs) }

    private fun device(extra: Map<String, Any?> = emptyMap()) = mapOf("deviceId" to id) + extra
    /**
     * A record query names the item by valueType; every such query here sends extend 1 and isQC 0.
     */
    private fun item(valueType: Int) = device(mapOf("extend" to 1, "isQC" to 0, "valueType" to valueType))

    private fun connected() {
        // The scan has to find the device before connectEg; errorPaths shows that a connect made
        // before any scan reports no state change.
        call("startEgScan")
        assertEquals(true, call("connectEg", device(), 300))
        assertEquals(true, call("notifyEg", device()))
    }

    /**
     * The latest device-information event; each get call fills one field of it.
     */
    private fun info() = dart.event("onEgDeviceInfo") as Map<*, *>

    @Test
    fun scanConnectNotifyAndDisconnect() {
        connected()
        assertEquals("EG3002305001", (dart.event("onEgDeviceFound") as Map<*, *>)["deviceSn"])
        // The first connect-state event is connected (1); the ones after disconnectEg and
        // disconnectAllEg report 0.
        assertEquals(mapOf("deviceId" to id, "state" to 1), dart.events("onEgConnectStateChanged").first())
        assertEquals(1, (dart.event("onEgRssiCallback") as Map<*, *>)["state"])
        assertEquals(mapOf("deviceId" to id, "state" to 1), dart.events("onEgNotifyCallback").first())
        call("stopEgNotify", device())
        call("disconnectEg", device())
        assertEquals(0, (dart.event("onEgConnectStateChanged") as Map<*, *>)["state"])
        call("connectEg", device(), 300)
        call("disconnectAllEg")
        assertEquals(0, (dart.event("onEgConnectStateChanged") as Map<*, *>)["state"])
    }

    @Test
    fun deviceInformation() {
        connected()
        call("getEgDeviceType", device())
        assertEquals(18, info()["deviceModel"])
        call("getEgDeviceMac", device())
        assertEquals(id, info()["deviceMac"])
        call("getEgDeviceHardwareVersion", device())
        assertEquals("1.2.0", info()["hardwareVersion"])
        call("getEgDeviceSoftwareVersion", device())
        assertEquals("2.1.0.5", info()["softwareVersion"])
        call("getEgDeviceSN", device())
        assertEquals(5, info()["deviceValueType"])
        assertTrue((dart.event("onEgNotifyCallback") as Map<*, *>)["object"].toString().contains("EG3002305001"))
    }

    @Test
    fun setTimeIsReadBack() {
        connected()
        call("setEgDeviceTime", device(mapOf("date" to "2024/03/09 10:30:00")))
        assertEquals(mapOf("deviceId" to id, "state" to 1), dart.event("onEgDeviceSetTime"))
        call("getEgDeviceTime", device())
        // The time is set with slashes and read back with dashes; only the minutes are compared.
        assertTrue(info()["deviceTime"].toString().startsWith("2024-03-09 10:30"))
    }

    @Test
    fun recordsByIdRangeCountAndCycles() {
        connected()
        call("getEgDeviceTestCount", item(2))
        assertEquals(3, (dart.event("onEgDeviceTestCount") as Map<*, *>)["count"])
        // Records are numbered from 1, and id 3 is the last of the three counted.
        call("getEgDeviceDataWithId", item(2) + ("id" to 3))
        assertEquals("13.2", (dart.event("onEgDeviceDataWithId") as Map<*, *>)["value"])
        call("getEgDeviceDataWithIdRange", item(2) + mapOf("startId" to 1, "endId" to 2))
        val range = dart.event("onEgDeviceDataWithIdRange") as Map<*, *>
        assertEquals(listOf("5.6", "6.1"), (range["dataSegments"] as List<*>).map { (it as Map<*, *>)["value"] })
        call("getEgDeviceReplayCount", item(2))
        assertEquals(57, (dart.event("onEgDeviceReplayCount") as Map<*, *>)["replayCount"])
    }

    @Test
    fun rangeWithNoRecordsGivesEmptySegments() {
        connected()
        call("getEgDeviceDataWithIdRange", item(2) + mapOf("startId" to 7, "endId" to 9))
        val range = dart.event("onEgDeviceDataWithIdRange") as Map<*, *>
        // A range with no records still sends the event, with an empty list and the requested
        // range echoed back.
        assertEquals(emptyList<Any>(), range["dataSegments"])
        assertEquals(listOf(7, 9), listOf(range["startId"], range["endId"]))
    }

    @Test
    fun deleteEmptiesTheItem() {
        connected()
        call("deleteEgDeviceDataWithType", item(4))
        // The delete reply carries mode 0 and the item as indicator; afterwards the same item
        // counts 0.
        assertEquals(mapOf("deviceId" to id, "mode" to 0, "indicator" to 4), dart.event("onDeleteEgDeviceData"))
        call("getEgDeviceTestCount", item(4))
        assertEquals(0, (dart.event("onEgDeviceTestCount") as Map<*, *>)["count"])
    }

    @Test
    fun writeSendsTheBytesGiven() {
        connected()
        call("getEgDeviceSN", device())
        // The bytes go out as given, and the reply is a second device-information event like the
        // one getEgDeviceSN produced.
        call("writeEg", device(mapOf("data" to listOf(235, 144, 0, 11, 2, 96, 1, 0, 5, 1, 238, 13, 10))))
        assertEquals(mapOf("deviceId" to id, "state" to 1), dart.event("onEgWriteCallback"))
        assertEquals(listOf(5, 5), dart.events("onEgDeviceInfo").map { (it as Map<*, *>)["deviceValueType"] })
    }

    @Test
    fun errorPaths() {
        // Before any scan, connectEg still returns true, but no state event follows.
        assertEquals(true, call("connectEg", device(), 300))
        assertNull(dart.event("onEgConnectStateChanged"))
        connected()
        // Null data is reported as a failed write, with state 0.
        call("writeEg", device(mapOf("data" to null)))
        assertEquals(mapOf("deviceId" to id, "state" to 0), dart.event("onEgWriteCallback"))
        call("getEgDeviceDataWithId", item(2) + ("id" to 99))
        // An id past the last record gives an event with no time.
        assertEquals(null, (dart.event("onEgDeviceDataWithId") as Map<*, *>)["time"])
        assertEquals("notImplemented", dart.call(eg, "calibrateEg")!!.kind)
        (dart.top() as FlutterFragmentActivity).flutterEngine.detachFromActivity()
        // Once the engine is detached from the activity, connectEg answers false.
        assertEquals(false, call("connectEg", device()))
    }
}
