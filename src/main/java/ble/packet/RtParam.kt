/*
 * Decodes a real-time parameter packet of at least 11 bytes at fixed offsets. It holds two 2-byte
 * fields for pulse rate and SpO2, a one-byte perfusion index and a 2-byte temperature. A status
 * byte follows, split into two 2-bit states, then a battery-state byte, a battery byte and a
 * run-status byte. Every value is decoded once at construction and is only read through getters.
 */
package ble.packet

import com.lepu.blepro.utils.ByteUtils
import com.lepu.blepro.utils.toUInt

class RtParam(
    bytes: ByteArray
) {
    private var rawBytes: ByteArray = bytes
    private var pulseRate: Int = toUInt(bytes.copyOfRange(0, 2))
    private var spo2: Int = toUInt(rawBytes.copyOfRange(2, 4))
    /**
     * Scaled down by ten, so a raw 25 becomes 2.5, and a raw temperature of 365 on the next line
     * becomes 36.5.
     */
    private var perfusionIndex: Float = ByteUtils.byte2UInt(rawBytes[4]).toFloat() / 10
    private var temperature: Float = toUInt(rawBytes.copyOfRange(5, 7)).toFloat() / 10
    /**
     * Byte 7 holds two fields: 0x06 gives oxyState 2 and tempState 1.
     */
    private var oxyState: Int = ByteUtils.byte2UInt(rawBytes[7]) and 0x03
    private var tempState: Int = (ByteUtils.byte2UInt(rawBytes[7]) and 0x0C) shr 2
    private var batteryState = ByteUtils.byte2UInt(rawBytes[8])
    private var battery: Int = ByteUtils.byte2UInt(rawBytes[9])
    private var runStatus: Int = ByteUtils.byte2UInt(rawBytes[10])

    fun getBattery(): Int {
        return battery
    }

    fun getBatteryState(): Int {
        return batteryState
    }

    fun getOxyState(): Int {
        return oxyState
    }

    fun getPerfusionIndex(): Float {
        return perfusionIndex
    }

    fun getPulseRate(): Int {
        return pulseRate
    }

    fun getRunStatus(): Int {
        return runStatus
    }

    fun getSpo2(): Int {
        return spo2
    }

    fun getTemperature(): Float {
        return temperature
    }

    fun getTempState(): Int {
        return tempState
    }

    override fun toString(): String {
        return """
                RtParam : 
                pr = $pulseRate
                spo2 = $spo2
                pi = $perfusionIndex
                temp = $temperature
                oxyState = $oxyState
                tempState = $tempState
                batteryState = $batteryState
                battery = $battery
                runStatus = $runStatus
            """.trimIndent()
    }
}
