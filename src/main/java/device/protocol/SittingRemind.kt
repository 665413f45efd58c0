/*
 * Holds a reminder schedule (main switch, noon switch, weekday mask, start and stop time) and maps
 * it to and from a seven-byte record. The byte constructor fills both the raw mask and the seven
 * day flags from byte 2. toBytes ORs the day flags back into the stored mask before writing it, so
 * on the way out the mask and the flags are combined.
 */
package device.protocol

import com.lepu.blepro.utils.ByteUtils.byte2UInt
import com.lepu.blepro.utils.bytesToHex

/**
 * Sedentary reminder
 *
 */
class SittingRemind {
    private var switchOn: Boolean = false
    private var noonSwitch: Boolean = false
    /**
     * Bit 0 is Sunday through bit 6 Saturday; for example 0x41, with bits 0 and 6 set, means
     * Sunday and Saturday.
     */
    private var weekRepeat: Int = 0x00
    private var everySunday = false
    private var everyMonday = false
    private var everyTuesday = false
    private var everyWednesday = false
    private var everyThursday = false
    private var everyFriday = false
    private var everySaturday = false
    private var startHour: Int = 0
    private var startMin: Int = 0
    private var stopHour: Int = 0
    private var stopMin: Int = 0

    constructor()

    /**
     * Needs at least seven bytes, in this order: switch, noon switch, mask, start hour, start
     * minute, stop hour, stop minute.
     */
    constructor(bytes: ByteArray) : this() {
        switchOn = byte2UInt(bytes[0]) == 1
        noonSwitch = byte2UInt(bytes[1]) == 1
        weekRepeat = byte2UInt(bytes[2])
        everySunday = ((weekRepeat and 0x01) shr 0) == 1
        everyMonday = ((weekRepeat and 0x02) shr 1) == 1
        everyTuesday = ((weekRepeat and 0x04) shr 2) == 1
        everyWednesday = ((weekRepeat and 0x08) shr 3) == 1
        everyThursday = ((weekRepeat and 0x10) shr 4) == 1
        everyFriday = ((weekRepeat and 0x20) shr 5) == 1
        everySaturday = ((weekRepeat and 0x40) shr 6) == 1

        startHour = byte2UInt(bytes[3])
        startMin = byte2UInt(bytes[4])
        stopHour = byte2UInt(bytes[5])
        stopMin = byte2UInt(bytes[6])
    }

    fun toBytes(): ByteArray {
        val array = ByteArray(7)
        array[0] = (if (switchOn) 1 else 0).toByte()
        array[1] = (if (noonSwitch) 1 else 0).toByte()

        // These steps only set bits, so a day already in the stored mask stays set even when its
        // flag is false. The written byte is the union of the mask and the flags, and the mask
        // keeps that union afterwards.
        if (everySunday) weekRepeat = weekRepeat or 0x01
        if (everyMonday) weekRepeat = weekRepeat or 0x02
        if (everyTuesday) weekRepeat = weekRepeat or 0x04
        if (everyWednesday) weekRepeat = weekRepeat or 0x08
        if (everyThursday) weekRepeat = weekRepeat or 0x10
        if (everyFriday) weekRepeat = weekRepeat or 0x20
        if (everySaturday) weekRepeat = weekRepeat or 0x40
        array[2] = weekRepeat.toByte()

        // Hours and minutes are written as their low byte with no range check.
        array[3] = startHour.toByte()
        array[4] = startMin.toByte()
        array[5] = stopHour.toByte()
        array[6] = stopMin.toByte()
        return array
    }

    override fun toString(): String {
        return """
        SittingRemind : 
        bytes : ${toBytes().bytesToHex()}
        switch : $switchOn
        noonSwitch : $noonSwitch
        weekRepeat : $weekRepeat
        everySunday : $everySunday
        everyMonday : $everyMonday
        everyTuesday : $everyTuesday
        everyWednesday : $everyWednesday
        everyThursday : $everyThursday
        everyFriday : $everyFriday
        everySaturday : $everySaturday
        startHour : $startHour
        startMin : $startMin
        stopHour : $stopHour
        stopMin : $stopMin
    """.trimIndent()
    }
}
