// Replacement for the app's server, whose code and address are not in the project: on the JDK's HTTP
// server, on this machine, it stores the devices and records the app posts under the user's token
// (the "token" header) and answers from what it holds. POST device/save, bp/batchSave, ecg/batchSave
// store; GET device/list, bp/list, ecg/list read back. A request without a token is refused (401).
package com.calrofen.hmp.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

class AppServer {
    private var server: HttpServer? = null
    private val stores = mapOf("device" to HashMap<String, JsonArray>(), "bp" to HashMap(), "ecg" to HashMap())

    /** Starts on the loopback address and returns the base URL the app is pointed at. */
    fun start(): String {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange -> exchange.use { answer(it) } }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}/"
    }

    fun stop() {
        server?.stop(0)
    }

    /** What the server holds of a kind (device, bp, ecg) for a token. */
    @Synchronized
    fun held(kind: String, token: String): JsonArray = stores.getValue(kind)[token]?.deepCopy() ?: JsonArray()

    @Synchronized
    private fun answer(exchange: HttpExchange) {
        val token = exchange.requestHeaders.getFirst("token")
        if (token.isNullOrEmpty()) return reply(exchange, 401, "no token", null)
        val parts = exchange.requestURI.path.trim('/').split('/')
        val store = stores[parts.getOrNull(0)] ?: return reply(exchange, 404, "not found", null)
        val held = store.getOrPut(token) { JsonArray() }
        when ("${exchange.requestMethod} ${parts.getOrNull(1)}") {
            "POST save" -> JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject.let {
                held.removeAll { old -> old.asJsonObject["bluMac"] == it["bluMac"] }
                held.add(it)
                reply(exchange, 200, "ok", it)
            }
            "POST batchSave" -> JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject["list"].asJsonArray.let {
                held.addAll(it)
                reply(exchange, 200, "ok", JsonObject().apply { addProperty("saved", it.size()) })
            }
            "GET list" -> reply(exchange, 200, "ok", held)
            else -> reply(exchange, 404, "not found", null)
        }
    }

    private fun reply(exchange: HttpExchange, status: Int, msg: String, data: JsonElement?) {
        val body = JsonObject().apply {
            addProperty("code", if (status == 200) 0 else status)
            addProperty("msg", msg)
            add("data", data)
        }.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }
}
