/*
 * Parses a body-composition reading from a raw byte array into a weight in several units, an
 * algorithm type, a heart rate and ten 16-bit impedance values. Every field is computed eagerly in
 * the constructor, so an array shorter than 15 bytes throws at construction, and one longer than
 * 15 but shorter than 25 throws when the extended impedances are read. Only the raw bytes go into
 * a Parcel, and the receiving side rebuilds the object by running the same parsing again.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable

class BodyComposition(bytes: ByteArray) : Parcelable {

    private val rawBytes: ByteArray = bytes
    /**
     * Weight in grams is an 18-bit value built from the low two bits of byte 1, then byte 2, then
     * byte 3, high byte first; for example 0x01, 0x11, 0x70 gives 65536 + 4352 + 112 = 70000 g.
     */
    private val weightG: Int = (((bytes[1].toInt() and 0x03)) shl 16) + (((bytes[2].toInt() and 0xFF)) shl 8) + (bytes[3].toInt() and 0xFF)
    private val weightJin = weightG / 500.0
    private val weightKg = weightG / 1000.0
    private val weightLb = weightG * 0.0022046
    /**
     * 70000 g gives 154.322 lb, so whole stones truncate 154.322 / 14 to 11 and the remaining
     * 0.322 lb goes to weightStLb.
     */
    private val weightSt = (weightLb / 14).toInt()
    private val weightStLb = weightLb - weightSt * 14
    private val algType = bytes[0].toInt() and 0xFF
    private val hr = bytes[4].toInt() and 0xFF
    /**
     * Each impedance is two bytes with the first one as the high byte.
     */
    private val bodyImp = (bytes[5].toInt() and 0xFF).shl(8) + (bytes[6].toInt() and 0xFF)
    private val leftHandImp = (bytes[7].toInt() and 0xFF).shl(8) + (bytes[8].toInt() and 0xFF)
    private val rightHandImp = (bytes[9].toInt() and 0xFF).shl(8) + (bytes[10].toInt() and 0xFF)
    private val leftLegImp = (bytes[11].toInt() and 0xFF).shl(8) + (bytes[12].toInt() and 0xFF)
    private val rightLegImp = (bytes[13].toInt() and 0xFF).shl(8) + (bytes[14].toInt() and 0xFF)
    /**
     * Bytes 15 to 24 are read only when the array holds more than 15 bytes; otherwise each
     * extended impedance is 0.
     */
    private val bodyImpExt = if (bytes.size > 15) (bytes[15].toInt() and 0xFF).shl(8) + (bytes[16].toInt() and 0xFF) else 0
    private val leftHandImpExt = if (bytes.size > 15) (bytes[17].toInt() and 0xFF).shl(8) + (bytes[18].toInt() and 0xFF) else 0
    private val rightHandImpExt = if (bytes.size > 15) (bytes[19].toInt() and 0xFF).shl(8) + (bytes[20].toInt() and 0xFF) else 0
    private val leftLegImpExt = if (bytes.size > 15) (bytes[21].toInt() and 0xFF).shl(8) + (bytes[22].toInt() and 0xFF) else 0
    private val rightLegImpExt = if (bytes.size > 15) (bytes[23].toInt() and 0xFF).shl(8) + (bytes[24].toInt() and 0xFF) else 0

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return """
                weightG = $weightG
                weightJin = $weightJin
                weightKg = $weightKg
                weightLb = $weightLb
                weightSt = $weightSt
                weightStLb = $weightStLb
                algType = $algType
                hr = $hr
                bodyImp = $bodyImp
                leftHandImp = $leftHandImp
                rightHandImp = $rightHandImp
                leftLegImp = $leftLegImp
                rightLegImp = $rightLegImp
                bodyImp = $bodyImp
                leftHandImp = $leftHandImp
                rightHandImp = $rightHandImp
                leftLegImp = $leftLegImp
                rightLegImp = $rightLegImp
            """.trimIndent()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByteArray(rawBytes)
    }

    companion object CREATOR : Parcelable.Creator<BodyComposition> {
        override fun createFromParcel(parcel: Parcel): BodyComposition {
            // The non-null assertion throws if the parcel holds a null array.
            return BodyComposition(parcel.createByteArray()!!)
        }

        override fun newArray(size: Int): Array<BodyComposition?> {
            return arrayOfNulls(size)
        }
    }
}
