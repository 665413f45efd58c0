package scale.data

import com.lepu.blepro.utils.ByteUtils
import com.lepu.blepro.utils.toUInt

/**
 * A BP2W real-time packet: a 5-byte RtStatus, then the parameters: a data type (0 BP measuring,
 * 1 BP result, 2 ECG measuring, 3 ECG result), 20 bytes of that type's data (BpIngData, BpResult,
 * EcgIngData or EcgResult), a 2-byte sample count and that many 2-byte signed ECG samples, scaled
 * to millivolts as in EcgFile.
 */
class RtData(bytes: ByteArray) {
    /**
     * Status is always the first 5 bytes; the rest is the parameter block.
     */
    val status = RtStatus(bytes.copyOfRange(0, RtStatus.SIZE))
    val param = Param(bytes.copyOfRange(RtStatus.SIZE, bytes.size))

    class Param(bytes: ByteArray) {
        val paramDataType: Int = ByteUtils.byte2UInt(bytes[0])
        // The parameter block needs at least 23 bytes, or these copies throw.
        val paramData: ByteArray = bytes.copyOfRange(1, 21)
        // The count is capped by the bytes present: 100 claimed with 40 bytes left reads 20
        // samples.
        private val sampleCount: Int = bytes.copyOfRange(21, 23).toUInt().coerceAtMost((bytes.size - 23) / 2)
        // Sample k sits at bytes 23 + 2k and 24 + 2k.
        val ecgShorts = ShortArray(sampleCount) { ByteUtils.toSignedShort(bytes[23 + it * 2], bytes[24 + it * 2]) }
        val ecgFloats = FloatArray(sampleCount) { ecgShorts[it] * 0.003098f }
    }
}

/**
 * The device state a real-time packet starts with: status, battery state and level, and the
 * averaging measure's count and remaining wait in ticks.
 */
class RtStatus(bytes: ByteArray) {
    val deviceStatus: Int = ByteUtils.byte2UInt(bytes[0])
    val batteryStatus: Int = ByteUtils.byte2UInt(bytes[1])
    val percent: Int = ByteUtils.byte2UInt(bytes[2])
    val avgCnt: Int = ByteUtils.byte2UInt(bytes[3])
    val avgWaitTick: Int = ByteUtils.byte2UInt(bytes[4])

    companion object {
        const val SIZE = 5
    }
}
