/*
 * Maps five goal values to a 16-byte record. Step, distance and calories are four-byte fields at
 * offsets 0, 4 and 8, and sleep and sportTime are two-byte fields at offsets 12 and 14.
 */
package device.protocol

import com.lepu.blepro.utils.bytesToHex
import com.lepu.blepro.utils.int2ByteArray
import com.lepu.blepro.utils.int4ByteArray
import com.lepu.blepro.utils.toUInt

/**
 * Sport goal
 *
 */
class SportTarget {
    private var step = 0
    private var distance = 0
    private var calories = 0
    private var sleep = 0
    private var sportTime = 0

    constructor()

    constructor(bytes: ByteArray) : this() {
        step = toUInt(bytes.copyOfRange(0, 4))
        distance = toUInt(bytes.copyOfRange(4, 8))
        calories = toUInt(bytes.copyOfRange(8, 12))
        sleep = toUInt(bytes.copyOfRange(12, 14))
        sportTime = toUInt(bytes.copyOfRange(14, 16))
    }

    /**
     * The record carries no tags, so the field order and widths here must stay in step with the
     * offsets the byte constructor reads.
     */
    fun toBytes(): ByteArray {
        val array = byteArrayOf()
        return array + int4ByteArray(step) + int4ByteArray(distance) + int4ByteArray(calories) + int2ByteArray(sleep) + int2ByteArray(sportTime)
    }

    override fun toString(): String {
        return """
            SportTarget : 
            bytes : ${toBytes().bytesToHex()}
            step : $step
            distance : $distance
            calories : $calories
            sleep : $sleep
            sportTime : $sportTime
        """.trimIndent()
    }
}
