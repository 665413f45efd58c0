package ble.packet

import com.lepu.blepro.utils.HexString

/**
 * One 17-byte record of a name list (RecordIndex, RecordList): the name, NUL-padded.
 */
class IndexEntry(bytes: ByteArray) {
    /**
     * Decoded with the platform default charset before trimming.
     */
    val name: String = HexString.trimStr(String(bytes))

    override fun toString(): String = name
}

/** The name RecordList gives the same 17-byte record. */
typealias RecordItem = IndexEntry
