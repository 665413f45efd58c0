/*
 * Drives the app's main method channel the way Dart does, through DartSide, with saved preferences
 * holding a token and one user. Reminders go through setAlarmClock and delAlarmClock and are
 * checked in the calendar provider's tables. The device tests first bind the paired device through
 * the search page, then check what Dart was told, what the server holds and what the preferences
 * keep.
 */
package com.calrofen.hmp.channel

import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import com.calrofen.hmp.launcher.DartSide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's own channel, called as Dart calls it on the plugin MainActivity constructs. */
@RunWith(RobolectricTestRunner::class)
class FlutterChannelPluginTest {
    private val hmp = "com.calrofen.hmp"
    private lateinit var dart: DartSide
    /**
     * The seven repeat flags start at Sunday: flags at positions 1, 3 and 5 give the
     * BYDAY=MO,WE,FR rule checked below.
     */
    private val reminder = mapOf("title" to "Measure BP", "notes" to "morning", "startTime" to 1765778400000L,
        "endTime" to 1765782000000L, "repeatArray" to listOf(0, 1, 0, 1, 0, 1, 0))

    @Before
    fun start() {
        dart = DartSide().start()
        // The user list is JSON held in a string preference, with the units written into height
        // and weight; the file-list test reads them back as numbers.
        dart.prefs(mapOf("flutter.key_token_key" to "t1", "flutter.key_user_list" to
            """{"data":[{"realName":"Ann Lee","birthday":"1985-4-12","height":"168cm","weight":"62.5kg","sex":0,"nickName":"Ann"}]}"""))
    }

    /**
     * Only the method calls that native code made on Dart, filtered by method name and kept in
     * order.
     */
    private fun invoked(method: String) = dart.received.filter { it.kind == "invoke" && it.method == method }.map { it.value }

    /**
     * Opens the search page, taps the connect button in the list's first row, then lets time pass
     * so the connection and its reports complete.
     */
    private fun bind() {
        dart.send(hmp, "searchecgPage", emptyMap<String, Any>())
        dart.pass(300)
        dart.tap("tv_connect_btn", "rcv", 0)
        dart.pass(1000)
    }

    @Test
    fun reminderIsStoredFoundAndDeleted() {
        assertEquals("success", dart.call(hmp, "setAlarmClock", reminder)!!.value)
        // Setting the same reminder twice still leaves one event, while the reminders table then
        // holds two rows.
        assertEquals("success", dart.call(hmp, "setAlarmClock", reminder)!!.value)
        val events = dart.calendar.rows("events")
        assertEquals(1, events.size)
        assertEquals("FREQ=WEEKLY;INTERVAL=1;WKST=SU;BYDAY=MO,WE,FR,", events[0].getAsString("rrule"))
        assertEquals(2, dart.calendar.rows("reminders").size)
        assertEquals("success", dart.call(hmp, "delAlarmClock", reminder)!!.value)
        assertTrue(dart.calendar.rows("events").isEmpty())
        // A second delete finds nothing and comes back as an error rather than a value.
        assertEquals("error", dart.call(hmp, "delAlarmClock", reminder)!!.kind)
    }

    @Test
    fun reminderIsSetAndDeletedBesideAnEventWithNoDescription() {
        // An event the app did not write, with no description, shares the reminder's start time;
        // deleting the reminder must leave it in place.
        RuntimeEnvironment.getApplication().contentResolver.insert(CalendarContract.Events.CONTENT_URI,
            ContentValues().apply { put("title", "Dentist"); put("dtstart", reminder["startTime"] as Long) })
        assertEquals("success", dart.call(hmp, "setAlarmClock", reminder)!!.value)
        assertEquals("success", dart.call(hmp, "delAlarmClock", reminder)!!.value)
        assertEquals(listOf("Dentist"), dart.calendar.rows("events").map { it.getAsString("title") })
    }

    @Test
    fun bindingTellsDartAndTheServer() {
        bind()
        // One connection report with an empty serial and the MAC, one state change to 1 and one
        // warning prompt; the server then holds the device's serial under the saved token.
        assertEquals(listOf(mapOf("sn" to "", "mac" to dart.devices.bp2w.address)), invoked("ecgConn"))
        assertEquals(listOf(1), invoked("onBleStateChanged"))
        assertEquals(1, invoked("jumpWarnRemind").size)
        assertEquals("23B100042", dart.server.held("device", "t1")[0].asJsonObject["sn"].asString)
    }

    @Test
    fun connectionFollowsConnDisconnAndWritesTheUserList() {
        bind()
        // connEcg answers "0" while the device is linked and "1" once disConnEcg has dropped it
        // and state 2 was sent.
        assertEquals("0", dart.call(hmp, "connEcg", mapOf("mac" to dart.devices.bp2w.address))!!.value)
        dart.send(hmp, "disConnEcg", mapOf("mac" to dart.devices.bp2w.address))
        dart.pass(300)
        assertEquals(2, invoked("onBleStateChanged").last())
        assertEquals("1", dart.call(hmp, "connEcg", mapOf("mac" to dart.devices.bp2w.address))!!.value)
        dart.pass(800)
        // Listening on the callback channel before asking for files lets the user-list event reach
        // Dart.
        dart.send("com.calrofen.hmp/LepuBlePluginCallFlutter", "listen", null)
        dart.call("com.calrofen.hmp/LepuBlePluginCallNative", "lepuGetFileList", mapOf("type" to 3))
        dart.pass(300)
        val user = (dart.event("onGetUserList") as List<*>).single() as Map<*, *>
        // The preference user's realName becomes firstName, and "168cm" and "62.5kg" come back as
        // the numbers 168 and 62.5.
        assertEquals(listOf("Ann Lee", 168, 62.5), listOf(user["firstName"], user["height"], user["weight"]))
    }

    @Test
    fun settingIsReadBackOncePerCall() {
        bind()
        assertEquals("0", dart.call(hmp, "ecgSetting", mapOf("isSoundOn" to 0, "volume" to 3))!!.value)
        dart.pass(300)
        // Read twice, to show that the stored setting, with isSoundOn 0 as false, comes back the
        // same on each call.
        assertEquals(mapOf("isSoundOn" to false, "volume" to 3), dart.call(hmp, "getEcgInfo", emptyMap<String, Any>())!!.value)
        assertEquals(mapOf("isSoundOn" to false, "volume" to 3), dart.call(hmp, "getEcgInfo", emptyMap<String, Any>())!!.value)
    }

    @Test
    fun removeForgetsTheBoundDevice() {
        bind()
        val prefs = dart.app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        assertEquals(dart.devices.bp2w.address, prefs.getString("BP2W_MAC", null))
        dart.send(hmp, "removeEcg", emptyMap<String, Any>())
        // Both bound-device keys are removed, and ecgFirmware gets no answer at all.
        assertFalse(prefs.contains("BP2W_MAC") || prefs.contains("BP2W_SN"))
        assertEquals("notImplemented", dart.call(hmp, "ecgFirmware", emptyMap<String, Any>())!!.kind)
    }
}
