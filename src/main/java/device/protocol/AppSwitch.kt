/*
 * Reads and writes a five-byte notification setting made of a master byte and a 32-bit flag word
 * with one bit per message source. The byte constructor splits the word into booleans. toBytes ORs
 * the booleans back into the same word and appends it to the master byte. toString calls toBytes,
 * so printing also writes the booleans into notificationFlags.
 */
package device.protocol

import com.lepu.blepro.utils.ByteUtils.byte2UInt
import com.lepu.blepro.utils.bytesToHex
import com.lepu.blepro.utils.int4ByteArray
import com.lepu.blepro.utils.toUInt

class AppSwitch() {

    private var all: Boolean = false
    private var notificationFlags: Int = 0
    private var phone: Boolean = false
    private var message: Boolean = false
    private var messageAlt: Boolean = false

    private var wechat: Boolean = false
    private var email: Boolean = false
    private var facebook: Boolean = false
    private var twitter: Boolean = false
    private var whatsApp: Boolean = false
    private var instagram: Boolean = false
    private var skype: Boolean = false
    private var linkedIn: Boolean = false
    private var line: Boolean = false
    private var weibo: Boolean = false
    private var other: Boolean = false

    constructor(bytes: ByteArray) : this() {
        // Only a first byte of exactly 0x01 counts as on.
        all = byte2UInt(bytes[0]) == 0x01
        // Bytes 1 to 4 form the flag word through toUInt, so the buffer needs at least five bytes.
        notificationFlags = bytes.copyOfRange(1, 5).toUInt()
        // Bits 0 to 12 map in order to the named sources, and bit 28 maps to other; for example, a
        // word of 0x10000009 sets phone, wechat and other.
        phone = notificationFlags and 0x00000001 shr 0 == 1
        message = notificationFlags and 0x00000002 shr 1 == 1
        messageAlt = notificationFlags and 0x00000004 shr 2 == 1
        wechat = notificationFlags and 0x00000008 shr 3 == 1
        email = notificationFlags and 0x00000010 shr 4 == 1
        facebook = notificationFlags and 0x00000020 shr 5 == 1
        twitter = notificationFlags and 0x00000040 shr 6 == 1
        whatsApp = notificationFlags and 0x00000080 shr 7 == 1
        instagram = notificationFlags and 0x00000100 shr 8 == 1
        skype = notificationFlags and 0x00000200 shr 9 == 1
        linkedIn = notificationFlags and 0x00000400 shr 10 == 1
        line = notificationFlags and 0x00000800 shr 11 == 1
        weibo = notificationFlags and 0x00001000 shr 12 == 1
        other = notificationFlags and 0x10000000 shr 28 == 1
    }

    fun toBytes(): ByteArray {
        val sw = if (all) 1 else 0
        // Each flag is only ORed onto the stored word, so bits read by the byte constructor are
        // written back unchanged, including bits with no named field such as 13 to 27.
        if(phone) notificationFlags = notificationFlags or 0x00000001
        if(message) notificationFlags = notificationFlags or 0x00000002
        if(messageAlt) notificationFlags = notificationFlags or 0x00000004
        if(wechat) notificationFlags = notificationFlags or 0x00000008
        if(email) notificationFlags = notificationFlags or 0x00000010
        if(facebook) notificationFlags = notificationFlags or 0x00000020
        if(twitter) notificationFlags = notificationFlags or 0x00000040
        if(whatsApp) notificationFlags = notificationFlags or 0x00000080
        if(instagram) notificationFlags = notificationFlags or 0x00000100
        if(skype) notificationFlags = notificationFlags or 0x00000200
        if(linkedIn) notificationFlags = notificationFlags or 0x00000400
        if(line) notificationFlags = notificationFlags or 0x00000800
        if(weibo) notificationFlags = notificationFlags or 0x00001000
        if(other) notificationFlags = notificationFlags or 0x10000000

        return byteArrayOf(sw.toByte()) + notificationFlags.int4ByteArray()
    }

    override fun toString() = """
            AppSwitch : 
            bytes : ${toBytes().bytesToHex()}
            all : $all
            notification : $notificationFlags
            phone : $phone
            message : $message$messageAlt
            wechat : $wechat
            email : $email
            facebook : $facebook
            twitter : $twitter
            whatsApp : $whatsApp
            instagram : $instagram
            skype : $skype
            linkedIn : $linkedIn
            line : $line
            weibo : $weibo
            other : $other
        """.trimIndent()
}
