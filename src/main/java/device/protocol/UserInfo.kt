/*
 * Maps a user profile to a fixed 92-byte record: two four-byte ids, two 32-byte name fields, a
 * four-byte birthday, height and weight in tenths, a gender byte and eleven zero bytes of padding.
 * The byte constructor and toBytes share these offsets. They convert the birthday between a
 * year-month-day string and bytes, and scale height and weight by ten in opposite directions.
 */
package device.protocol

import com.lepu.blepro.utils.bytesToHex
import com.lepu.blepro.utils.HexString
import com.lepu.blepro.utils.int2ByteArray
import com.lepu.blepro.utils.int4ByteArray
import com.lepu.blepro.utils.toUInt
import java.nio.charset.StandardCharsets

/**
 * User info
 *
 */
class UserInfo {
    var aid = 0
    var uid = 0
    var firstName = ""
    var lastName = ""
    var birthday: String? = "0-0-0"
    var height = 0
    var weight = 0.0f
    var gender = 0
    /** The icon drawn from the name; the 92-byte record does not carry it. */
    var icon: ByteArray? = null

    constructor()

    constructor(bytes: ByteArray) : this() {
        aid = toUInt(bytes.copyOfRange(0, 4))
        uid = toUInt(bytes.copyOfRange(4, 8))
        // Each name is decoded as UTF-8 from its full 32-byte slot, then passed through
        // HexString.trimStr.
        firstName = HexString.trimStr(String(bytes.copyOfRange(8, 8 + 32), StandardCharsets.UTF_8))
        lastName = HexString.trimStr(String(bytes.copyOfRange(40, 40 + 32), StandardCharsets.UTF_8))
        birthday = "${
            toUInt(
                bytes.copyOfRange(
                    72,
                    72 + 2
                )
            )
        }-${bytes[74].toInt()}-${bytes[75].toInt()}"
        // Height is read in tenths and kept as a whole number, so 1755 becomes 175. Weight keeps
        // the fraction, so 655 becomes 65.5.
        height = toUInt(bytes.copyOfRange(76, 76 + 2)) / 10
        weight = toUInt(bytes.copyOfRange(78, 78 + 2)) / 10f
        gender = (bytes[80].toUInt() and 0xFFu).toInt()
    }

    fun toBytes(): ByteArray {
        var array = byteArrayOf()
        array += int4ByteArray(aid)
        array += int4ByteArray(uid)

        val firstNameBytes = ByteArray(32)
        val firstNameBytesTem = firstName.toByteArray(StandardCharsets.UTF_8)
        // Names longer than 32 encoded bytes are cut to 32, and shorter ones are followed by zero
        // bytes up to the slot size.
        if (firstNameBytesTem.size > 32) {
            System.arraycopy(firstNameBytesTem, 0, firstNameBytes, 0, 32)
        } else {
            System.arraycopy(firstNameBytesTem, 0, firstNameBytes, 0, firstNameBytesTem.size)
        }
        array += firstNameBytes

        val nameBytes = ByteArray(32)
        val nameBytesTem = lastName.toByteArray(StandardCharsets.UTF_8)
        val len = if (nameBytesTem.size > 32) 32 else nameBytesTem.size
        System.arraycopy(nameBytesTem, 0, nameBytes, 0, len)
        array += nameBytes

        // birthday must be non-null and hold three dash-separated numbers. For example,
        // "1990-5-12" gives a two-byte 1990 followed by the bytes 5 and 12.
        val birthdayParts = birthday!!.split("-")
        array += int2ByteArray(birthdayParts[0].toInt()) + birthdayParts[1].toInt().toByte() + birthdayParts[2].toInt().toByte()
        array += int2ByteArray(height * 10)
        array += int2ByteArray((weight * 10).toInt())
        array += byteArrayOf(gender.toByte())
        array += ByteArray(11) // [padding ]
        return array
    }

    override fun toString(): String {
        return """
            UserInfo : 
            bytes : ${toBytes().bytesToHex()}
            aid : $aid
            uid : $uid
            fName : $firstName
            name : $lastName
            birthday : $birthday
            height : $height
            weight : $weight
            gender : $gender
        """.trimIndent()
    }
}
