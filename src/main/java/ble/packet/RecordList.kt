/*
 * Cuts a byte array into consecutive 17-byte blocks, one RecordItem each; trailing bytes that
 * don't fill a block are ignored, and an array under 17 bytes leaves items empty.
 */
package ble.packet

class RecordList(bytes: ByteArray) {

    private val bytes = bytes
    private val count = bytes.size / 17

    val items = mutableListOf<RecordItem>()

    init {
        if (count > 0) {
            for (i in 0 until count) {
                items.add(RecordItem(bytes.copyOfRange(i * 17, (i + 1) * 17)))
            }
        }
    }

    override fun toString(): String {
        return """
            size : ${count}
            list : ${items}
        """.trimIndent()
    }
}
