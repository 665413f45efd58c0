package ble.packet

/**
 * Holds a type, a list size and the content bytes without decoding them.
 */
class ListPacket(
    private val type: Int,
    private val listSize: Int,
    private val content: ByteArray
) {

    override fun toString(): String {
        return """
                type : $type
                listSize : $listSize
                content : $content
            """.trimIndent()
    }
}
