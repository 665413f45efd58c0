/*
 * Decodes one Wi-Fi record from a byte buffer starting at a given offset, and can encode it back.
 * The secondary constructor walks the buffer in order: single-byte fields, then each length byte
 * followed by that many text bytes, and a fixed 6-byte MAC. Afterwards parsedLength reports how
 * many bytes were consumed, and toBytes rebuilds the same layout from the current property values.
 */
package scale.data

import com.lepu.blepro.utils.HexString
import com.lepu.blepro.utils.bytesToHex
import java.nio.charset.Charset

class Bp2Wifi() {
    /**
     * Holds the whole buffer passed in, not just this record's slice; only toString reads it.
     */
    private var rawBytes = byteArrayOf(0)
    var state = 0
    var ssidLen = 0
    var ssid = ""
    var type = 0
    var rssi = 0
    var pwdLen = 0
    var pwd = ""
    var macAddr = ""
    var ipType = 0
    var ipLen = 0
    var ipAddr = ""
    var netmaskLen = 0
    var netmaskAddr = ""
    var gatewayLen = 0
    var gatewayAddr = ""
    /**
     * Bytes consumed from index: with every length byte zero a record is 15 bytes, and lengths 4,
     * 8, 11, 13 and 11 give 62.
     */
    var parsedLength = 0
        private set

    constructor(index: Int, bytes: ByteArray): this() {
        rawBytes = bytes
        var start = index
        // Masking with 0xFF reads the byte as unsigned, so 0xC4 becomes 196; reading past the
        // buffer end throws rather than returning a partial record.
        state = (bytes[start++].toUInt() and 0xFFu).toInt()
        ssidLen = (bytes[start++].toUInt() and 0xFFu).toInt()
        // Text is decoded with the platform default charset and passed through trimStr, while
        // ssidLen keeps the count declared in the buffer.
        ssid = HexString.trimStr(String(bytes.copyOfRange(start, start+ssidLen), Charset.defaultCharset()))
        start += ssidLen
        type = (bytes[start++].toUInt() and 0xFFu).toInt()
        // rssi is a signed byte
        rssi = bytes[start++].toInt()
        pwdLen = (bytes[start++].toUInt() and 0xFFu).toInt()
        pwd = HexString.trimStr(String(bytes.copyOfRange(start, start+pwdLen), Charset.defaultCharset()))
        start += pwdLen
        // The MAC has no length prefix: it is always six raw bytes, kept as hex text.
        macAddr = bytes.copyOfRange(start, start+6).bytesToHex()
        start += 6
        ipType = (bytes[start++].toUInt() and 0xFFu).toInt()
        ipLen = (bytes[start++].toUInt() and 0xFFu).toInt()
        ipAddr = HexString.trimStr(String(bytes.copyOfRange(start, start+ipLen), Charset.defaultCharset()))
        start += ipLen
        netmaskLen = (bytes[start++].toUInt() and 0xFFu).toInt()
        netmaskAddr = HexString.trimStr(String(bytes.copyOfRange(start, start+netmaskLen), Charset.defaultCharset()))
        start += netmaskLen
        gatewayLen = (bytes[start++].toUInt() and 0xFFu).toInt()
        gatewayAddr = HexString.trimStr(String(bytes.copyOfRange(start, start+gatewayLen), Charset.defaultCharset()))
        start += gatewayLen

        parsedLength = (start - index)
    }

    fun toBytes(): ByteArray {
        // Length prefixes are recomputed from each string's current encoded size, not from the
        // stored length fields, so an edited ssid or pwd gets a matching prefix, cut to one byte.
        // copyOf(6) pads a short MAC with zeros or truncates a long one.
        return byteArrayOf(state.toByte())
            .plus(ssid.toByteArray(Charset.defaultCharset()).size.toByte())
            .plus(ssid.toByteArray(Charset.defaultCharset()))
            .plus(type.toByte())
            .plus(rssi.toByte())
            .plus(pwd.toByteArray(Charset.defaultCharset()).size.toByte())
            .plus(pwd.toByteArray(Charset.defaultCharset()))
            .plus(HexString.hexToBytes(macAddr).copyOf(6))
            .plus(ipType.toByte())
            .plus(ipAddr.toByteArray(Charset.defaultCharset()).size.toByte())
            .plus(ipAddr.toByteArray(Charset.defaultCharset()))
            .plus(netmaskAddr.toByteArray(Charset.defaultCharset()).size.toByte())
            .plus(netmaskAddr.toByteArray(Charset.defaultCharset()))
            .plus(gatewayAddr.toByteArray(Charset.defaultCharset()).size.toByte())
            .plus(gatewayAddr.toByteArray(Charset.defaultCharset()))
    }

    override fun toString(): String {
        return """
            Bp2Wifi : 
            bytes : ${rawBytes.bytesToHex()}
            getDataBytes : ${toBytes().bytesToHex()}
            state : $state
            ssidLen : $ssidLen
            ssid : $ssid
            type : $type
            rssi : $rssi
            pwdLen : $pwdLen
            pwd : $pwd
            macAddr : $macAddr
            ipType : $ipType
            ipLen : $ipLen
            ipAddr : $ipAddr
            netmaskLen : $netmaskLen
            netmaskAddr : $netmaskAddr
            gatewayLen : $gatewayLen
            gatewayAddr : $gatewayAddr
        """.trimIndent()
    }
}
