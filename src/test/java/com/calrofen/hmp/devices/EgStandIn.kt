/*
 * Plays an EG300 analyser over GATT. onWrite gathers write packets in pending until the length
 * field shows the frame is whole, checks its checksum, and hands the code and parameter bytes to
 * answer. answer reads or changes the records, the fixed cycle counts, and a clock kept as an
 * offset from system time. reply builds each answer frame as hex text with the same checksum and
 * sends it in 20-byte parts.
 */
package com.calrofen.hmp.devices

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import com.calrofen.ble.bz.support.CmdSupport
import java.util.Calendar

/**
 * An EG300 analyser: advertises its model (18, EN300) and serial number, and answers each request
 * frame (see RequestSupport) with the reply ResponseSupport parses, from what it holds: model, MAC,
 * versions, serial, a clock, and per user number, mode (0 ordinary, 1 quality control) and test item
 * records (id, time, value in tenths, flags) and a cycle count, as the requests carry them. Setting the
 * clock or deleting an item's records changes what it answers next. Replies go out in 20-byte
 * notifications, as a real link carries them.
 */
class EgStandIn(context: Context) : GattStandIn(context, "E6:60:18:30:00:07", "EG300") {
    val serial = "EG3002305001"
    private val service = BluetoothGattService(java.util.UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
    private val write = characteristic("6e400002-b5a3-f393-e0a9-e50e24dcca9e", BluetoothGattCharacteristic.PROPERTY_WRITE)
    private val notify = characteristic("6e400003-b5a3-f393-e0a9-e50e24dcca9e", BluetoothGattCharacteristic.PROPERTY_NOTIFY)
    /**
     * The set clock minus system time at the moment of setting; now adds it back, so the device
     * clock keeps running from the value that was set.
     */
    private var clockOffsetMs = 0L
    private var pending = ByteArray(0)

    class Record(val id: Int, val time: Calendar, val tenths: Int, val other: Int)

    /** A user number, a mode and a test item (1 CHO, 2 GLU, 3 KET, 4 URIC). */
    data class Key(val user: Int, val mode: Int, val item: Int)

    /**
     * Visible from outside; each records request reads the current list for its key.
     */
    val records = HashMap<Key, MutableList<Record>>()
    private val cycles = mapOf(Key(1, 0, 1) to 12, Key(1, 0, 2) to 57, Key(1, 0, 3) to 4, Key(1, 0, 4) to 9, Key(1, 1, 2) to 6, Key(2, 0, 2) to 3)

    init {
        service.addCharacteristic(write)
        service.addCharacteristic(notify)
        fun at(day: Int, hour: Int) = Calendar.getInstance().apply { set(2024, Calendar.MARCH, day, hour, 15, 0) }
        records[Key(1, 0, 2)] = mutableListOf(Record(1, at(4, 7), 56, 0), Record(2, at(5, 7), 61, 0), Record(3, at(6, 8), 132, 1))
        records[Key(1, 0, 1)] = mutableListOf(Record(1, at(4, 9), 48, 0))
        records[Key(1, 0, 4)] = mutableListOf(Record(1, at(7, 9), 3600, 0), Record(2, at(8, 9), 4200, 1))
        records[Key(1, 1, 2)] = mutableListOf(Record(1, at(2, 8), 80, 0), Record(2, at(3, 8), 158, 0))
        records[Key(2, 0, 2)] = mutableListOf(Record(1, at(6, 19), 74, 0))
    }

    override fun services() = listOf(service)

    override fun advertisement(): ByteArray {
        val data = byteArrayOf(0xFF.toByte(), 0xFF.toByte(), 0, 18) + serial.toByteArray()
        // Appends a manufacturer-specific AD structure (type 0xFF). Its length byte also counts
        // the type byte: 4 + 12 serial bytes + 1 = 17.
        return super.advertisement() + byteArrayOf((data.size + 1).toByte(), 0xFF.toByte()) + data
    }

    /** Packets of one write arrive one by one; a request is handled once its frame is whole. */
    override fun onWrite(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        pending += value
        if (pending.size < 4) return
        // Bytes 2-3 hold the length big-endian, and the whole frame is 2 bytes longer: a request
        // with 00 0E is 16 bytes.
        val size = ((pending[2].toInt() and 0xFF) shl 8 or (pending[3].toInt() and 0xFF)) + 2
        if (pending.size < size) return
        val frame = pending.copyOf(size)
        pending = ByteArray(0)
        val body = frame.copyOfRange(0, size - 4).joinToString("") { String.format("%02X", it) }
        // The checksum covers all but the last 4 bytes (the checksum and 0D 0A) and is compared as
        // hex text. A mismatch is dropped without a reply.
        if (CmdSupport.makeChecksum(body) != frame.copyOfRange(size - 4, size - 2).joinToString("") { String.format("%02X", it) }) return
        // The code is byte 4, and the parameters run from byte 8 up to the checksum. For the
        // request EB 90 00 0E 03 60 01 00 00 01 00 02 01 F0 0D 0A, that is code 3 with parameters
        // 0, 1, 0, 2.
        answer(frame[4].toInt() and 0xFF, frame.copyOfRange(8, size - 4).map { it.toInt() and 0xFF })
    }

    private fun now() = Calendar.getInstance().apply { timeInMillis = System.currentTimeMillis() + clockOffsetMs }

    /**
     * A year y goes out as y shr 8 and y, and reply keeps only the low byte of each; the month
     * goes out as 1-12.
     */
    private fun time(c: Calendar) = listOf(c[Calendar.YEAR] shr 8, c[Calendar.YEAR], c[Calendar.MONTH] + 1,
        c[Calendar.DAY_OF_MONTH], c[Calendar.HOUR_OF_DAY], c[Calendar.MINUTE], c[Calendar.SECOND])

    private fun answer(code: Int, p: List<Int>) {
        when (code) {
            // For an info query, the first parameter picks what follows, and any selector above 4
            // returns the serial's characters.
            2 -> reply(code, listOf(p[0]) + when (p[0]) {
                0 -> listOf(0, 18)
                1 -> address.split(":").map { it.toInt(16) }
                2 -> listOf(1, 2, 0)
                3 -> listOf(2, 1, 0, 5)
                4 -> time(now())
                else -> serial.toByteArray().map { it.toInt() }
            })
            6 -> {
                // The year is read big-endian, and the month is turned back into Calendar's
                // 0-based form.
                val set = Calendar.getInstance().apply { set(p[0] shl 8 or p[1], p[2] - 1, p[3], p[4], p[5], p[6]) }
                clockOffsetMs = set.timeInMillis - System.currentTimeMillis()
                reply(code, emptyList())
            }
            3, 8, 7, 4, 5 -> {
                val head = p.subList(0, 4)
                // The user number is two bytes big-endian. getOrPut makes an unknown key answer as
                // an empty list, and the new key stays in records.
                val key = Key(p[0] shl 8 or p[1], p[2], p[3])
                val list = records.getOrPut(key) { mutableListOf() }
                val unit = if (p[3] == 4 || p[3] == 8) 1 else 0
                when (code) {
                    3 -> reply(code, head + listOf(list.size shr 8, list.size))
                    8 -> (cycles[key] ?: 0).let { reply(code, head + listOf(it shr 8, it)) }
                    7 -> {
                        list.clear()
                        reply(code, head)
                    }
                    4 -> {
                        val id = p[4] shl 8 or p[5]
                        val r = list.firstOrNull { it.id == id }
                        // A missing id gets msg 1 and only the head, the unit and the id, with no
                        // time or value.
                        if (r == null) reply(code, head + listOf(unit, p[4], p[5]), msg = 1)
                        else reply(code, head + listOf(unit, p[4], p[5]) + time(r.time) + listOf(r.tenths shr 8, r.tenths, r.other))
                    }
                    else -> {
                        val first = p[4] shl 8 or p[5]
                        val last = p[6] shl 8 or p[7]
                        // Finds the ids in the inclusive range. Each found record adds 12 entries
                        // (id 2, time 7, value 2, flags 1), and an empty result sets msg 1.
                        val found = list.filter { it.id in first..last }
                        reply(code, head + listOf(unit) + p.subList(4, 8) +
                            found.flatMap { listOf(it.id shr 8, it.id) + time(it.time) + listOf(it.tenths shr 8, it.tenths, it.other) },
                            msg = if (found.isEmpty()) 1 else 0)
                    }
                }
            }
            else -> reply(code, emptyList(), msg = 2)
        }
    }

    private fun reply(code: Int, payload: List<Int>, msg: Int = 0) {
        // The length field is the payload size + 10, and the frame adds 2 more, as onWrite
        // expects. For example, a count of 3 for user 1, mode 0, item 2 gives 6 payload bytes,
        // length 00 10 and an 18-byte frame.
        val hex = String.format("EB90%04X%02X6001%02X", payload.size + 10, code, msg) + payload.joinToString("") { String.format("%02X", it and 0xFF) }
        val frame = (hex + CmdSupport.makeChecksum(hex) + "0D0A").chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        // Each 20-byte part goes to notify with 5 plus its index as the last argument, so an
        // 18-byte frame goes as one part and a longer frame as several.
        frame.toList().chunked(20).forEachIndexed { i, part -> notify(notify, part.toByteArray(), 5L + i) }
    }
}
