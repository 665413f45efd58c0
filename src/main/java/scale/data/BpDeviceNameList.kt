/*
 * Reads the same layout as the BLE name list, a signed count byte followed by 16-byte name slots,
 * and exposes the names publicly; the device name is only stored.
 */
package scale.data

import com.lepu.blepro.utils.HexString
import com.lepu.blepro.utils.toString

class BpDeviceNameList(bytes: ByteArray, deviceName: String) {
    private var rawBytes: ByteArray = bytes
    val names = mutableListOf<String>()
    private var count = bytes[0].toInt()
    private var deviceName: String

    init {
        this.deviceName=deviceName
        for (i in 0 until count) {
            val name = HexString.trimStr(toString(bytes.copyOfRange(i * 16 + 1, (i + 1) * 16 + 1)))
            names.add(name)
        }
    }
    override fun toString(): String {
        var ss = "["
        names.forEach {
            // Every name gets a trailing ", ", so names a and b print as "[a, b, ]".
            ss += "$it, "
        }
        return "$ss]"
    }
}
