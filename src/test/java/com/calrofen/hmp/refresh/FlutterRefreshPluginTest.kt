/*
 * Drives the thermometer plugin the way Dart does. Each test starts a DartSide, sends "listen" on
 * the CallFlutter channel, then invokes methods on the CallNative channel with a deviceId map. It
 * asserts on the replies and on the events DartSide recorded. The call helper unwraps each reply
 * and lets simulated time pass so callbacks land before the assertions. The last two tests skip
 * the channel and feed hand-built byte frames to the SDK's HistoryDataHandleBean and raw device
 * objects.
 */
package com.calrofen.hmp.refresh

import com.brinerex.ap.refresh_ble_sdk.DeviceManager
import com.brinerex.ap.refresh_ble_sdk.OnSingleDeviceStatusAndOperationCallback
import com.brinerex.ap.refresh_ble_sdk.bean.HistoryDataHandleBean
import com.calrofen.hmp.launcher.DartSide
import io.flutter.embedding.android.FlutterFragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The thermometer jobs, called as Dart calls them on the plugin MainActivity registers, against the thermometer stand-in. */
@RunWith(RobolectricTestRunner::class)
class FlutterRefreshPluginTest {
    /**
     * Name of the channel the plugin answers method calls on; every call below goes through it.
     */
    private val refresh = "com.calrofen.hmp/RefreshBlePluginCallNative"
    private lateinit var dart: DartSide
    /**
     * A getter, not a stored value: it reads the address from dart, so it is only valid after
     * start() has assigned dart.
     */
    private val id get() = dart.devices.thermometer.address

    @Before
    fun start() {
        // Must come first, since id and every helper depend on dart.
        dart = DartSide().start()
        // The listen is sent before the first native call, ahead of any event the tests later
        // read.
        dart.send("com.calrofen.hmp/RefreshBlePluginCallFlutter", "listen", null)
    }

    /** The SDK's managers are singletons that outlive a test's application: each test leaves the device disconnected. */
    @After
    fun disconnect() {
        // Runs after every test, including the one that never connects, so the plugin's disconnect
        // must tolerate a device that is not connected.
        call("refreshDisconnect", waitMs = 1000)
    }

    /**
     * The !! turns a missing reply within the 8 s timeout into a test failure. The reply's value
     * is returned only after waitMs of simulated time has passed, so events triggered by the call
     * are already recorded.
     */
    private fun call(method: String, arguments: Map<String, Any?>? = device(), waitMs: Long = 300): Any? =
        dart.call(refresh, method, arguments, timeoutMs = 8000)!!.value.also { dart.pass(waitMs) }

    /**
     * Map addition lets a deviceId key in extra replace the default one.
     */
    private fun device(extra: Map<String, Any?> = emptyMap()) = mapOf("deviceId" to id) + extra

    private fun connected() {
        // A wait of 0 starts polling for the found event right after the scan is accepted.
        assertEquals(0, call("refreshScanDevice", mapOf("isIBeacon" to false, "samplingInterval" to 10, "scanSeconds" to 5), 0))
        // The SDK scans in rounds and drops a request within 1 s of a round's start: the next round reports the device.
        repeat(70) { if (dart.event("onRefreshDeviceFound") == null) dart.pass(100) }
        // The 3 s wait covers the connect-state event that scanConnectAndDeviceInformation checks
        // next.
        assertEquals(true, call("refreshConnect", waitMs = 3000))
    }

    @Test
    fun scanConnectAndDeviceInformation() {
        connected()
        assertEquals(id, (dart.event("onRefreshDeviceFound") as Map<*, *>)["mac"])
        assertEquals(mapOf("status" to 0, "state" to 2, "mac" to id), dart.event("onRefreshConnectStateChanged"))
        assertEquals(20120, call("refreshGetVersion"))
        assertEquals("RT04230001", call("refreshGetSN"))
        // The explicit disconnect lets the test check its event; the @After disconnect then runs
        // on an already disconnected device.
        call("refreshDisconnect")
        assertEquals(0, (dart.event("onRefreshConnectStateChanged") as Map<*, *>)["state"])
    }

    @Test
    fun historyCountRecordsAndAck() {
        connected()
        call("refreshReceiveHisDataSumNum")
        // The count of 1 announced here matches the single history set read next.
        assertEquals(mapOf("count" to 1, "mac" to id), dart.event("onRefreshReceiveHisDataSumNum"))
        call("refreshReceiveHisData", waitMs = 1000)
        // The 1 s wait after the read request gives the history event time to arrive.
        val history = dart.event("onRefreshHisDataChanged") as Map<*, *>
        assertEquals(id, history["mac"])
        assertEquals(7, history["testId"])
        val values = (history["records"] as List<*>).map { ((it as Map<*, *>)["value"] as Number).toFloat() }
        assertEquals(listOf(36.5f, 36.8f, 37.2f), values)
        val times = (history["records"] as List<*>).map { ((it as Map<*, *>)["time"] as Number).toLong() }
        // zipWithNext turns the three record times into two gaps, e.g. t, t+60000, t+120000 gives
        // [60000, 60000], so the records are one minute apart.
        assertEquals(listOf(60_000L, 60_000L), times.zipWithNext { a, b -> b - a })
        // Acknowledges the history after it was read.
        assertEquals(true, call("refreshReceiveHisDataSuccess"))
    }

    /** A level set for the probe's channel (2) holds when another channel is set after it. */
    @Test
    fun intervalOnlyForChannelsOneToEightAndValuesOneToSix() {
        connected()
        // Channel 2 with interval 2 is accepted; its effect is checked on the samples below.
        assertEquals(true, call("refreshChangeDeviceDataInterval", device(mapOf("channel" to 2, "dataInterval" to 2))))
        // Setting channel 8 afterwards must not replace the level set for channel 2; the 1200 ms
        // wait lets the second setting settle before sampling.
        assertEquals(true, call("refreshChangeDeviceDataInterval", device(mapOf("channel" to 8, "dataInterval" to 1)), 1200))
        // Channel 9 is outside 1 to 8 and is refused.
        assertEquals(false, call("refreshChangeDeviceDataInterval", device(mapOf("channel" to 9, "dataInterval" to 2))))
        // Interval 7 is outside 1 to 6 and is refused.
        assertEquals(false, call("refreshChangeDeviceDataInterval", device(mapOf("channel" to 1, "dataInterval" to 7))))
        call("refreshDoStart", waitMs = 5000)
        val times = dart.events("onRefreshChannelDataRefreshed").map { ((it as Map<*, *>)["time"] as Number).toLong() }
        // After 5 s of sampling every gap between samples is 2000 ms. With fewer than two samples
        // the gap list would be empty and this assertion would fail.
        assertEquals(listOf(2000L), times.zipWithNext { a, b -> b - a }.distinct())
        call("refreshDoStop", waitMs = 1500)
    }

    @Test
    fun samplingSendsTemperaturesUntilStopped() {
        connected()
        // 2.5 s of sampling is enough for the two samples the next assertion needs.
        assertEquals(true, call("refreshDoStart", waitMs = 2500))
        val samples = dart.events("onRefreshChannelDataRefreshed").map { it as Map<*, *> }
        assertTrue(samples.size >= 2)
        assertEquals(1, samples[0]["channelNumber"])
        // The first sample is channel 1 at 36.5, within 0.01.
        assertEquals(36.5f, (samples[0]["value"] as Number).toFloat(), 0.01f)
        call("refreshDoStop", waitMs = 1500)
        // Counted after the stop and its 1.5 s wait; two more seconds must add no sample.
        val stopped = dart.events("onRefreshChannelDataRefreshed").size
        dart.pass(2000)
        assertEquals(stopped, dart.events("onRefreshChannelDataRefreshed").size)
    }

    @Test
    fun firmwareUpdateRestartsWithNewVersion() {
        connected()
        // The update call blocks the test for up to 30 s of simulated time so the whole transfer
        // finishes inside it.
        assertEquals(true, call("refreshUpdate", waitMs = 30000))
        // Status code 1 is reported before 0, and no other status codes.
        assertEquals(listOf(1, 0), dart.events("onRefreshOtaStatusChanged").map { (it as Map<*, *>)["code"] })
        assertEquals(100, (dart.event("onRefreshOtaProgressUpdate") as Map<*, *>)["progress"])
        // The device's firmware code moves from 20120, as read in the first test, to 20123.
        assertEquals(20123, dart.devices.thermometer.firmwareCode)
        // This first version read after the update is not checked; only the read after a further 3
        // s must return the new code.
        call("refreshGetVersion", waitMs = 3000)
        assertEquals(20123, call("refreshGetVersion"))
    }

    @Test
    fun unknownDeviceMissingArgumentsAndUnknownMethod() {
        // An address with no known device still gets an answer: the string "0".
        assertEquals("0", call("refreshGetSN", mapOf("deviceId" to "00:00:00:00:00:00")))
        // Null arguments give version 0 instead of an error.
        assertEquals(0, call("refreshGetVersion", null))
        // With no connected device the interval change is refused even for valid values.
        assertEquals(false, call("refreshChangeDeviceDataInterval", device(mapOf("channel" to 1, "dataInterval" to 2))))
        // Calls dart.call directly because call() returns only the value, and the kind is needed
        // here.
        assertEquals("notImplemented", dart.call(refresh, "refreshNoSuchMethod", null)!!.kind)
        // A scan request without samplingInterval and scanSeconds returns -1.
        assertEquals(-1, call("refreshScanDevice", mapOf("isIBeacon" to false)))
        (dart.top() as FlutterFragmentActivity).flutterEngine.detachFromActivity()
        // Once the engine is detached from its activity, connecting fails with false.
        assertEquals(false, call("refreshConnect"))
    }

    /** History packets join in order and are read only when they make up the declared length. */
    @Test
    fun historyIsReadOnlyWhenComplete() {
        // Eight leading bytes, then 36.6 as IEEE-754 bits written lowest byte first (shift 0, 8,
        // 16, 24).
        val record = byteArrayOf(24, 3, 9, 10, 30, 0, 0, 0) + java.lang.Float.floatToIntBits(36.6f).let { b -> ByteArray(4) { (b shr (8 * it)).toByte() } }
        // Zero-filled header of size bytes: 0x55 at 0, the type at 3, the declared length at 4.
        fun head(type: Int, size: Int, length: Int) = ByteArray(size).also { it[0] = 0x55; it[3] = type.toByte(); it[4] = length.toByte() }
        // An 18-byte header plus the 12-byte record is 30 bytes; the declared length is 18 + 12 -
        // 7 = 23.
        val whole = head(6, 18, 18 + 12 - 7) + record
        // Only the first 20 of 30 bytes are added, so handling finds the data incomplete.
        val partial = HistoryDataHandleBean().apply { addData(whole.copyOf(20)); handleTheData() }
        assertNull(partial.result)
        // The remaining 10 bytes complete the 30, so handling yields exactly one record.
        val ten = HistoryDataHandleBean().apply { addData(whole.copyOf(20)); addData(whole.copyOfRange(20, whole.size)); handleTheData() }
        assertEquals(36.6f, ten.result.historyDataList.single().value, 0.001f)
    }

    /**
     * The converter drops frames too short to read, maps an unknown channel to 0 and reads the battery byte;
     * a device with no callback registered for it takes frames and a failed connection quietly.
     */
    @Test
    fun converterFrameRules() {
        // Builds a device straight from the SDK's DeviceManager, bypassing the plugin.
        val device = DeviceManager.getInstance().genRawDeviceByName("R-TMP04 0009", "00:1B:10:04:00:09", false)
        val heard = mutableListOf<Pair<String, List<Any?>>>()
        // A dynamic proxy implements every callback method by recording its name and arguments and
        // returning null.
        device.registerCurrentDeviceStateCallback(java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(OnSingleDeviceStatusAndOperationCallback::class.java)) { _, method, args ->
            heard += method.name to (args?.toList() ?: emptyList()); null } as OnSingleDeviceStatusAndOperationCallback)
        // A frame is 0x55, 0, family, key, payload size, 0, the payload and a trailing 0, so it is
        // 7 bytes longer than its payload.
        fun frame(family: Int, key: Int, payload: ByteArray) =
            byteArrayOf(0x55, 0, family.toByte(), key.toByte(), payload.size.toByte(), 0) + payload + byteArrayOf(0)
        val temperature = java.lang.Float.floatToIntBits(36.6f).let { b -> ByteArray(4) { (b shr (8 * it)).toByte() } }
        // Three bytes are too short to read and produce no callback.
        device.onRecvData(device, byteArrayOf(0x55, 0, 0x0a))
        // An 8-byte payload without the float; since only one value is heard and it is 36.6, this
        // frame produces none.
        device.onRecvData(device, frame(0x0a, 1, byteArrayOf(24, 3, 9, 10, 30, 0, 9, 1)))
        // The same payload plus the 4 float bytes is the frame that produces the value: argument 0
        // is the channel (0) and argument 2 is the temperature.
        device.onRecvData(device, frame(0x0a, 1, byteArrayOf(24, 3, 9, 10, 30, 0, 9, 1) + temperature))
        // Family 3, key 1 carries the battery byte, reported as onBatteryRemaining(87).
        device.onRecvData(device, frame(3, 1, byteArrayOf(87)))
        val values = heard.filter { it.first == "onChannelDataRefreshed" }.map { it.second }
        assertEquals(1, values.size)
        assertEquals(0, values[0][0])
        assertEquals(36.6f, values[0][2] as Float, 0.001f)
        assertEquals(listOf(87), heard.single { it.first == "onBatteryRemaining" }.second)
        val unheard = DeviceManager.getInstance().genRawDeviceByName("R-TMP04 000A", "00:1B:10:04:00:0A", false)
        // No callback is registered for this device, so the test passes as long as neither call
        // throws.
        unheard.onRecvData(unheard, frame(3, 1, byteArrayOf(87)))
        unheard.onBLE_ConnectFailed()
    }
}
