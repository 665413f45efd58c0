/*
 * Decodes a server endpoint record from a buffer at a given offset: state, address type,
 * length-prefixed address text and a 2-byte port. It re-encodes the record through dataBytes.
 */
package scale.data

import com.lepu.blepro.utils.HexString
import com.lepu.blepro.utils.bytesToHex
import com.lepu.blepro.utils.int2ByteArray
import com.lepu.blepro.utils.toUInt
import java.nio.charset.Charset

class Bp2wServer() {
    private var rawBytes = byteArrayOf(0)
    var state: Int = 0
    var addrType: Int = 0
    var addrLen: Int = 0
    var addr: String = ""
    var port: Int = 0
    var parsedLength = 0
        private set

    constructor(index: Int, bytes: ByteArray): this() {
        rawBytes = bytes

        var start = index
        state = (bytes[start++].toUInt() and 0xFFu).toInt()
        addrType = (bytes[start++].toUInt() and 0xFFu).toInt()
        addrLen = (bytes[start++].toUInt() and 0xFFu).toInt()

        // If the declared address length does not fit, read a fixed 16-byte address instead
        val near = (start+addrLen+2) <= bytes.size
        if (near) {
            addr = HexString.trimStr(String(bytes.copyOfRange(start, start+addrLen), Charset.defaultCharset()))
            start += addrLen
        } else {
            addr = HexString.trimStr(String(bytes.copyOfRange(start, start+16), Charset.defaultCharset()))
            start += 16
        }
        port = toUInt(bytes.copyOfRange(start, start+2))
        start += 2
        // For addrLen 9 read at index 0 this is 3+9+2 = 14; in the fallback case it is 21 whatever
        // addrLen says.
        parsedLength = (start - index)
    }

    val dataBytes: ByteArray
        get() {
            return byteArrayOf(state.toByte())
                .plus(addrType.toByte())
                .plus(addr.length.toByte())
                .plus(addr.toByteArray(Charset.defaultCharset()))
                .plus(port.int2ByteArray())
        }

    override fun toString(): String {
        return """
            Bp2wServer : 
            bytes : ${rawBytes.bytesToHex()}
            getDataBytes : ${dataBytes.bytesToHex()}
            state : $state
            addrType : $addrType
            addrLen : $addrLen
            addr : $addr
            port : $port
        """.trimIndent()

    }
}
