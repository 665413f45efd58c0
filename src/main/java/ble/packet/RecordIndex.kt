/*
 * Splits a byte array into 17-byte IndexEntry records and keeps each entry's name in a parallel
 * list at the same position. Leftover bytes are dropped, so 40 bytes give 2 entries and the last 6
 * bytes are ignored.
 */
package ble.packet

class RecordIndex(bytes: ByteArray){

    private val bytes = bytes
    private val count: Int = bytes.size / 17
    val entries = mutableListOf<IndexEntry>()
    val names = mutableListOf<String>()


    init {
        if (count > 0) {
            for (i in 0 until count) {
                IndexEntry(bytes.copyOfRange(i * 17, (i + 1) * 17)).apply {
                    entries.add(this)
                    names.add(name)
                }
            }
        }
    }

    override fun toString(): String {
        return """
            size : ${count}
            list : ${entries}
        """.trimIndent()
    }
}
