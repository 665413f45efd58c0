/*
 * Plays a BP2W monitor over GATT. onWrite checks each A5 request's header and CRC8, then answers
 * through reply, using the fields that reset fills and that later commands change. File reads go
 * READ_START, READ_DATA by offset, READ_END, either against a list file built from the current
 * records or against a stored ECG file. File writes collect data under a name until WRITE_END,
 * which replaces the user list. realTime turns the running poll count into a repeating BP-then-ECG
 * session, and ecgSample supplies the trace for both the files and the real-time packets.
 */
package com.calrofen.hmp.devices

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import com.lepu.blepro.ble.Bp2wBleInterface.Companion.LIST_FILES
import com.lepu.blepro.ble.Bp2wBleInterface.Companion.OP_CONFIG
import com.lepu.blepro.ble.Bp2wBleInterface.Companion.OP_DELETE
import com.lepu.blepro.ble.Bp2wBleInterface.Companion.OP_FACTORY_RESET
import com.lepu.blepro.ble.Bp2wBleInterface.Companion.OP_INFO
import com.lepu.blepro.ble.Bp2wBleInterface.Companion.OP_READ_DATA
import com.lepu.blepro.ble.Bp2wBleInterface.Companion.OP_READ_END
import com.lepu.blepro.ble.Bp2wBleInterface.Companion.OP_READ_START
import com.lepu.blepro.ble.Bp2wBleInterface.Companion.OP_RT_DATA
import com.lepu.blepro.ble.Bp2wBleInterface.Companion.OP_SYNC_TIME
import com.lepu.blepro.ble.Bp2wBleInterface.Companion.OP_WIFI_CONFIG
import com.lepu.blepro.ble.Bp2wBleInterface.Companion.OP_WIFI_LIST
import com.lepu.blepro.ble.Bp2wBleInterface.Companion.OP_WRITE_DATA
import com.lepu.blepro.ble.Bp2wBleInterface.Companion.OP_WRITE_END
import com.lepu.blepro.ble.Bp2wBleInterface.Companion.OP_WRITE_START
import com.lepu.blepro.utils.CrcUtil
import com.lepu.blepro.utils.HexString
import com.lepu.blepro.utils.int2ByteArray
import com.lepu.blepro.utils.int4ByteArray
import com.lepu.blepro.utils.toUInt
import scale.data.Bp2Wifi
import scale.data.Bp2WifiConfig
import scale.data.Bp2wServer
import java.util.TimeZone
import kotlin.math.exp
import kotlin.math.pow

/**
 * A BP2W blood-pressure/ECG monitor: answers each A5 command from the data it holds (device info with
 * its serial number, config, BP and ECG records with their ECG files, users, Wi-Fi networks and
 * config) and, while the app polls real-time data, goes through a BP measurement and an ECG
 * recording. A set config, a written user list, a Wi-Fi config or a delete is what it answers next.
 */
class Bp2wStandIn(context: Context) : GattStandIn(context, "C4:7F:0E:52:00:42", "BP2W 0042") {
    /**
     * Also sent in the device info, right after a byte giving its length.
     */
    val serial = "23B100042"
    private val service = BluetoothGattService(java.util.UUID.fromString("14839ac4-7d7e-415c-9a42-167340cf2339"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
    private val write = characteristic("8b00ace7-eb0b-49b0-bbe9-9aee0a26e1a3", BluetoothGattCharacteristic.PROPERTY_WRITE)
    private val notify = characteristic("0734594a-a8e7-4b1a-a6b1-cd5243059a57", BluetoothGattCharacteristic.PROPERTY_NOTIFY)

    /**
     * 40 bytes, the same value reset restores; a config read returns it and a config write
     * replaces it whole.
     */
    private var config = ByteArray(24) + byteArrayOf(1, 0, 5) + ByteArray(13)
    private var users = ArrayList<ByteArray>()
    private val bpRecords = ArrayList<ByteArray>()
    private val ecgRecords = ArrayList<ByteArray>()
    private val ecgFiles = HashMap<String, ByteArray>()
    private var wifiConfig = Bp2WifiConfig()
    private var wifiScanned = false
    private var clockOffset = 0
    /**
     * Counts real-time polls; realTime uses it modulo 22 to pick the session step.
     */
    private var rtCount = 0
    private var sequence = 0
    /**
     * Files being written, keyed by the name from WRITE_START, each holding the data bytes
     * appended so far.
     */
    private val writes = HashMap<String, ByteArray>()
    /**
     * A test sets this to spoil only the next reply's CRC; reply clears it when it uses it.
     */
    var corruptNextReply = false

    init {
        service.addCharacteristic(write)
        service.addCharacteristic(notify)
        // reset runs after both characteristics are added, so the starting data is the same as
        // after a factory reset.
        reset()
    }

    /** The factory state: default config, one user, two BP records, two ECG recordings. */
    private fun reset() {
        config = ByteArray(24) + byteArrayOf(1, 0, 5) + ByteArray(13)
        users = arrayListOf(user(1, "Ann", "Lee"))
        bpRecords.clear()
        ecgRecords.clear()
        ecgFiles.clear()
        bpRecords += bpRecord(1690790400, 128, 82, 97, 70, 0)
        bpRecords += bpRecord(1690876800, 141, 91, 108, 76, 1)
        ecgRecord(1690794000, 30, 71)
        ecgRecord(1690880400, 30, 74)
        wifiConfig = Bp2WifiConfig().apply { wifi = wifi("home-net", -48); server = Bp2wServer() }
    }

    /**
     * Adds the default zone's raw offset, which leaves out daylight saving, so records hold local
     * wall-clock seconds; at UTC+2 that adds 7200.
     */
    private fun deviceTime(epochSeconds: Int) = epochSeconds + TimeZone.getDefault().rawOffset / 1000

    /**
     * Each user is 92 bytes (4 + 4 + 32 + 32 + 2 + 2 + 2 + 2 + 1 + 11), the size WRITE_END splits
     * a written user list by. copyOf pads or cuts each name to 32 bytes.
     */
    private fun user(uid: Int, first: String, last: String) = 9527.int4ByteArray() + uid.int4ByteArray() +
        first.toByteArray().copyOf(32) + last.toByteArray().copyOf(32) + 1985.int2ByteArray() + byteArrayOf(4, 12) +
        1680.int2ByteArray() + 620.int2ByteArray() + byteArrayOf(0) + ByteArray(11)

    /**
     * 37 bytes per BP record; listFile puts these back to back after a 10-byte header.
     */
    private fun bpRecord(time: Int, sys: Int, dia: Int, mean: Int, pr: Int, result: Int) =
        deviceTime(time).int4ByteArray() + 1.int4ByteArray() + byteArrayOf(0, 0) + 0.int2ByteArray() + byteArrayOf(0) +
            sys.int2ByteArray() + dia.int2ByteArray() + mean.int2ByteArray() + byteArrayOf(pr.toByte(), result.toByte(), 0) + ByteArray(15)

    private fun ecgRecord(time: Int, seconds: Int, hr: Int) {
        ecgRecords += deviceTime(time).int4ByteArray() + 1.int4ByteArray() + byteArrayOf(0, 0) + seconds.int2ByteArray() +
            0.int4ByteArray() + hr.int2ByteArray() + 92.int2ByteArray() + 0.int2ByteArray() + 405.int2ByteArray() + ByteArray(13)
        // The file name comes from parsing the record just added, so a read request for that name
        // finds this file.
        val name = scale.data.EcgRecord(ecgRecords.last()).fileName
        // The file holds seconds × 125 samples of 2 bytes each: 30 s gives 3750 samples, which
        // makes a 7510-byte file with its 10-byte header.
        val samples = (0 until seconds * SAMPLE_RATE).fold(ByteArray(0)) { all, i -> all + ecgSample(i, hr).int2ByteArray() }
        ecgFiles[name] = byteArrayOf(1, 2) + deviceTime(time).int4ByteArray() + ByteArray(4) + samples
    }

    private fun wifi(ssid: String, rssi: Int) = Bp2Wifi().apply {
        state = 0; this.ssid = ssid; type = 3; this.rssi = rssi; pwd = ""; macAddr = "02A1B2C3D4E5"
        ipAddr = ""; netmaskAddr = ""; gatewayAddr = ""
    }

    /** A heartbeat-like trace: a sharp R wave and a broad T wave each beat, in units of 0.003098 mV. */
    private fun ecgSample(i: Int, hr: Int): Int {
        // Samples per beat, as a Double: at 72 bpm, 125 × 60 / 72 ≈ 104.2, so a beat does not have
        // to restart on a whole sample.
        val beat = SAMPLE_RATE * 60.0 / hr
        val t = (i % beat) / SAMPLE_RATE
        val r = 1.1 * exp(-((t - 0.20) / 0.012).pow(2))
        val tw = 0.3 * exp(-((t - 0.45) / 0.05).pow(2))
        // At the R peak (t = 0.20 s) the sum is about 1.1 mV, which gives 1.1 / 0.003098 ≈ 355.
        return ((r + tw) / 0.003098).toInt()
    }

    override fun services() = listOf(service)

    override fun onConnected() {
        // Each new connection starts the Wi-Fi list over: the first list request after it gets the
        // short reply 1, 0, and only the next one lists networks.
        wifiScanned = false
    }

    override fun onWrite(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        // No reply at all for a write that fails any of these checks: the wrong characteristic,
        // fewer than the 7 header bytes plus CRC, no leading A5, or a CRC8 that does not match the
        // last byte.
        if (characteristic.uuid != write.uuid || value.size < 8 || value[0] != 0xA5.toByte()) return
        if (CrcUtil.calCRC8(value) != value.last()) return
        val op = value[1].toInt() and 0xFF
        // Bytes 5 and 6 give the content length; the content starts right after the 7-byte header.
        val content = value.copyOfRange(7, 7 + value.copyOfRange(5, 7).toUInt())
        when (op) {
            OP_SYNC_TIME -> {
                clockOffset = content.copyOfRange(4, 8).toUInt()
                reply(op)
            }
            OP_INFO -> reply(op, info())
            // Empty content reads the config; any other content replaces it, and the Wi-Fi config
            // below works the same way.
            OP_CONFIG -> if (content.isEmpty()) reply(op, config) else {
                config = content
                reply(op)
            }
            OP_RT_DATA -> reply(op, realTime(rtCount++))
            OP_WIFI_LIST -> if (!wifiScanned) {
                wifiScanned = true
                reply(op, byteArrayOf(1, 0))
            } else {
                val networks = listOf(wifi("home-net", -48), wifi("office", -71))
                // The payload is 0, the network count, then each network's bytes back to back.
                reply(op, byteArrayOf(0, networks.size.toByte()) + networks.fold(ByteArray(0)) { all, w -> all + w.toBytes() })
            }
            OP_WIFI_CONFIG -> if (content.isEmpty()) reply(op, wifiConfig.toBytes()) else {
                wifiConfig = Bp2WifiConfig(content)
                reply(op)
            }
            OP_DELETE -> {
                // Deletes every record and ECG file, whatever the content; users and config stay.
                bpRecords.clear()
                ecgRecords.clear()
                ecgFiles.clear()
                reply(op)
            }
            OP_FACTORY_RESET -> {
                reset()
                reply(op)
            }
            OP_READ_START -> {
                reading = file(HexString.trimStr(String(content)))
                // An unknown name gets status 1. Otherwise the file stays open and its size goes
                // back as 4 bytes.
                if (reading == null) reply(op, status = 1) else reply(op, reading!!.size.int4ByteArray())
            }
            OP_READ_DATA -> reading?.let {
                // The content is the read offset, and each reply carries up to CHUNK bytes from
                // it. For example, offset 7400 of a 7510-byte ECG file returns 110 bytes, and an
                // offset past the end returns none.
                val offset = content.toUInt()
                reply(op, it.copyOfRange(offset.coerceAtMost(it.size), (offset + CHUNK).coerceAtMost(it.size)))
            } ?: reply(op, status = 1)
            OP_READ_END -> {
                reading = null
                reply(op)
            }
            OP_WRITE_START -> {
                // Only the first 16 bytes of the content name the file, and the new buffer starts
                // empty.
                writes[HexString.trimStr(String(content.copyOfRange(0, 16)))] = ByteArray(0)
                reply(op)
            }
            OP_WRITE_DATA -> {
                // Appends to the first pending name in map order, skipping the first 4 content
                // bytes. With no pending write it answers status 1.
                val name = writes.keys.firstOrNull() ?: return reply(op, status = 1)
                writes[name] = writes[name]!! + content.copyOfRange(4, content.size)
                reply(op)
            }
            OP_WRITE_END -> {
                val name = HexString.trimStr(String(content))
                val data = writes.remove(name) ?: return reply(op, status = 1)
                // A user-list file is cut after its 10-byte header into whole 92-byte users; for
                // example, 194 bytes give two users. Other written files are accepted and their
                // data dropped.
                if (name == LIST_FILES[3]) users = ArrayList((0 until (data.size - 10) / 92).map { data.copyOfRange(10 + it * 92, 10 + (it + 1) * 92) })
                reply(op)
            }
            else -> reply(op, status = 2)
        }
    }

    /**
     * The file READ_START opened, kept until READ_END. While it is null, READ_DATA answers status
     * 1.
     */
    private var reading: ByteArray? = null

    /**
     * List files are built from the current records when a read starts, so deletes and user writes
     * show in the next read. Any other name is looked up among the ECG files.
     */
    private fun file(name: String): ByteArray? = when (name) {
        LIST_FILES[1] -> listFile(1, bpRecords)
        LIST_FILES[2] -> listFile(2, ecgRecords)
        LIST_FILES[3] -> listFile(3, users)
        else -> ecgFiles[name]
    }

    /**
     * A 10-byte header of 1, the list type and eight zeros, then the records back to back.
     */
    private fun listFile(type: Int, records: List<ByteArray>) =
        byteArrayOf(1, type.toByte()) + ByteArray(8) + records.fold(ByteArray(0)) { all, r -> all + r }

    /**
     * 60 bytes of fixed fields. They include the current local time in TimeData's 7-byte layout at
     * offset 24, and the serial's length at 37 followed by its 9 characters.
     */
    private fun info(): ByteArray {
        val b = ByteArray(60)
        b[0] = 'A'.code.toByte()
        byteArrayOf(3, 1, 0, 1).copyInto(b, 1)
        byteArrayOf(1, 0, 0, 1).copyInto(b, 5)
        "BP2W-A01".toByteArray().copyInto(b, 9)
        52.int2ByteArray().copyInto(b, 20)
        byteArrayOf(1, 1).copyInto(b, 22)
        val now = java.util.Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() }
        now[java.util.Calendar.YEAR].int2ByteArray().copyInto(b, 24)
        byteArrayOf((now[java.util.Calendar.MONTH] + 1).toByte(), now[java.util.Calendar.DAY_OF_MONTH].toByte(),
            now[java.util.Calendar.HOUR_OF_DAY].toByte(), now[java.util.Calendar.MINUTE].toByte(), now[java.util.Calendar.SECOND].toByte()).copyInto(b, 26)
        512.int2ByteArray().copyInto(b, 31)
        b[37] = serial.length.toByte()
        serial.toByteArray().copyInto(b, 38)
        return b
    }

    /** Poll n of a repeating session: BP measuring, BP result, ECG measuring with samples, ECG result. */
    private fun realTime(n: Int): ByteArray {
        // 22 polls make one session: steps 0-4 are BP measuring, 5 is the BP result, 6-20 are ECG
        // measuring, and 21 is the ECG result.
        val step = n % 22
        val status = byteArrayOf(if (step < 6) 1 else 2, 0, 86, 0, 0)
        val (type, data) = when {
            // The pressure rises by 25 per step and is sent times 100: step 2 gives (60 + 50) ×
            // 100 = 11000.
            step < 5 -> 0 to byteArrayOf(0) + ((60 + step * 25) * 100).int2ByteArray() + byteArrayOf(0) + 72.int2ByteArray() + byteArrayOf(0)
            step == 5 -> 1 to byteArrayOf(1) + 0.int2ByteArray() + 126.int2ByteArray() + 81.int2ByteArray() + 96.int2ByteArray() + 72.int2ByteArray() + byteArrayOf(0)
            // The 4-byte value counts up from 1 to 15 over the ECG steps.
            step < 21 -> 2 to (step - 5).int4ByteArray() + 0.int4ByteArray() + 72.int2ByteArray()
            else -> 3 to 0.int4ByteArray() + 72.int2ByteArray() + 94.int2ByteArray() + 0.int2ByteArray() + 410.int2ByteArray()
        }
        // 25 samples per ECG poll, indexed from (step - 6) × 25, so the 15 polls form one unbroken
        // 375-sample trace.
        val samples = if (type == 2) (0 until 25).fold(ByteArray(0)) { all, i -> all + ecgSample((step - 6) * 25 + i, 72).int2ByteArray() } else ByteArray(0)
        // data is padded to the 20 bytes RtData.Param reads, so an ECG packet is 5 + 1 + 20 + 2 +
        // 50 = 78 bytes.
        return status + byteArrayOf(type.toByte()) + data.copyOf(20) + (samples.size / 2).int2ByteArray() + samples
    }

    private fun reply(op: Int, payload: ByteArray = ByteArray(0), status: Int = 0) {
        // The frame is A5, op, its bitwise inverse, status, sequence, a 2-byte payload length and
        // the payload. Its last byte is then filled with the CRC8 that onWrite checks on requests.
        val frame = byteArrayOf(0xA5.toByte(), op.toByte(), op.inv().toByte(), status.toByte(), (sequence++).toByte()) +
            payload.size.int2ByteArray() + payload + byteArrayOf(0)
        frame[frame.size - 1] = CrcUtil.calCRC8(frame)
        if (corruptNextReply) {
            corruptNextReply = false
            frame[frame.size - 1] = (frame.last() + 1).toByte()
        }
        notify(notify, frame)
    }

    companion object {
        /**
         * Samples per second, which set both the trace timing and the file length; CHUNK is the
         * most bytes one READ_DATA reply carries.
         */
        const val SAMPLE_RATE = 125
        const val CHUNK = 200
    }
}
