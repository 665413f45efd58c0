package com.calrofen.hmp.devices

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import com.brinerex.ap.refresh_ble_sdk.UUID_Config
import com.telink.ota.ble.OtaController
import java.util.Calendar

/**
 * A Refresh thermometer (R-TMP04): answers the SDK's 55-frames (family, key, length low and high,
 * payload, check byte) from what it holds: firmware 2.1.20 (code 20120) with its serial number pushed
 * beside it, battery, history packets (their count, then each on request until acknowledged); it tells
 * a new connection that it is idle; while sampling it sends its probe's temperature (channel 1 of
 * 0..7) every level seconds, the level last set for that channel (1 to 6; one second a level). Its
 * history goes out on the history characteristic in the layout HistoryDataHandleBean reads. It takes
 * an OTA on its OTA characteristic, checking each packet's number and CRC and the end packet's count,
 * refuses a broken transfer with a notification at once, and after a good one restarts with the
 * firmware code of the version text (major.minor.patch) the image carries.
 */
class ThermometerStandIn(context: Context) : GattStandIn(context, "00:1B:10:04:00:01", "R-TMP04 0001") {
    val serial = "RT04230001"
    var firmwareCode = 20120
        private set
    private val service = BluetoothGattService(UUID_Config.UUID_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY)
    private val write = characteristic(UUID_Config.UUID_NOTIFY_WRITE.toString(), BluetoothGattCharacteristic.PROPERTY_WRITE)
    private val notify = characteristic(UUID_Config.UUID_NOTIFY.toString(), BluetoothGattCharacteristic.PROPERTY_NOTIFY)
    private val history = characteristic(UUID_Config.UUID_NOTIFY_HIS.toString(), BluetoothGattCharacteristic.PROPERTY_NOTIFY)
    private val otaService = BluetoothGattService(java.util.UUID.fromString("5b8e7a10-3c41-4f6e-9d2a-1f0c6b7e8a01"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
    private val ota = characteristic("5b8e7a11-3c41-4f6e-9d2a-1f0c6b7e8a01", BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or BluetoothGattCharacteristic.PROPERTY_NOTIFY)
    private var pending = ByteArray(0)
    private var stateReported = false
    private var sampling = false
    private var temperature = 36.4f
    /**
     * One level per channel; the default 1 samples every second.
     */
    private val levels = IntArray(8) { 1 }
    private val probe = 1
    private val histories = mutableListOf(listOf(36.5f, 36.8f, 37.2f))
    private var otaImage: ByteArray? = null
    /**
     * Wall time minus uptime at construction. Adding the looper's uptime later gives a wall clock
     * that advances with simulated time.
     */
    private val wallAtStart = System.currentTimeMillis() - android.os.SystemClock.uptimeMillis()

    init {
        service.addCharacteristic(write)
        service.addCharacteristic(notify)
        service.addCharacteristic(history)
        otaService.addCharacteristic(ota)
    }

    override fun services() = listOf(service, otaService)

    /** Like a one-link peripheral, it stops advertising while connected. */
    override fun onConnected() {
        // Reset on each connection, so every new link gets the idle report again.
        stateReported = false
        advertise(false)
    }

    override fun onDisconnected() = advertise(true)

    override fun onWrite(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        // OTA writes never enter the frame buffer, so they cannot corrupt a half-received command.
        if (characteristic.uuid == ota.uuid) return onOta(value)
        pending += value
        // A frame's 6-byte head must arrive in one write: a shorter piece, or one not starting
        // with 0x55, clears the buffer instead of waiting for more.
        if (pending.size < 6 || pending[0] != 0x55.toByte()) return run { pending = ByteArray(0) }
        // The frame is complete at head plus payload, little-endian length; length bytes 0x03,0x00
        // give 9 bytes. Anything past that, such as the check byte, is dropped with the buffer.
        val size = 6 + ((pending[4].toInt() and 0xFF) or ((pending[5].toInt() and 0xFF) shl 8))
        if (pending.size < size) return
        val frame = pending
        pending = ByteArray(0)
        answer(frame[2].toInt(), frame[3].toInt(), frame.copyOfRange(6, size))
    }

    /**
     * Head 0x55, 0, family, key, length low, length high; then the payload and 0xCC. A 9-byte
     * payload makes a 16-byte frame.
     */
    private fun frame(family: Int, key: Int, payload: ByteArray) =
        byteArrayOf(0x55, 0, family.toByte(), key.toByte(), payload.size.toByte(), (payload.size shr 8).toByte()) + payload + byteArrayOf(0xCC.toByte())

    private fun send(family: Int, key: Int, payload: ByteArray = ByteArray(0), delayMs: Long = 5) {
        notify(notify, frame(family, key, payload), delayMs)
    }

    /** Its clock runs on the looper's time, so samples are stamped as far apart as they were sent. */
    private fun now() = Calendar.getInstance().apply { timeInMillis = wallAtStart + android.os.SystemClock.uptimeMillis() }

    private fun timeBytes(c: Calendar) = byteArrayOf((c[Calendar.YEAR] % 100).toByte(), (c[Calendar.MONTH] + 1).toByte(),
        c[Calendar.DAY_OF_MONTH].toByte(), c[Calendar.HOUR_OF_DAY].toByte(), c[Calendar.MINUTE].toByte(), c[Calendar.SECOND].toByte())

    private fun floatLe(v: Float) = java.lang.Float.floatToIntBits(v).let { b -> ByteArray(4) { (b shr (8 * it)).toByte() } }

    private fun answer(family: Int, key: Int, payload: ByteArray) {
        // Bound to no user, it reports itself idle (0x09/0x03) after the first command of a new connection.
        if (!stateReported) send(9, 3, delayMs = 700).also { stateReported = true }
        when (family to key) {
            1 to 3 -> {
                // Firmware 20120 goes out as 2, 1, 20: code / 10000, code / 100 % 100, code % 100.
                send(1, 3, byteArrayOf(2, 1, 0, 0, 0, (firmwareCode / 10000).toByte(), (firmwareCode / 100 % 100).toByte(), (firmwareCode % 100).toByte(), 0))
                // The serial follows 30 ms later, after the version answer.
                send(1, 7, serial.toByteArray(), delayMs = 30)
            }
            3 to 1 -> send(3, 1, byteArrayOf(87))
            2 to 1 -> send(2, key)
            2 to 6 -> {
                // Only the first 8 bytes count; a level outside 1..6 leaves that channel's level
                // unchanged.
                payload.take(8).forEachIndexed { i, level -> if (level in 1..6) levels[i] = level.toInt() }
                send(2, key)
            }
            2 to 2 -> {
                send(2, 2)
                // A second start command must not schedule a second loop, which would double the
                // sample rate.
                if (!sampling) {
                    sampling = true
                    main.postDelayed(object : Runnable {
                        override fun run() {
                            // After a stop, the pending run ends here without rescheduling.
                            if (!sampling) return
                            // Rises 0.1 a sample and returns to 36.4 once at or above 37.0.
                            temperature = if (temperature >= 37.0f) 36.4f else temperature + 0.1f
                            // 12 bytes: 6 time bytes, probe channel, a 1, then the temperature as
                            // a little-endian float.
                            send(0x0a, 1, timeBytes(now()) + byteArrayOf(probe.toByte(), 1) + floatLe(temperature))
                            // The level is read on every run, so a new level applies from the next
                            // sample.
                            main.postDelayed(this, levels[probe] * 1000L)
                        }
                    }, levels[probe] * 1000L)
                }
            }
            2 to 3 -> {
                sampling = false
                send(2, 3)
            }
            // The count is one byte.
            0x0a to 8 -> send(0x0a, 8, byteArrayOf(histories.size.toByte()))
            // Sends the oldest packet without removing it; it stays until acknowledged. With none
            // left there is no answer.
            0x0a to 2 -> histories.firstOrNull()?.let(::sendHistory)
            0x0a to 4 -> histories.removeFirstOrNull()
        }
    }

    /** One history: a 30-byte head (type 2, length, test, app user, device user and wear part ids), a record a reading. */
    private fun sendHistory(records: List<Float>) {
        // Records are one minute apart, the last one a minute before now.
        val start = Calendar.getInstance().apply { add(Calendar.MINUTE, -records.size) }
        // Each record is 12 bytes: 6 time bytes, 2 zero bytes, a little-endian float.
        val body = records.mapIndexed { i, v ->
            timeBytes(start.clone().let { (it as Calendar).apply { add(Calendar.MINUTE, i) } }) + ByteArray(2) + floatLe(v)
        }.fold(ByteArray(0)) { all, r -> all + r }
        // Four 4-byte little-endian ids, 16 bytes placed at offset 10 of the head.
        val ids = listOf(7, 0, 1, 2).fold(ByteArray(0)) { all, id -> all + ByteArray(4) { (id shr (8 * it)).toByte() } }
        val data = ByteArray(30).also { ids.copyInto(it, 10); it[0] = 0x55; it[3] = 2 } + body + byteArrayOf(0)
        (data.size - 7).let { data[4] = it.toByte(); data[5] = (it shr 8).toByte() }
        // Notifications of at most 20 bytes, each 1 ms after the previous so they keep their
        // order; 67 bytes go as 20, 20, 20, 7.
        data.toList().chunked(20).forEachIndexed { i, part -> notify(history, part.toByteArray(), 10L + i) }
    }

    /** A start packet begins a transfer; after a refusal, packets are ignored until the next start. */
    private fun onOta(packet: ByteArray) {
        // A 2-byte start packet drops any partial image and begins an empty one.
        if (packet.size == 2) return run { otaImage = ByteArray(0) }
        val image = otaImage ?: return
        fun u16(i: Int) = (packet[i].toInt() and 0xFF) or ((packet[i + 1].toInt() and 0xFF) shl 8)
        // Index of the packet expected next; each data packet carries 16 image bytes.
        val next = image.size / 16
        val code = when {
            // A data packet is a 2-byte index, 16 data bytes, and a CRC over its first 18 bytes. A
            // wrong index refuses with 1, a wrong CRC with 2.
            packet.size == 20 && u16(0) != next -> 1
            packet.size == 20 && u16(18) != OtaController.crc16(packet, 18) -> 2
            packet.size == 20 -> return run { otaImage = image + packet.copyOfRange(2, 18) }
            // The end packet carries the last index and its 16-bit complement. After 3 packets
            // that is 2 and 0xFFFD. Any other size or value refuses with 3, as does an end packet
            // for an empty image.
            packet.size != 6 || u16(2) != next - 1 || u16(4) != (next - 1).inv() and 0xFFFF -> 3
            else -> Regex("""(\d+)\.(\d+)\.(\d+)""").find(String(image, Charsets.ISO_8859_1))?.destructured?.let { (major, minor, patch) ->
                firmwareCode = major.toInt() * 10000 + minor.toInt() * 100 + patch.toInt()
                // Success sends no notification: the restart is the link dropping 300 ms later,
                // with the new firmware code in place.
                main.postDelayed({ dropConnection() }, 300)
                0
            } ?: 4
        }
        // Every outcome except an accepted data packet ends the transfer.
        otaImage = null
        if (code != 0) notify(ota, byteArrayOf(code.toByte()), delayMs = 0)
    }
}
