// Replacement for the Lepu BLE SDK's BP2W link (the SDK is served by no registry): one GATT connection,
// its commands built with the project's own A5 frame code (ble.packet.SequencedCommands) and its
// replies parsed with the project's scale.data classes, posted on LiveEventBus as the app observes.
//
// The link: the first GATT service with a write and a notify characteristic; notifications on, then
// state 1 and a time sync. Commands go out only while the link is up (with no link one is dropped, as
// a GATT write is) and one at a time: each waits for the reply to the one before, or for
// REPLY_TIMEOUT_MS, after which that one counts as refused; the steps of a file read or write go out
// before any command queued meanwhile. Frames both ways: A5, op, ~op, status (0 = done), sequence, payload
// length (2 bytes, low first), payload, CRC-8 (CrcUtil.calCRC8). The ops:
//   0x44 sync time (device.protocol.TimeData)      0xE2 device info -> DeviceInfo
//   0x21 get config (empty) / set config (Bp2Config.dataBytes) -> Bp2Config
//   0xE3 real-time data -> RtData                    0x47 Wi-Fi list -> scanning flag, count, Bp2Wifi each
//   0x17 get Wi-Fi config (empty) / set it (Bp2WifiConfig.toBytes) -> Bp2WifiConfig / empty when set
//   0xE4 delete the records                          0xEE factory reset
//   reading a file: 0x14 start (name, 16 bytes) -> size (4 bytes); 0x16 data (offset, 4 bytes) ->
//   the next chunk; 0x19 end. Writing one: 0x31 start (name, 16 bytes, size, 4 bytes); 0x35 data
//   (offset, 4 bytes, then the chunk); 0x36 end.
// The lists are files: bp2bp.list, bp2ecg.list, bp2user.list, a 10-byte header and fixed records.
package com.lepu.blepro.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import android.os.Looper
import ble.packet.Packet
import ble.packet.SequencedCommands
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lepu.blepro.event.InterfaceEvent
import com.lepu.blepro.observer.BIOL
import com.lepu.blepro.utils.CrcUtil
import com.lepu.blepro.utils.LepuBleLog
import com.lepu.blepro.utils.int4ByteArray
import com.lepu.blepro.utils.toUInt
import scale.data.Bp2Config
import scale.data.Bp2Wifi
import scale.data.Bp2WifiConfig
import scale.data.BpFileList
import scale.data.DeviceInfo
import scale.data.EcgFile
import scale.data.EcgFileList
import scale.data.RtData
import java.util.ArrayDeque
import java.util.UUID

class Bp2wBleInterface(private val model: Int) : BluetoothGattCallback() {

    private class Transfer(val name: String, val kind: Int, var data: ByteArray = ByteArray(0), var size: Int = 0)

    /** A command frame and what starts when it goes out. */
    private class Command(val frame: ByteArray, val onSend: () -> Unit)

    private val main = Handler(Looper.getMainLooper())
    private var gatt: BluetoothGatt? = null
    private var writeCharacteristic: BluetoothGattCharacteristic? = null
    private val queue = ArrayDeque<Command>()
    private var writeBusy = false
    private var inFlight: Int? = null
    private var pool = ByteArray(0)
    private var userDisconnect = false
    private var reading: Transfer? = null
    private var writing: Transfer? = null
    var state = STATE_DISCONNECTED
        private set
    var isRtStop = true
        private set

    private val rtTask = object : Runnable {
        override fun run() {
            if (isRtStop) return
            send(SequencedCommands.frameOp227())
            main.postDelayed(this, RT_INTERVAL_MS)
        }
    }

    private val replyTimeout = Runnable { giveUp() }

    /** Connects anew: an earlier link is closed first, with what it had queued. */
    fun connect(context: Context, device: BluetoothDevice) {
        gatt?.close()
        clear()
        state = STATE_DISCONNECTED
        userDisconnect = false
        gatt = device.connectGatt(context, false, this)
    }

    fun disconnect() {
        stopRtTask()
        userDisconnect = true
        gatt?.disconnect() ?: setState(STATE_DISCONNECTED)
    }

    /** Polls real-time data while the link is up. */
    fun startRtTask() {
        if (!isRtStop || state != STATE_CONNECTED) return
        isRtStop = false
        main.post(rtTask)
    }

    fun stopRtTask() {
        isRtStop = true
        main.removeCallbacks(rtTask)
    }

    fun getInfo() = send(SequencedCommands.frameOp226())
    fun getConfig() = send(SequencedCommands.frameOp33())
    fun setConfig(config: Bp2Config) = send(SequencedCommands.frameOp33WithData(config.dataBytes))
    fun getWifiList() = send(SequencedCommands.frameOp71())
    fun getWifiConfig() = send(SequencedCommands.frameOp23())
    fun setWifiConfig(config: Bp2WifiConfig) = send(SequencedCommands.frameOp23WithData(config.toBytes()))
    fun factoryReset() = send(SequencedCommands.frameOp238())
    fun deleteFile() = send(SequencedCommands.frameOp228())

    /** Reads a list (1 BP, 2 ECG, 3 users) or, with a record's name, an ECG file. */
    fun readFile(name: String, kind: Int = FILE_ECG) {
        send(SequencedCommands.frameOp20WithData(nameBytes(name))) { reading = Transfer(name, kind) }
    }

    fun getFileList(type: Int) {
        val name = LIST_FILES[type] ?: return LepuBleLog.e(TAG, "no file list of type $type")
        readFile(name, type)
    }

    fun writeUserList(users: List<device.protocol.UserInfo>) {
        val data = byteArrayOf(1, LIST_USERS.toByte()) + ByteArray(8) + users.fold(ByteArray(0)) { all, user -> all + user.toBytes() }
        val name = LIST_FILES.getValue(LIST_USERS)
        send(SequencedCommands.frameOp49WithData(nameBytes(name) + data.size.int4ByteArray())) { writing = Transfer(name, LIST_USERS, data, data.size) }
    }

    private fun send(frame: ByteArray, onSend: () -> Unit = {}) {
        main.post {
            if (state != STATE_CONNECTED) return@post LepuBleLog.e(TAG, "no link: op ${frame[1].toInt() and 0xFF} dropped")
            queue.add(Command(frame, onSend))
            pump()
        }
    }

    /** The next step of the transfer in progress, ahead of what is queued. */
    private fun sendNext(frame: ByteArray) = queue.addFirst(Command(frame) {})

    private fun pump() {
        val g = gatt
        val characteristic = writeCharacteristic
        if (writeBusy || inFlight != null || g == null || characteristic == null || queue.isEmpty()) return
        val command = queue.poll()
        command.onSend()
        writeBusy = true
        inFlight = command.frame[1].toInt() and 0xFF
        main.postDelayed(replyTimeout, REPLY_TIMEOUT_MS)
        characteristic.value = command.frame
        characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        if (!g.writeCharacteristic(characteristic)) writeBusy = false
    }

    private fun done() {
        main.removeCallbacks(replyTimeout)
        inFlight = null
    }

    /** The command in flight gets no usable reply: it counts as refused, and the next one goes out. */
    private fun giveUp() {
        val op = inFlight ?: return
        done()
        refused(op)
        pump()
    }

    private fun clear() {
        queue.clear()
        done()
        writeBusy = false
        pool = ByteArray(0)
        reading = null
        writing = null
        stopRtTask()
    }

    override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
        main.post {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices()
                return@post
            }
            g.close()
            if (gatt === g) gatt = null
            writeCharacteristic = null
            clear()
            setState(STATE_DISCONNECTED)
            LiveEventBus.get<Int>(EVENT_DISCONNECT_REASON).post(if (userDisconnect) 0 else if (status == 0) 2 else -1)
        }
    }

    override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
        main.post {
            for (service in g.services) {
                val write = service.characteristics.firstOrNull {
                    it.properties and (BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0
                }
                val notify = service.characteristics.firstOrNull { it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 }
                if (write == null || notify == null) continue
                writeCharacteristic = write
                g.setCharacteristicNotification(notify, true)
                val cccd = notify.getDescriptor(CCCD)
                if (cccd == null) {
                    onReady()
                } else {
                    cccd.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    g.writeDescriptor(cccd)
                }
                return@post
            }
            LiveEventBus.get<Int>(EVENT_DISCONNECT_REASON).post(4)
            g.disconnect()
        }
    }

    override fun onDescriptorWrite(g: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        main.post { onReady() }
    }

    override fun onCharacteristicWrite(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        main.post {
            writeBusy = false
            pump()
        }
    }

    override fun onCharacteristicChanged(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
        val bytes = value.copyOf()
        main.post { onBytes(bytes) }
    }

    @Deprecated("Before Android 13 notifications arrive here")
    override fun onCharacteristicChanged(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        val bytes = characteristic.value?.copyOf() ?: return
        main.post { onBytes(bytes) }
    }

    private fun onReady() {
        setState(STATE_CONNECTED)
        send(SequencedCommands.setTimeFrame())
    }

    private fun setState(newState: Int) {
        if (state == newState) return
        state = newState
        BIOL.dispatch(model, newState)
    }

    /** Cuts the complete frames out of what arrived so far; a frame with a bad check is dropped. */
    private fun onBytes(bytes: ByteArray) {
        pool += bytes
        while (true) {
            val start = pool.indexOf(0xA5.toByte())
            if (start < 0) {
                pool = ByteArray(0)
                return
            }
            if (pool.size - start < 8) break
            val length = 8 + pool.copyOfRange(start + 5, start + 7).toUInt()
            if (pool[start + 2] != pool[start + 1].toInt().inv().toByte()) {
                pool = pool.copyOfRange(start + 1, pool.size)
                continue
            }
            if (pool.size - start < length) break
            val frame = pool.copyOfRange(start, start + length)
            if (CrcUtil.calCRC8(frame) != frame.last()) {
                LepuBleLog.e(TAG, "frame with a bad check dropped")
                pool = pool.copyOfRange(start + 1, pool.size)
                // The reply came unreadable: its command counts as refused.
                if ((frame[1].toInt() and 0xFF) == inFlight) giveUp()
                continue
            }
            pool = pool.copyOfRange(start + length, pool.size)
            val packet = Packet(frame)
            if (packet.kind == inFlight) done()
            handle(packet)
            pump()
        }
    }

    private fun post(key: String, data: Any) {
        LiveEventBus.get<InterfaceEvent>(key).post(InterfaceEvent(model, data))
    }

    private fun handle(packet: Packet) {
        val payload = packet.payload
        if (packet.flag.toInt() != 0) {
            LepuBleLog.e(TAG, "op ${packet.kind} refused: ${packet.flag}")
            return refused(packet.kind)
        }
        when (packet.kind) {
            OP_SYNC_TIME -> {
                LiveEventBus.get<Int>(EVENT_DEVICE_READY).post(model)
                post(EVENT_SYNC_TIME, true)
            }
            OP_INFO -> post(EVENT_INFO, DeviceInfo(payload, gatt?.device?.name ?: ""))
            OP_CONFIG -> if (payload.isNotEmpty()) post(EVENT_GET_CONFIG, Bp2Config(payload))
            OP_RT_DATA -> post(EVENT_RT_DATA, RtData(payload))
            OP_WIFI_LIST -> if (payload[0].toInt() != 0) {
                post(EVENT_WIFI_SCANNING, true)
            } else {
                val list = ArrayList<Bp2Wifi>()
                var index = 2
                repeat(payload[1].toInt() and 0xFF) { list.add(Bp2Wifi(index, payload).also { index += it.parsedLength }) }
                post(EVENT_WIFI_LIST, list)
            }
            OP_WIFI_CONFIG -> if (payload.isEmpty()) post(EVENT_SET_WIFI_CONFIG, true) else post(EVENT_GET_WIFI_CONFIG, Bp2WifiConfig(payload))
            OP_READ_START -> reading?.let {
                it.size = payload.copyOfRange(0, 4).toUInt()
                sendNext(SequencedCommands.frameOp22WithData(0.int4ByteArray()))
            }
            OP_READ_DATA -> reading?.let {
                it.data += payload
                post(EVENT_READING_PROGRESS, if (it.size == 0) 100 else it.data.size * 100 / it.size)
                if (it.data.size >= it.size || payload.isEmpty()) sendNext(SequencedCommands.frameOp25())
                else sendNext(SequencedCommands.frameOp22WithData(it.data.size.int4ByteArray()))
            }
            OP_READ_END -> reading?.let {
                reading = null
                when (it.kind) {
                    LIST_BP -> post(EVENT_BP_FILE_LIST, ArrayList(BpFileList(it.data).records))
                    LIST_ECG -> post(EVENT_ECG_FILE_LIST, ArrayList(EcgFileList(it.data).records))
                    LIST_USERS -> post(EVENT_USER_FILE_LIST, ArrayList((0 until (it.data.size - 10) / 92).map { i ->
                        device.protocol.UserInfo(it.data.copyOfRange(10 + i * 92, 10 + (i + 1) * 92))
                    }))
                    else -> post(EVENT_READ_FILE_COMPLETE, EcgFile(it.name, it.data, gatt?.device?.name ?: ""))
                }
            }
            OP_WRITE_START, OP_WRITE_DATA -> writing?.let {
                val offset = it.size - it.data.size
                post(EVENT_WRITING_PROGRESS, if (it.size == 0) 100 else offset * 100 / it.size)
                if (it.data.isEmpty()) {
                    sendNext(SequencedCommands.frameOp54WithData(nameBytes(it.name)))
                } else {
                    val chunk = it.data.copyOfRange(0, minOf(CHUNK, it.data.size))
                    it.data = it.data.copyOfRange(chunk.size, it.data.size)
                    sendNext(SequencedCommands.frameOp53WithData(offset.int4ByteArray() + chunk))
                }
            }
            OP_WRITE_END -> writing = null
            else -> LepuBleLog.d(TAG, "op ${packet.kind} done")
        }
    }

    private fun refused(op: Int) {
        when (op) {
            OP_READ_START, OP_READ_DATA, OP_READ_END -> reading?.let { post(EVENT_READ_FILE_ERROR, it.name) }.also { reading = null }
            OP_WRITE_START, OP_WRITE_DATA, OP_WRITE_END -> writing?.let { post(EVENT_WRITE_FILE_ERROR, it.name) }.also { writing = null }
            OP_WIFI_CONFIG -> post(EVENT_SET_WIFI_CONFIG, false)
        }
    }

    companion object {
        private const val TAG = "Bp2wBleInterface"
        const val STATE_CONNECTED = 1
        const val STATE_DISCONNECTED = 2
        const val RT_INTERVAL_MS = 200L
        const val REPLY_TIMEOUT_MS = 3000L
        const val CHUNK = 180
        val CCCD: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")

        const val OP_SYNC_TIME = 0x44
        const val OP_INFO = 0xE2
        const val OP_CONFIG = 0x21
        const val OP_RT_DATA = 0xE3
        const val OP_WIFI_LIST = 0x47
        const val OP_WIFI_CONFIG = 0x17
        const val OP_DELETE = 0xE4
        const val OP_FACTORY_RESET = 0xEE
        const val OP_READ_START = 0x14
        const val OP_READ_DATA = 0x16
        const val OP_READ_END = 0x19
        const val OP_WRITE_START = 0x31
        const val OP_WRITE_DATA = 0x35
        const val OP_WRITE_END = 0x36

        const val LIST_BP = 1
        const val LIST_ECG = 2
        const val LIST_USERS = 3
        const val FILE_ECG = 0
        val LIST_FILES = mapOf(LIST_BP to "bp2bp.list", LIST_ECG to "bp2ecg.list", LIST_USERS to "bp2user.list")

        fun nameBytes(name: String): ByteArray = name.toByteArray().copyOf(16)

        private const val PREFIX = "com.lepu.ble.lp.bp2w."
        const val EVENT_DISCONNECT_REASON = "com.lepu.ble.device.disconnect.reason"
        const val EVENT_DEVICE_READY = "com.lepu.ble.device.ready"
        const val EVENT_SYNC_TIME = PREFIX + "sync.utc.time"
        const val EVENT_INFO = PREFIX + "info"
        const val EVENT_GET_CONFIG = PREFIX + "get.config"
        const val EVENT_RT_DATA = PREFIX + "rtData"
        const val EVENT_WIFI_LIST = PREFIX + "wifi.list"
        const val EVENT_WIFI_SCANNING = PREFIX + "wifi.scanning"
        const val EVENT_GET_WIFI_CONFIG = PREFIX + "get.wifi.config"
        const val EVENT_SET_WIFI_CONFIG = PREFIX + "set.wifi.config"
        const val EVENT_BP_FILE_LIST = PREFIX + "bp.fileList"
        const val EVENT_ECG_FILE_LIST = PREFIX + "ecg.fileList"
        const val EVENT_USER_FILE_LIST = PREFIX + "user.fileList"
        const val EVENT_READ_FILE_COMPLETE = PREFIX + "read.file.complete"
        const val EVENT_READ_FILE_ERROR = PREFIX + "read.file.error"
        const val EVENT_READING_PROGRESS = PREFIX + "reading.file.progress"
        const val EVENT_WRITE_FILE_ERROR = PREFIX + "write.file.error"
        const val EVENT_WRITING_PROGRESS = PREFIX + "writing.file.progress"
    }
}
