package com.calrofen.hmp.devices

import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattService
import android.content.Context
import cn.net.zalvotia.modulelibrary.module.HeightWeightScale.HeightBodyFatBleUntils
import com.pingwang.bluetoothlib.config.BleConfig

/**
 * A height/body-fat scale on the AILink service: it answers each command with its MCU result and,
 * when a person steps on (measure), streams weight readings until stable, then height, impedance
 * (ADC) and heart rate, and the finish frame. The person is a 30-year-old, 175.0 cm, 72.4 kg,
 * 500 ohms, 68 bpm; setAILinkUser changes the sex, age and height the scale holds.
 */
class ScaleStandIn(context: Context) : GattStandIn(context, "D8:0B:CB:60:12:34", "AiLink HW Scale") {
    private val service = BluetoothGattService(BleConfig.UUID_SERVER_AILINK, BluetoothGattService.SERVICE_TYPE_PRIMARY)
    private val write = characteristic(BleConfig.UUID_WRITE_AILINK.toString(), BluetoothGattCharacteristic.PROPERTY_WRITE)
    private val notify = characteristic(BleConfig.UUID_NOTIFY_AILINK.toString(), BluetoothGattCharacteristic.PROPERTY_NOTIFY)
    var weightTenths = 724
    var heightTenths = 1750
    var impedance = 500L
    var heart = 68
    var workMode = 1
    val user = intArrayOf(1, 30, 175)

    init {
        service.addCharacteristic(write)
        service.addCharacteristic(notify)
    }

    override fun services() = listOf(service)

    override fun advertisement(): ByteArray = super.advertisement() + byteArrayOf(3, 0x03, 0xE0.toByte(), 0xFF.toByte())

    override fun onWrite(characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        if (value.size < 7 || value[0] != 0x5A.toByte()) return
        val crc = HeightBodyFatBleUntils.crc16(value, value.size - 2)
        if (value[value.size - 2] != (crc shr 8).toByte() || value.last() != crc.toByte()) return
        val cmd = value[2].toInt() and 0xFF
        val payload = value.copyOfRange(5, value.size - 2).map { it.toInt() and 0xFF }
        when (cmd) {
            HeightBodyFatBleUntils.CMD_SET_WORK_MODE -> workMode = payload[0]
            HeightBodyFatBleUntils.CMD_SET_USER -> payload.forEachIndexed { i, v -> user[i] = v }
        }
        send(HeightBodyFatBleUntils.CMD_MCU_RESULT, cmd, 0)
    }

    /** A person steps on the scale. */
    fun measure() {
        var delay = 50L
        for (w in listOf(weightTenths / 3, weightTenths * 4 / 5, weightTenths)) {
            send(HeightBodyFatBleUntils.CMD_WEIGHT, workMode, if (w == weightTenths) 1 else 0, w shr 8, w, 1, 0, delayMs = delay)
            delay += 100
        }
        send(HeightBodyFatBleUntils.CMD_HEIGHT, workMode, heightTenths shr 8, heightTenths, 1, 0, delayMs = delay + 100)
        send(HeightBodyFatBleUntils.CMD_ADC, workMode, 1, 1, (impedance shr 24).toInt(), (impedance shr 16).toInt(), (impedance shr 8).toInt(), impedance.toInt(), 0, delayMs = delay + 200)
        send(HeightBodyFatBleUntils.CMD_HEART, workMode, 1, heart, delayMs = delay + 300)
        send(HeightBodyFatBleUntils.CMD_FINISH, workMode, delayMs = delay + 400)
    }

    private fun send(cmd: Int, vararg values: Int, delayMs: Long = 5) {
        notify(notify, HeightBodyFatBleUntils.frame(cmd, ByteArray(values.size) { values[it].toByte() }), delayMs)
    }
}
