package com.calrofen.hmp.launcher

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start, run as users run it (see README.md): `./launch FILE` starts MyApplication and MainActivity
 * under Robolectric and plays the Dart side from FILE, a JSON object a line:
 *   {"channel": "...", "method": "...", "arguments": ...}   a call on a channel
 *   {"wait": 500}                                            lets 500 ms pass
 *   {"device": "scale", "do": "measure", "weight": 58.3}      a person uses a device stand-in (values: README.md)
 *   {"prefs": {"flutter.key_token_key": "..."}}               sets the Dart side's shared preferences
 *   {"tap": "tv_import_btn"}                                 taps a view of the screen on top by its id
 *   {"tap": "cb_bp_item", "list": "rcv_files", "row": 0}     taps a view in a row of a list
 *   {"screen": "name"}                                       prints the screen on top (texts, images,
 *                                                            toasts, dialogs) and saves target/screens/name.png
 *   {"server": "device"}                                     prints what the app's server holds (device, bp,
 *                                                            ecg) under the token in the Dart preferences
 * Lines that are empty or start with # are skipped. It prints each line, every reply, event and
 * native-to-Dart call as it comes, and the activity on top after each line.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {

    @Test
    fun run() {
        // The run stops with this message when the calls system property is not given.
        val file = File(System.getProperty("calls") ?: error("give the calls file: ./launch FILE"))
        val dart = DartSide { println("  $it") }.start()
        println("started; top: ${dart.top().javaClass.name}")
        // Lines are trimmed before the checks, so blank lines of spaces and indented # lines are
        // skipped too.
        for (line in file.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            println("> $line")
            // Each line must hold one JSON object; an array or a bare value stops the run here.
            val json = JsonParser.parseString(line).asJsonObject
            // The first key found wins, in the order wait, prefs, tap, screen, server, device; a
            // line with none of them must carry channel and method or the run stops.
            if (json.has("wait")) {
                dart.pass(json["wait"].asLong)
            } else if (json.has("prefs")) {
                dart.prefs(json["prefs"].asJsonObject.entrySet().associate { it.key to toDart(it.value) })
            } else if (json.has("tap")) {
                // A tap without a row taps row 0.
                dart.tap(json["tap"].asString, json["list"]?.asString, json["row"]?.asInt ?: 0)
                dart.pass(100)
            } else if (json.has("screen")) {
                dart.screen().forEach { println("  | $it") }
                println("  screenshot: " + dart.screenshot(File("target/screens/${json["screen"].asString}.png")))
            } else if (json.has("server")) {
                val token = dart.app.getSharedPreferences("FlutterSharedPreferences", 0).getString("flutter.key_token_key", "")!!
                // The printed holdings are cut to 400 characters.
                println("  server holds ${json["server"].asString}: " + dart.server.held(json["server"].asString, token).toString().take(400))
            } else if (json.has("device")) {
                @Suppress("UNCHECKED_CAST")
                dart.devices.act(json["device"].asString, json["do"].asString, toDart(json) as Map<String, Any?>)
                dart.pass(100)
            } else {
                dart.send(json["channel"].asString, json["method"].asString, json["arguments"]?.let(::toDart))
                // Every call, tap and device step is followed by 100 ms so its replies print
                // before the top activity.
                dart.pass(100)
            }
            println("  top: ${dart.top().javaClass.name}")
        }
    }

    /** Converts JSON as Dart's values reach Java: whole numbers as Integer, or Long when larger. */
    private fun toDart(json: JsonElement): Any? = when {
        // For example, 5 gives Integer 5, 3000000000 gives Long, 58.3 and 2.0 give Double, and 1e2
        // gives Integer 100, as its plain form has no point.
        json.isJsonNull -> null
        json.isJsonArray -> json.asJsonArray.map(::toDart)
        // A LinkedHashMap keeps the keys in the order the line gives them.
        json.isJsonObject -> json.asJsonObject.entrySet().associateTo(LinkedHashMap()) { it.key to toDart(it.value) }
        json.asJsonPrimitive.isBoolean -> json.asBoolean
        json.asJsonPrimitive.isString -> json.asString
        else -> json.asBigDecimal.let { n ->
            if (n.scale() > 0 || n.toPlainString().contains('.')) n.toDouble()
            else n.toLong().let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it }
        }
    }
}
