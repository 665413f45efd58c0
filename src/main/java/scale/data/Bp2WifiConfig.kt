package scale.data

/**
 * The device's network settings: an option byte, then a Bp2Wifi and a Bp2wServer in their own
 * layouts.
 */
class Bp2WifiConfig() {
    var option: Int = 0
    var wifi: Bp2Wifi = Bp2Wifi()
    var server: Bp2wServer = Bp2wServer()

    constructor(bytes: ByteArray) : this() {
        // Read unsigned, 0 to 255.
        option = bytes[0].toInt() and 0xFF
        wifi = Bp2Wifi(1, bytes)
        // The server part starts right after the wifi part, whose length is parsed, not fixed.
        server = Bp2wServer(1 + wifi.parsedLength, bytes)
    }

    fun toBytes(): ByteArray = byteArrayOf(option.toByte()) + wifi.toBytes() + server.dataBytes
}
