/*
 * Holds call and message flags in two bytes with inverted meaning. A byte of 0 reads as true, and
 * toBytes writes 0 for true and 1 for false.
 */
package device.protocol

import com.lepu.blepro.utils.ByteUtils.byte2UInt
import com.lepu.blepro.utils.bytesToHex

class PhoneSwitch() {
    private var call = false
    private var message = false

    constructor(bytes: ByteArray): this() {
        var idx = 0
        // Any nonzero byte reads as false and is written back as 1.
        this.call = byte2UInt(bytes[idx++]) == 0
        this.message = byte2UInt(bytes[idx++]) == 0
    }

    fun toBytes(): ByteArray {
        val callValue = if (!this.call) 1 else 0
        val messageValue = if (!this.message) 1 else 0
        return byteArrayOf(callValue.toByte(), messageValue.toByte())
    }

    override fun toString(): String {
        return """
            PhoneSwitch : 
            bytes : ${this.toBytes().bytesToHex()}
            call : ${this.call}
            message : ${this.message}
        """.trimIndent()
    }
}
