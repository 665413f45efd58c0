/*
 * Collects file chunks into a buffer sized up front, clamping each append so writeOffset never
 * passes capacity; with capacity 100 and writeOffset 90, a 20-byte chunk copies 10 bytes, and
 * later appends only log and return.
 */
package ble.packet

import com.lepu.blepro.utils.LepuBleLog

/**
 * 存储文件
 */
class FileBuffer(private val fileName: String, private val totalSize: Int) {


    val capacity = totalSize
    val data = ByteArray(capacity)
    val displayName = fileName
    var writeOffset = 0
        private set

    fun append(bytes: ByteArray) {
        if (writeOffset >= capacity) {
            LepuBleLog.d("index > fileSize. 文件下载完成")
            return
        }
        val length = bytes.size.coerceAtMost(capacity - writeOffset)
        System.arraycopy(bytes, 0, data, writeOffset, length)
        writeOffset += length
    }
}
