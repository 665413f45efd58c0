/*
 * Packs language, unit settings, hand-raise settings and a hand value into one record, handing the
 * middle parts to UnitSetting and HandRaiseSetting.
 */
package device.protocol

import com.lepu.blepro.utils.ByteUtils.byte2UInt
import com.lepu.blepro.utils.bytesToHex

class SystemSettings {
    private var unit: UnitSetting = UnitSetting()
    private var handRaise: HandRaiseSetting = HandRaiseSetting()
    private var language: Int = 0
    private var hand = 0

    constructor()

    /**
     * Layout is byte 0 language, bytes 1 to 4 units, bytes 5 to 9 hand raise and byte 10 hand, so
     * at least eleven bytes are needed.
     */
    constructor(bytes: ByteArray) : this() {
        language = byte2UInt(bytes[0])
        unit = UnitSetting(bytes.copyOfRange(1, 1 + 4))
        handRaise = HandRaiseSetting(bytes.copyOfRange(5, 5 + 5))
        hand = byte2UInt(bytes[10])
    }

    fun toBytes(): ByteArray {
        return byteArrayOf(language.toByte()) + unit.toBytes() + handRaise.toBytes() + hand.toByte()
    }

    override fun toString(): String {
        return """
            SystemSettings : 
            bytes : ${toBytes().bytesToHex()}
            language : $language
            unit : $unit
            handRaise : $handRaise
            hand : $hand
        """.trimIndent()
    }
}
