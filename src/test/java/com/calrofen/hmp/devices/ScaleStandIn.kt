package com.calrofen.hmp.devices

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import cn.net.zalvotia.modulelibrary.module.HeightWeightScale.HeightBodyFatBleUntils
import cn.net.zalvotia.modulelibrary.module.utils.ZalvotiaBleConfig
import com.pingwang.bluetoothlib.config.BleConfig
import kotlin.math.roundToInt

/**
 * A height/body-fat scale on the AILink service: it answers each command with its MCU result (failed
 * for a unit or work mode it does not support) and, when a person steps on (measure), streams weight
 * readings until stable, then the baby's weight if one is held, height, and with an impedance the
 * body-fat weight, the impedance (ADC) and the body composition computed for the user last set, then
 * heart rate, temperature if measured, and the finish frame. Weight goes out in the weight unit last
 * set (0 kg, 1 jin, 2 lb), height in the height unit (0 cm, 1 inch), one decimal each; body fat, water,
 * protein, muscle %, BMI and bone mass in tenths.
 */
class ScaleStandIn(context: Context) : GattStandIn(context, "D8:0B:CB:60:12:34", "AiLink HW Scale") {
    private val service = BluetoothGattService(BleConfig.UUID_SERVER_AILINK, BluetoothGattService.SERVICE_TYPE_PRIMARY)
    private val write = characteristic(BleConfig.UUID_WRITE_AILINK.toString(), BluetoothGattCharacteristic.PROPERTY_WRITE)
    private val notify = characteristic(BleConfig.UUID_NOTIFY_AILINK.toString(), BluetoothGattCharacteristic.PROPERTY_NOTIFY)
    /**
     * Factor per weight unit index. 72.4 kg goes out as 724 in kg, 1448 in jin, 1596 in lb.
     */
    private val weightUnits = doubleArrayOf(1.0, 2.0, 2.20462)
    /**
     * 175 cm is 68.9 inch, sent as 689.
     */
    private val heightUnits = doubleArrayOf(1.0, 1 / 2.54)
    private val workModes = 1..3
    var weightUnit = 0
    var heightUnit = 0
    var workMode = 1
    /** The user last set: sex (0 female, 1 male, as Dart gives it), age, height in cm. */
    val user = intArrayOf(1, 30, 175)

    init {
        service.addCharacteristic(write)
        service.addCharacteristic(notify)
    }

    override fun services() = listOf(service)

    /**
     * AD structure: 16-bit service UUID list (type 0x03) with FFE0, low byte first.
     */
    override fun advertisement(): ByteArray = super.advertisement() + byteArrayOf(3, 0x03, 0xE0.toByte(), 0xFF.toByte())

    override fun onWrite(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        // CRC16 over all but the last two bytes, sent high byte first. A frame that fails either
        // check gets no MCU result.
        if (value.size < 7 || value[0] != 0x5A.toByte()) return
        val crc = HeightBodyFatBleUntils.crc16(value, value.size - 2)
        if (value[value.size - 2] != (crc shr 8).toByte() || value.last() != crc.toByte()) return
        val cmd = value[2].toInt() and 0xFF
        val payload = value.copyOfRange(5, value.size - 2).map { it.toInt() and 0xFF }
        var ok = true
        when (cmd) {
            HeightBodyFatBleUntils.CMD_SET_UNIT -> {
                // payload[0] is the height unit and payload[1] the weight unit. Either out of
                // range fails the command and changes neither.
                ok = payload[0] in heightUnits.indices && payload[1] in weightUnits.indices
                if (ok) { heightUnit = payload[0]; weightUnit = payload[1] }
            }
            HeightBodyFatBleUntils.CMD_SET_WORK_MODE -> {
                ok = payload[0] in workModes
                if (ok) workMode = payload[0]
            }
            // Payload bytes fill sex, age and height in that order.
            HeightBodyFatBleUntils.CMD_SET_USER -> payload.forEachIndexed { i, v -> user[i] = v }
        }
        // Every valid frame, known command or not, gets a result: 0 ok, 1 failed.
        send(HeightBodyFatBleUntils.CMD_MCU_RESULT, cmd, if (ok) 0 else 1)
    }

    /** A person steps on the scale: weight and baby's weight in kg, height in cm, impedance in ohms (0: none), temperature in °C. */
    fun measure(weight: Double = 72.4, height: Double = 175.0, adc: Long = 500, heart: Int = 68, baby: Double? = null, temp: Double? = null) {
        // 72.4 kg in unit 0 gives 724. The readings are 241, 579 and 724, and only the last is
        // flagged stable.
        val w = tenths(weight * weightUnits[weightUnit])
        var delay = 50L
        for (reading in listOf(w / 3, w * 4 / 5, w)) {
            send(HeightBodyFatBleUntils.CMD_WEIGHT, workMode, if (reading == w) 1 else 0, *u16(reading), 1, weightUnit, delayMs = delay)
            delay += 100
        }
        if (baby != null) {
            val b = tenths(baby * weightUnits[weightUnit])
            // The delay is now 350: baby at 350, height 450, body-fat weight 500, ADC 550,
            // composition 600, heart 650, temperature 700, finish 750 ms.
            send(HeightBodyFatBleUntils.CMD_WEIGHT_BABY, workMode, 1, *u16(w), *u16(w + b), *u16(b), 1, weightUnit, delayMs = delay)
        }
        send(HeightBodyFatBleUntils.CMD_HEIGHT, workMode, *u16(tenths(height * heightUnits[heightUnit])), 1, heightUnit, delayMs = delay + 100)
        if (adc > 0) {
            send(HeightBodyFatBleUntils.CMD_WEIGHT_BODY_FAT, workMode, 1, *u16(w), 1, weightUnit, delayMs = delay + 150)
            // The 32-bit impedance goes as two 16-bit halves, high first.
            send(HeightBodyFatBleUntils.CMD_ADC, workMode, 1, 1, *u16((adc shr 16).toInt()), *u16(adc.toInt()), 0, delayMs = delay + 200)
            // Sex 0 (female) is passed as 2, anything else as 1. Weight stays in kg whatever the
            // unit.
            val fat = ZalvotiaBleConfig.getBodyFatData(0, if (user[0] == 0) 2 else 1, user[1], weight, user[2], adc.toInt())
            send(HeightBodyFatBleUntils.CMD_BODY_FAT_1, workMode, *u16(tenths(fat.bfr)), *u16(tenths(fat.sfr)), *u16(fat.uvi),
                *u16(tenths(fat.rom)), *u16(fat.bmr), fat.bodyAge, delayMs = delay + 250)
            // Thresholds reached: BMI 23.6 gives 1, 29 gives 3.
            val obesity = listOf(18.5, 24.0, 28.0).count { fat.bmi >= it }
            send(HeightBodyFatBleUntils.CMD_BODY_FAT_2, workMode, *u16(tenths(fat.bm)), *u16(tenths(fat.vwc)), *u16(tenths(fat.pp)),
                *u16(tenths(fat.bmi)), heart, obesity, delayMs = delay + 250)
        }
        send(HeightBodyFatBleUntils.CMD_HEART, workMode, 1, heart, delayMs = delay + 300)
        if (temp != null) {
            // A sign flag, then the magnitude: -1.5 °C is sent as 1 and 15.
            send(HeightBodyFatBleUntils.CMD_TEMP, workMode, if (temp < 0) 1 else 0, *u16(tenths(Math.abs(temp))), 1, 0, delayMs = delay + 350)
        }
        send(HeightBodyFatBleUntils.CMD_FINISH, workMode, delayMs = delay + 400)
    }

    /** The scale reports a fault. */
    fun error(code: Int) = send(HeightBodyFatBleUntils.CMD_ERROR, code)

    private fun tenths(value: Double) = (value * 10).roundToInt()

    /**
     * High byte first. Each value later keeps only its low 8 bits: 724 gives 2 and 212.
     */
    private fun u16(value: Int) = intArrayOf(value shr 8, value)

    private fun send(cmd: Int, vararg values: Int, delayMs: Long = 5) {
        notify(notify, HeightBodyFatBleUntils.frame(cmd, ByteArray(values.size) { values[it].toByte() }), delayMs)
    }
}
