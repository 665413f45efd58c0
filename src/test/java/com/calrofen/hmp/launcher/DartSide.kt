package com.calrofen.hmp.launcher

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.content.pm.PackageManager
import android.os.Looper
import com.calrofen.hmp.MainActivity
import dalvik.system.CloseGuard
import com.calrofen.hmp.devices.DeviceStandIns
import com.calrofen.hmp.server.AppServer
import com.calrofen.hmp.utils._bleState
import com.google.gson.Gson
import io.flutter.embedding.engine.dart.DartMessenger
import io.flutter.plugin.common.MethodCall
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.Collections

/**
 * Plays the Dart side of the app under Robolectric: starts MyApplication and MainActivity as a user's
 * phone would (Bluetooth on, the manifest's permissions granted, the device stand-ins in range, the
 * calendar provider stand-in installed, the app's server setting pointed at the server replacement), calls
 * the channels through the stand-in messenger, and records every reply, event and native-to-Dart call.
 * Activities that the app starts are started too; the last one standing is on top.
 */
class DartSide(private val print: (String) -> Unit = {}) {

    /** What Dart received: a reply, an event or a native-to-Dart method call. */
    data class Received(val kind: String, val channel: String, val method: String?, val value: Any?) {
        override fun toString() = "$kind $channel${method?.let { ".$it" } ?: ""}: ${encode(value)}"
    }

    val app = RuntimeEnvironment.getApplication()
    val received: MutableList<Received> = Collections.synchronizedList(ArrayList())
    val devices = DeviceStandIns(app)
    val server = AppServer()
    lateinit var calendar: CalendarProviderStandIn
    private val activities = ArrayList<ActivityController<out Activity>>()
    lateinit var messenger: DartMessenger

    fun start(): DartSide {
        CloseGuard.setEnabled(false)
        _bleState.value = false // as in a new process; the tests share one
        shadowOf(app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        // requestedPermissions is null when the manifest requests none.
        shadowOf(app).grantPermissions(*(info.requestedPermissions ?: emptyArray()))
        devices.putInRange()
        calendar = Robolectric.setupContentProvider(CalendarProviderStandIn::class.java, "com.android.calendar")
        System.setProperty("hmp.server.url", server.start())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        activities += main
        messenger = main.get().flutterEngine.dartExecutor.binaryMessenger as DartMessenger
        // Native-to-Dart traffic arrives as channel plus payload. A MethodCall is native invoking
        // Dart; anything else is an event envelope.
        messenger.setDartReceiver { message, reply ->
            val (channel, payload) = (message as Array<*>).let { it[0] as String to it[1] }
            val got = if (payload is MethodCall) Received("invoke", channel, payload.method, payload.arguments)
            else Received("event", channel, null, unwrap(payload))
            record(got)
            // Invocations get a null success envelope, events get no reply.
            reply.reply(if (payload is MethodCall) listOf(null) else null)
        }
        settle()
        return this
    }

    /** Calls a method on a channel as Dart does; the reply is recorded when it comes. */
    fun send(channel: String, method: String, arguments: Any?) {
        // No handler counts as an answer, so call returns at once instead of waiting out its
        // timeout.
        if (!messenger.hasHandler(channel)) {
            record(Received("no handler", channel, method, null))
            return
        }
        messenger.sendFromDart(channel, MethodCall(method, arguments)) { reply ->
            record(Received(replyKind(reply), channel, method, unwrap(reply)))
        }
        settle()
    }

    /** Calls and waits (simulated time, at most timeoutMs) for the reply, which it returns. */
    fun call(channel: String, method: String, arguments: Any? = null, timeoutMs: Long = 5000): Received? {
        val before = received.size
        send(channel, method, arguments)
        var waited = 0L
        // Polls in 10 ms steps of simulated time, so it can wait up to timeoutMs + 10.
        while (waited <= timeoutMs) {
            synchronized(received) {
                // Replies may be recorded from other threads, hence the lock on the list.
                received.drop(before).firstOrNull { it.channel == channel && it.method == method && it.kind != "invoke" }
            }?.let { return it }
            pass(10)
            waited += 10
        }
        return null
    }

    /** Lets time pass: the main looper runs what is due while background threads go on. */
    fun pass(ms: Long) {
        var left = ms
        while (left > 0) {
            // Real sleep alongside simulated time lets background threads progress. pass(25) steps
            // 10, 10, 5.
            val step = minOf(left, 10L)
            Thread.sleep(step)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            settle()
            left -= step
        }
    }

    fun top(): Activity = activities.last().get()

    /** Sets the Dart side's shared preferences (strings, whole numbers as Dart stores them, booleans). */
    fun prefs(values: Map<String, Any?>) {
        val editor = app.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
        for ((key, value) in values) {
            when (value) {
                // Dart stores whole numbers as longs, so every number is written as a long and
                // fractions are dropped.
                null -> editor.remove(key)
                is Boolean -> editor.putBoolean(key, value)
                is Number -> editor.putLong(key, value.toLong())
                else -> editor.putString(key, value.toString())
            }
        }
        // commit writes at once, so the app reads the values on its next access.
        editor.commit()
    }

    /** Taps the view with this id name on the screen on top, or in the given row of a list there. */
    fun tap(id: String, list: String? = null, row: Int = 0) {
        val activity = top()
        fun idOf(name: String) = activity.resources.getIdentifier(name, "id", activity.packageName)
        val root: View = if (list == null) activity.window.decorView else {
            val recycler = activity.findViewById<RecyclerView>(idOf(list))
            // A fixed 1080x1920 layout makes the list bind its rows; an unlaid list has no view
            // holders.
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            recycler.layout(0, 0, 1080, 1920)
            recycler.findViewHolderForAdapterPosition(row)?.itemView ?: error("$list has no row $row")
        }
        val view = root.findViewById<View>(idOf(id)) ?: error("no view $id on ${activity.javaClass.simpleName}")
        view.performClick()
        settle()
    }

    private var toastsSeen = 0

    /** The screen on top as a person sees it: its views' texts and images, new toasts, open dialogs. */
    fun screen(): List<String> {
        val lines = ArrayList<String>()
        val activity = top()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            // Entry names are looked up only for positive ids, and a failed lookup leaves the view
            // unnamed.
            val id = if (view.id > 0) runCatching { activity.resources.getResourceEntryName(view.id) }.getOrNull() else null
            when (view) {
                is TextView -> if (view.text.isNotEmpty()) lines += "text${id?.let { " $it" } ?: ""}: ${view.text}"
                is ImageView -> if (id != null) lines += "image $id: " + (view.drawable?.let {
                    // A drawable not made from a resource reports 0 and shows as "none".
                    shadowOf(it).createdFromResId.takeIf { res -> res != 0 }?.let { res -> activity.resources.getResourceEntryName(res) }
                } ?: "none") + if (view.isSelected) " (selected)" else ""
                is RecyclerView -> lines += "list ${id ?: ""}: ${view.adapter?.itemCount ?: 0} rows"
            }
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        val toasts = shadowOf(app).shownToasts
        // Only the latest toast's text shows, however many appeared since the last call.
        if (toasts.size > toastsSeen) lines += "toast: ${ShadowToast.getTextOfLatestToast()}"
        toastsSeen = toasts.size
        for (dialog: Dialog in ShadowDialog.getShownDialogs().filter { it.isShowing }) {
            lines += "dialog: " + ((shadowOf(dialog) as? ShadowAlertDialog)?.message ?: dialog.javaClass.simpleName)
        }
        return lines
    }

    /** Draws the screen on top into a PNG file. */
    fun screenshot(file: File): File {
        val view = top().window.decorView
        // At least 1x1, as a bitmap cannot be zero-sized.
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** The arguments of the last event with this method that came on an event channel, or null. */
    fun event(method: String): Any? = synchronized(received) {
        // Events were unwrapped into maps holding the method and its arguments.
        received.lastOrNull { it.kind == "event" && (it.value as? Map<*, *>)?.get("method") == method }
    }?.let { (it.value as Map<*, *>)["arguments"] }

    fun events(method: String): List<Any?> = synchronized(received) {
        received.filter { it.kind == "event" && (it.value as? Map<*, *>)?.get("method") == method }
    }.map { (it.value as Map<*, *>)["arguments"] }

    /** Runs what is due on the main looper, starts the activities asked for, closes finished ones. */
    fun settle() {
        shadowOf(Looper.getMainLooper()).idle()
        while (true) {
            // Starting one activity may request another, so this loops until none is pending.
            val intent: Intent = shadowOf(app).nextStartedActivity ?: break
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            activities += Robolectric.buildActivity(cls, intent).setup()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Finishing activities are closed top down. The first one always stays, and the new top is
        // resumed.
        while (activities.size > 1 && activities.last().get().isFinishing) {
            activities.removeAt(activities.size - 1).pause().stop().destroy()
            activities.last().resume()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun record(got: Received) {
        received += got
        print(got.toString())
    }

    companion object {
        private fun replyKind(reply: Any?) = when {
            // A null reply means not implemented, a one-element list success, anything longer an
            // error.
            reply == null -> "notImplemented"
            (reply as List<*>).size == 1 -> "success"
            else -> "error"
        }

        /**
         * A one-element envelope gives its element; a longer list stays whole.
         */
        private fun unwrap(envelope: Any?): Any? = (envelope as? List<*>)?.let { if (it.size == 1) it[0] else it }

        private val gson = Gson()

        /** JSON of a value as Flutter's standard codec carries it; anything else is named as unsupported. */
        fun encode(value: Any?): String = when (value) {
            null, is Boolean, is Number -> value.toString()
            is String -> gson.toJson(value)
            is ByteArray -> value.joinToString(",", "[", "]")
            is IntArray -> value.joinToString(",", "[", "]")
            is LongArray -> value.joinToString(",", "[", "]")
            is FloatArray -> value.joinToString(",", "[", "]")
            is DoubleArray -> value.joinToString(",", "[", "]")
            is List<*> -> value.joinToString(",", "[", "]") { encode(it) }
            is Map<*, *> -> value.entries.joinToString(",", "{", "}") { encode(it.key) + ":" + encode(it.value) }
            else -> "<unsupported ${value.javaClass.name}>"
        }
    }
}
