/*
 * Combines several settings blocks into one buffer. The byte constructor cuts fixed ranges and
 * passes each one to that block's own byte constructor. toBytes joins the blocks' encodings in the
 * same order and puts the target remind byte between the first two.
 */
package device.protocol

import com.lepu.blepro.utils.ByteUtils.byte2UInt
import com.lepu.blepro.utils.bytesToHex

class MeasureSetting() {

    private var sportTarget = SportTarget()
    private var sittingRemind = SittingRemind()
    private var hrDetect = HrDetect()
    private var oxyDetect = OxyDetect()
    private var targetRemind = false

    constructor(bytes: ByteArray) : this() {
        // The ranges are 0 to 16, byte 16, 17 to 24, 24 to 28 and 28 to 32, so the buffer needs at
        // least 32 bytes or copyOfRange throws.
        sportTarget = SportTarget(bytes.copyOfRange(0, 16))
        targetRemind = byte2UInt(bytes[16]) == 1
        sittingRemind = SittingRemind(bytes.copyOfRange(17, 24))
        hrDetect = HrDetect(bytes.copyOfRange(24, 28))
        oxyDetect = OxyDetect(bytes.copyOfRange(28, 32))
    }

    fun toBytes(): ByteArray {
        // targetRemind is written as 1 or 0, which matches the constructor's test for exactly 1.
        val sw = if(targetRemind) 1 else 0
        // Each detect block takes four bytes, as the byte constructor reads them.
        return sportTarget.toBytes() + sw.toByte() +
                sittingRemind.toBytes() + hrDetect.toBytes().copyOf(4) + oxyDetect.toBytes().copyOf(4)
    }

    override fun toString() = """
            MeasureSetting : 
            bytes : ${toBytes().bytesToHex()}
            sportTarget : $sportTarget
            targetRemind : $targetRemind
            sittingRemind : $sittingRemind
            hrDetect : $hrDetect
            oxyDetect : $oxyDetect
        """.trimIndent()
}
