/*
 * Decodes a real-time status packet into read-only parts split at fixed offsets, each parsing in
 * its init block. Bytes 0 to 27 go to DeviceStatus, 28 to 63 go to SportData and the rest go to
 * ModuleData. ModuleData then walks a list of 10-byte module records and dispatches each by its
 * first byte to WatchEcg, WatchOxy or ModuleEr1. Nothing is encoded back; the original bytes are
 * kept only for toString.
 */
package device.protocol

import com.lepu.blepro.utils.ByteUtils.byte2UInt
import com.lepu.blepro.utils.bytesToHex
import com.lepu.blepro.utils.toLong
import com.lepu.blepro.utils.toUInt

class RtData2 {
    private val bytes: ByteArray
    private val deviceStatus: DeviceStatus
    private val sportData: SportData
    private val moduleData: ModuleData

    /**
     * The packet must have at least 70 bytes: 64 for the fixed parts plus the 6 header bytes that
     * ModuleData reads unchecked. Otherwise slicing or indexing throws.
     */
    constructor(bytes: ByteArray) {
        this.bytes = bytes
        this.deviceStatus = DeviceStatus(bytes.copyOfRange(0, 28))
        this.sportData = SportData(bytes.copyOfRange(28, 64))
        this.moduleData = ModuleData(bytes.copyOfRange(64, bytes.size))
    }

    override fun toString(): String {
        return """
            RtData : 
            bytes : ${this.bytes.bytesToHex()}
            deviceStatus : ${this.deviceStatus}
            sportData : ${this.sportData}
            moduleData : ${this.moduleData}
        """.trimIndent()
    }


    class DeviceStatus(private val bytes: ByteArray) {
        private var battery = 0
        private var rssi = 0
        private var longitude: Long = 0
        private var latitude: Long = 0
        private var wear = false
        private var mode = 0

        init {
            var idx = 0
            this.battery = byte2UInt(bytes[idx++])
            // RSSI is read as a signed byte, unlike the byte2UInt reads around it, so 0xC4 gives
            // -60.
            this.rssi = bytes[idx++].toInt()
            this.longitude = bytes.copyOfRange(idx, idx + 8).toLong()
            idx += 8
            this.latitude = bytes.copyOfRange(idx, idx + 8).toLong()
            idx += 8
            this.wear = byte2UInt(bytes[idx++]) == 1
            // Only the first 20 of the 28 bytes are read, and the rest of the slice stays
            // unparsed.
            this.mode = byte2UInt(bytes[idx++])
        }

        override fun toString(): String {
            return """
            DeviceStatus : 
            bytes : ${bytes.bytesToHex()}
            battery : ${battery}
            rssi : ${rssi}
            longitude : ${longitude}
            latitude : ${latitude}
            wear : ${wear}
            mode : ${mode}
        """.trimIndent()
        }
    }

    class SportData(private val bytes: ByteArray) {
        private var type = 0
        private var data: ByteArray

        init {
            var idx = 0
            this.type = byte2UInt(bytes[idx++])
            // The 35 bytes after the type byte are kept raw and uninterpreted.
            this.data = bytes.copyOfRange(idx, bytes.size)
        }

        override fun toString(): String {
            return """
                SportData : 
                bytes : ${bytes.bytesToHex()}
                type : ${type}
                data : ${data.bytesToHex()}
            """.trimIndent()
        }
    }

    class ModuleData(private val bytes: ByteArray) {
        /**
         * Each module slot holds at most one record and stays null when its kind is absent.
         */
        private var cardiotConnect = false
        private var moduleSize = 0
        private var watchEcg: WatchEcg? = null
        private var watchOxy: WatchOxy? = null
        private var moduleEr1: ModuleEr1? = null

        init {
            var idx = 0
            this.cardiotConnect = byte2UInt(bytes[idx++]) == 1
            // Bytes 1 to 4 are skipped without being read.
            idx += 4
            this.moduleSize = byte2UInt(bytes[idx++])
            if (this.moduleSize > 0) {
                var count = 0
                // Each pass needs a full 10-byte record. With 26 module bytes and moduleSize 2,
                // records at offsets 6 and 16 both fit because 16+10 equals the size.
                loop@ while (++count <= this.moduleSize && idx + 10 <= this.bytes.size) {
                    // The record's first byte picks its kind. A repeated kind overwrites the
                    // earlier one, and an unknown kind stops the walk, leaving later records
                    // unread.
                    when (byte2UInt(this.bytes[idx])) {
                        0x00 -> {
                            val item =
                                WatchEcg(this.bytes.copyOfRange(idx, idx + 10))
                            this.watchEcg = item
                            idx += 10
                        }
                        0x01 -> {
                            val item =
                                WatchOxy(this.bytes.copyOfRange(idx, idx + 10))
                            this.watchOxy = item
                            idx += 10
                        }
                        0x0A -> {
                            val item =
                                ModuleEr1(this.bytes.copyOfRange(idx, idx + 10))
                            this.moduleEr1 = item
                            idx += 10
                        }
                        else -> break@loop
                    }
                }
            }
        }

        override fun toString(): String {
            return """
                ModuleData : 
                bytes : ${this.bytes.bytesToHex()}
                cardiotConnect : ${this.cardiotConnect}
                moduleSize : ${this.moduleSize}${this.watchEcg}${this.watchOxy}
                moduleEr1 : ${this.moduleEr1}
            """.trimIndent()
        }
    }

    class ModuleEr1(private val bytes: ByteArray) {
        private var type = 0
        private var bleConnect = false
        private var leadOff = false
        private var leadOffLevel: Int
        private var battery = 0

        init {
            type = byte2UInt(bytes[0])
            bleConnect = byte2UInt(bytes[1]) == 1
            leadOff = byte2UInt(bytes[2]) == 1
            // Bytes 3 and 4 form leadOffLevel through toUInt, and bytes 6 to 9 of the record are
            // not read.
            leadOffLevel = toUInt(bytes.copyOfRange(3, 5))
            battery = byte2UInt(bytes[5])
        }

        override fun toString(): String {
            return """
                ModuleEr1 : 
                bytes : ${this.bytes.bytesToHex()}
                type : ${this.type}
                bleConnect : ${this.bleConnect}
                leadOff : ${this.leadOff}${this.leadOffLevel}
                battery : ${this.battery}
            """.trimIndent()
        }
    }

    class WatchEcg(private val bytes: ByteArray) {
        private var type = 0
        private var value: Int

        init {
            this.type = byte2UInt(bytes[0])
            // Only bytes 0 to 2 of the 10-byte record are used.
            this.value = toUInt(bytes.copyOfRange(1, 3))
        }

        override fun toString(): String {
            return """
                WatchEcg : 
                bytes : ${this.bytes.bytesToHex()}
                type : ${this.type}${this.value}
            """.trimIndent()
        }
    }

    class WatchOxy(private val bytes: ByteArray) {
        private var type = 0
        private var valueA = 0
        private var valueB = 0

        init {
            this.type = byte2UInt(bytes[0])
            // valueA and valueB are single bytes at offsets 1 and 2, and the remaining record
            // bytes are ignored.
            this.valueA = byte2UInt(bytes[1])
            this.valueB = byte2UInt(bytes[2])
        }

        override fun toString(): String {
            return """
                WatchOxy : 
                bytes : ${this.bytes.bytesToHex()}
                type : ${this.type}${this.valueA}${this.valueB}
            """.trimIndent()
        }
    }
}
