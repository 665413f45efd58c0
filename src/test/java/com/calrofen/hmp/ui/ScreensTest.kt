/*
 * Runs the native screens with Robolectric. Each test starts a DartSide and stores token "t1" in
 * the Flutter preferences. Pages are opened by sending method names on the app channel, and the
 * test taps views by id, optionally by row within a list. Outcomes are read from toasts, the top
 * activity, the reloadPage invokes the app sent back, and the uploads DartSide's server holds
 * under the token. Most tests first bind the device through the search page, because imports need
 * a connected device.
 */
package com.calrofen.hmp.ui

import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.blankj.utilcode.util.SPUtils
import com.calrofen.hmp.R
import com.calrofen.hmp.launcher.DartSide
import com.calrofen.hmp.main.BaseDialogFragment
import com.calrofen.hmp.utils.dataEcgSrc
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The native screens as a person uses them, against the BP2W stand-in and the server replacement. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val hmp = "com.calrofen.hmp"
    private lateinit var dart: DartSide

    @Before
    fun start() {
        dart = DartSide().start()
        // The server files uploads under this token, which is why held() is queried with "t1".
        dart.prefs(mapOf("flutter.key_token_key" to "t1"))
    }

    private fun open(method: String, arguments: Map<String, Any> = emptyMap()) {
        dart.send(hmp, method, arguments)
        // Half a second of simulated time lets the page start before it is used.
        dart.pass(500)
    }

    private fun bind() {
        open("searchecgPage")
        // The search page must list the device's row before it can be tapped.
        assertTrue(dart.screen().contains("text name: BP2W 0042  C4:7F:0E:52:00:42"))
        // Taps the connect button in row 0 of list rcv; after binding, MainActivity must be on
        // top.
        dart.tap("tv_connect_btn", "rcv", 0)
        dart.pass(1000)
        assertEquals("MainActivity", dart.top().javaClass.simpleName)
    }

    /**
     * Keeps only the reloadPage invokes and returns their arguments, e.g. [{page=bp}] after one BP
     * import.
     */
    private fun reloads() = dart.received.filter { it.kind == "invoke" && it.method == "reloadPage" }.map { it.value }

    @Test
    fun bpImportUploadsTheSelectedRecord() {
        bind()
        open("importBPDataPage")
        // Importing with no row selected only shows a toast.
        dart.tap("tv_import_btn")
        assertEquals("请选择需要导入的数据！", ShadowToast.getTextOfLatestToast())
        // Selects the second row (position 1) of the file list.
        dart.tap("cb_bp_item", "rcv_files", 1)
        dart.tap("tv_import_btn")
        dart.pass(500)
        // Exactly one reload, for the bp page, proves the import finished once.
        assertEquals(listOf(mapOf("page" to "bp")), reloads())
        val held = dart.server.held("bp", "t1")
        assertEquals(1, held.size())
        assertEquals(128, held[0].asJsonObject["shrink"].asInt)
    }

    @Test
    fun ecgImportReadsTheFilesAndUploadsThem() {
        bind()
        open("importEcgFilesPage")
        // Selects every file; the 3 s wait covers reading and uploading them.
        dart.tap("tv_sel_all")
        dart.tap("tv_import_btn")
        dart.pass(3000)
        assertEquals(listOf(mapOf("page" to "ecg")), reloads())
        assertEquals(2, dart.server.held("ecg", "t1").size())
        assertEquals(30, dart.server.held("ecg", "t1")[0].asJsonObject["duration"].asInt)
    }

    @Test
    fun importNeedsAConnectedDeviceAndAServer() {
        // Before any device is bound, the import is refused with a toast.
        open("importBPDataPage")
        dart.tap("tv_import_btn")
        assertEquals("请先连接设备！", ShadowToast.getTextOfLatestToast())
        dart.tap("iv_back")
        bind()
        /** Imports a page's first row: the user is told that it failed. */
        fun importFailsAndIsTold(page: String, item: String) {
            // Resets the toasts so the one checked comes from this import and not an earlier one.
            ShadowToast.reset()
            open(page)
            dart.tap(item, "rcv_files", 0)
            dart.tap("tv_import_btn")
            dart.pass(2000)
            assertEquals("导入失败，请重试", ShadowToast.getTextOfLatestToast())
        }
        // without a token the server refuses the upload (the app's store outlives a test's application)
        val prefs = SPUtils.getInstance("FlutterSharedPreferences")
        // Kept so it can be put back; the preferences outlive the test.
        val token = prefs.getString("flutter.key_token_key")
        prefs.remove("flutter.key_token_key")
        importFailsAndIsTold("importBPDataPage", "cb_bp_item")
        dart.tap("iv_back")
        importFailsAndIsTold("importEcgFilesPage", "cb_ecg_item")
        dart.tap("iv_back")
        // With the token restored, only the stopped server makes the next import fail.
        prefs.put("flutter.key_token_key", token)
        dart.server.stop()
        importFailsAndIsTold("importEcgFilesPage", "cb_ecg_item")
        // After a failed import the import page stays on top.
        assertEquals("ImportEcgFilesPage", dart.top().javaClass.simpleName)
    }

    @Test
    fun waveShowsTheLiveEcg() {
        bind()
        open("ecgwavePage")
        dart.pass(3000)
        // After 3 s the live heart rate of 72 is shown.
        assertEquals("心率: 72", dart.top().findViewById<TextView>(R.id.hr).text)
        // A null dataEcgSrc counts as empty, so this still fails cleanly when nothing arrived.
        assertTrue((dataEcgSrc.value?.size ?: 0) > 25)
    }

    /** A dialog that the system recreates, on rotation or a process restore, shows its texts again. */
    @Test
    fun dialogKeepsItsTextsWhenRecreated() {
        val page = Robolectric.buildActivity(EcgdetailPage::class.java).setup()
        BaseDialogFragment("删除该记录？", "确定", "取消").show(page.get().supportFragmentManager, BaseDialogFragment.TAG)
        dart.pass(100)
        // Recreating the activity makes the fragment manager rebuild the dialog from its saved
        // state.
        page.recreate()
        dart.pass(100)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The rebuilt dialog still carries the positive text it was created with.
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).text)
    }

    @Test
    fun detailShowsTheRecordGiven() {
        open("ecgdetailPage", mapOf("shortData" to listOf(0, 60, 355, 60, 0), "ecgId" to 12, "ecgTime" to "2024-03-05 08:15:00", "remark" to "after run"))
        val screen = dart.screen()
        // The screen dump is the failure message, so a mismatch shows what was on screen.
        assertTrue(screen.toString(), screen.containsAll(listOf("text tv_ecg_time: 2024-03-05 08:15:00", "text tv_ecg_remark: after run")))
    }
}
