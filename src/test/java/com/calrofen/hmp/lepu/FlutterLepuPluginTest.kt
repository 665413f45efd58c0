package com.calrofen.hmp.lepu

import com.calrofen.hmp.launcher.DartSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The BP2W jobs, called as Dart calls them on the plugin MainActivity registers, against the BP2W stand-in. */
@RunWith(RobolectricTestRunner::class)
class FlutterLepuPluginTest {
    private val lepu = "com.calrofen.hmp/LepuBlePluginCallNative"
    private lateinit var dart: DartSide

    @Before
    fun start() {
        dart = DartSide().start()
        dart.send("com.calrofen.hmp/LepuBlePluginCallFlutter", "listen", null)
    }

    /**
     * Takes the reply's value, then lets waitMs pass (300 ms by default); the !! fails the test
     * when no reply came at all.
     */
    private fun call(method: String, arguments: Any? = null, waitMs: Long = 300): Any? =
        dart.call(lepu, method, arguments)!!.value.also { dart.pass(waitMs) }

    private fun connect() {
        assertEquals(true, call("startLepuScan"))
        assertEquals(true, call("lepuConnect", mapOf("deviceId" to dart.devices.bp2w.address), 500))
    }

    @Test
    fun scanFindsTheDeviceThenClearForgetsIt() {
        assertEquals(true, call("initLepuService"))
        connect()
        assertEquals(dart.devices.bp2w.address, (dart.event("onLepuDeviceFound") as Map<*, *>)["deviceId"])
        assertEquals(1, (call("getLepuDevices") as List<*>).size)
        assertEquals(true, call("stopLepuScan"))
        assertEquals(true, call("clearLepuDevices"))
        assertEquals(emptyList<Any>(), call("getLepuDevices"))
    }

    @Test
    fun connectAndDisconnectReportTheirStates() {
        connect()
        // States are Bp2wBleInterface's STATE_CONNECTED (1) and STATE_DISCONNECTED (2).
        assertEquals(mapOf("model" to 52, "state" to 1), dart.event("onLepuConnectStateChanged"))
        assertEquals(mapOf("result" to true), dart.event("onLepuDeviceReady"))
        assertEquals(true, call("lepuDisconnect"))
        assertEquals(mapOf("model" to 52, "state" to 2), dart.event("onLepuConnectStateChanged"))
    }

    @Test
    fun deviceInfoCarriesTheSerial() {
        connect()
        call("lepuGetDeviceInfo")
        assertEquals(dart.devices.bp2w.serial, (dart.event("onGetDeviceInfo") as Map<*, *>)["sn"])
    }

    @Test
    fun realTimeTaskGivesAllFourPayloadsUntilEnded() {
        connect()
        // Polling repeats every 200 ms, so 4.5 s gives about 22 polls, enough for all four payload
        // types to arrive.
        call("startRtTask", waitMs = 4500)
        call("endRtTask")
        val events = dart.events("onRtTask").map { it as Map<*, *> }
        assertEquals(setOf(0, 1, 2, 3), events.map { it["type"] }.toSet())
        assertTrue(events.filter { it["type"] == 2 }.all { ((it["data"] as Map<*, *>)["waveData"] as FloatArray).size == 25 })
        // Three more polling intervals pass with no new onRtTask event, which shows that endRtTask
        // stopped the polling.
        dart.pass(600)
        assertEquals(events.size, dart.events("onRtTask").size)
    }

    @Test
    fun fileListsAndAnEcgFileAreRead() {
        connect()
        call("lepuGetFileList", mapOf("type" to 1))
        assertEquals(listOf(128, 141), (dart.event("onGetBpFileList") as List<*>).map { (it as Map<*, *>)["sys"] })
        call("lepuGetFileList", mapOf("type" to 2))
        val ecg = dart.event("onGetEcgFileList") as List<*>
        // A file read takes a start, chunked data and an end exchange, hence the longer 1500 ms
        // wait.
        call("readLepuFile", mapOf("fileName" to (ecg[0] as Map<*, *>)["fileName"]), 1500)
        assertEquals(30, (dart.event("onReadFileComplete") as Map<*, *>)["duration"])
    }

    @Test
    fun writtenUserListIsReadBack() {
        connect()
        val user = mapOf("aid" to 9527, "uid" to 7, "firstName" to "Bo", "lastName" to "Chen", "birthday" to "", "height" to 175, "weight" to 68.5, "gender" to 1)
        assertEquals(true, call("lepuWriteUserList", mapOf("userList" to listOf(user)), 500))
        call("lepuGetFileList", mapOf("type" to 3))
        val read = (dart.event("onGetUserList") as List<*>).single() as Map<*, *>
        // The empty birthday written comes back as "0-0-0".
        assertEquals(listOf("Chen", 175, "0-0-0"), listOf(read["lastName"], read["height"], read["birthday"]))
    }

    @Test
    fun setConfigIsReadBack() {
        connect()
        call("lepuSetConfig", mapOf("config" to mapOf("isBeepSwitch" to false, "volume" to 2)))
        call("lepuGetConfig")
        val config = dart.event("onGetConfig") as Map<*, *>
        assertEquals(listOf(false, 2), listOf(config["isBeepSwitch"], config["volume"]))
    }

    @Test
    fun wifiListAndConfig() {
        connect()
        call("lepuGetWifiList", waitMs = 500)
        assertEquals(listOf("home-net", "office"), (dart.event("onLepuGetWifiList") as List<*>).map { (it as Map<*, *>)["ssid"] })
        call("lepuSetWifiConfig", mapOf("wifiConfig" to mapOf("option" to 1, "wifi" to mapOf("ssid" to "office", "pwd" to "s3cret"))))
        assertEquals(mapOf("result" to true), dart.event("onSetWifiConfig"))
        call("lepuGetWifiConfig")
        val read = dart.event("onLepuGetWifiConfig") as Map<*, *>
        assertEquals("office", (read["wifi"] as Map<*, *>)["ssid"])
        assertEquals(7200, (read["server"] as Map<*, *>)["port"])
    }

    @Test
    fun deleteEmptiesTheRecordsAndFactoryResetRestoresThem() {
        connect()
        assertEquals(true, call("lepuDeleteFile"))
        call("lepuGetFileList", mapOf("type" to 1))
        assertEquals(emptyList<Any>(), dart.event("onGetBpFileList"))
        assertEquals(true, call("lepuFactoryResetAll"))
        call("lepuGetFileList", mapOf("type" to 1))
        assertEquals(2, (dart.event("onGetBpFileList") as List<*>).size)
    }

    @Test
    fun errorPaths() {
        call("startLepuScan")
        // An address that the scan never found is refused, as are missing arguments in the next
        // line.
        assertEquals(false, call("lepuConnect", mapOf("deviceId" to "00:11:22:33:44:55")))
        assertEquals(false, call("lepuConnect", null))
        connect()
        // The list type must come under "type"; "kind" is refused.
        assertEquals(false, call("lepuGetFileList", mapOf("kind" to 1)))
        // Only the next reply is corrupted: its bad check makes the link drop the frame and count
        // the command as refused, so no event comes, and the following request succeeds.
        dart.devices.bp2w.corruptNextReply = true
        call("lepuGetDeviceInfo")
        assertNull(dart.event("onGetDeviceInfo"))
        call("lepuGetDeviceInfo")
        assertTrue(dart.event("onGetDeviceInfo") != null)
        // A method the plugin doesn't handle is answered as notImplemented rather than with a
        // value.
        assertEquals("notImplemented", dart.call(lepu, "lepuFirmware")!!.kind)
    }
}
