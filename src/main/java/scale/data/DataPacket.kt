package scale.data

import com.lepu.blepro.utils.ByteUtils
import com.lepu.blepro.utils.bytesToHex

/**
 * A 17-byte packet cut out by DeviceBleManager.parseResponse: 0xFF 0xFC, a type byte, a length byte,
 * then 13 bytes of content.
 */
class DataPacket(bytes: ByteArray) {
    val type: Int = ByteUtils.byte2UInt(bytes[2])
    val length: Int = ByteUtils.byte2UInt(bytes[3])
    /**
     * content is every byte after byte 3, whatever length says: 13 bytes in a 17-byte packet.
     */
    val content: ByteArray = bytes.copyOfRange(4, bytes.size)

    override fun toString(): String = "DataPacket(type=$type, length=$length, content=${content.bytesToHex()})"
}
