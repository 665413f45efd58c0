/*
 * Collects a file that arrives in chunks into a buffer sized up front, and passes each accepted
 * chunk to RawFileSaver under the model, user and file name. Callers feed appendChunk until
 * getReceivedSize reaches getFileSize, then read getFileData. Only the four constructor values are
 * parceled, so a copy rebuilt from a Parcel starts with an empty buffer and nothing received.
 */
package ble.packet

import android.os.Parcel
import android.os.Parcelable
import app.download.RawFileSaver
import com.lepu.blepro.utils.LepuBleLog

class FileTransfer(
    private val model: Int,
    private val fileName: String,
    private val totalSize: Int,
    private val userId: String
) : Parcelable {

    private var currentName = fileName
    private var fileSize = totalSize
    /**
     * Sized from totalSize, so a negative size throws here, and fileSize always equals this
     * length.
     */
    private var fileData = ByteArray(totalSize)
    private var receivedSize = 0

    override fun describeContents(): Int {
        return 0
    }

    fun getModel(): Int {
        return model
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(model)
        parcel.writeString(fileName)
        parcel.writeInt(totalSize)
        parcel.writeString(userId)
    }

    companion object CREATOR : Parcelable.Creator<FileTransfer> {
        override fun createFromParcel(parcel: Parcel): FileTransfer {
            return FileTransfer(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<FileTransfer?> {
            return arrayOfNulls(size)
        }
    }

    fun appendChunk(bytes: ByteArray) {
        if (receivedSize < fileSize) {
            // Clips the chunk to the space left: with 100 bytes expected and 90 received, a
            // 20-byte chunk has only its first 10 bytes copied and saved.
            val length = minOf(bytes.size, fileData.size - receivedSize)
            val chunk = if (length == bytes.size) bytes else bytes.copyOf(length)
            System.arraycopy(chunk, 0, fileData, receivedSize, length)
            RawFileSaver.saveRawFile(model, userId, currentName, "dat", chunk)
            receivedSize += length
        } else {
            LepuBleLog.d("index > fileSize. 文件下载完成")
        }
    }

    fun getFileData(): ByteArray {
        return fileData
    }

    fun getCurrentName(): String {
        return currentName
    }

    fun getFileSize(): Int {
        return fileSize
    }

    fun getReceivedSize(): Int {
        return receivedSize
    }

}
