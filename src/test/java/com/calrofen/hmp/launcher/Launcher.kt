package com.calrofen.hmp.launcher

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The start, run as users run it (see README.md): `./launch FILE` starts MyApplication and MainActivity
 * under Robolectric and plays the Dart side from FILE, a JSON object a line:
 *   {"channel": "...", "method": "...", "arguments": ...}   a call on a channel
 *   {"wait": 500}                                            lets 500 ms pass
 *   {"device": "scale", "do": "measure"}                      a person uses a device stand-in
 * Lines that are empty or start with # are skipped. It prints each line, every reply, event and
 * native-to-Dart call as it comes, and the activity on top after each line.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {

    @Test
    fun run() {
        val file = File(System.getProperty("calls") ?: error("give the calls file: ./launch FILE"))
        val dart = DartSide { println("  $it") }.start()
        println("started; top: ${dart.top().javaClass.name}")
        for (line in file.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            println("> $line")
            val json = JsonParser.parseString(line).asJsonObject
            if (json.has("wait")) {
                dart.pass(json["wait"].asLong)
            } else if (json.has("device")) {
                dart.devices.act(json["device"].asString, json["do"].asString)
                dart.pass(100)
            } else {
                dart.send(json["channel"].asString, json["method"].asString, json["arguments"]?.let(::toDart))
                dart.pass(100)
            }
            println("  top: ${dart.top().javaClass.name}")
        }
    }

    /** Converts JSON as Dart's values reach Java: whole numbers as Integer, or Long when larger. */
    private fun toDart(json: JsonElement): Any? = when {
        json.isJsonNull -> null
        json.isJsonArray -> json.asJsonArray.map(::toDart)
        json.isJsonObject -> json.asJsonObject.entrySet().associateTo(LinkedHashMap()) { it.key to toDart(it.value) }
        json.asJsonPrimitive.isBoolean -> json.asBoolean
        json.asJsonPrimitive.isString -> json.asString
        else -> json.asBigDecimal.let { n ->
            if (n.scale() > 0 || n.toPlainString().contains('.')) n.toDouble()
            else n.toLong().let { if (it in Int.MIN_VALUE..Int.MAX_VALUE) it.toInt() else it }
        }
    }
}
