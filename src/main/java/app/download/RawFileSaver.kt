package app.download

import android.text.TextUtils
import android.util.SparseArray
import com.lepu.blepro.ext.BleServiceHelper
import com.lepu.blepro.utils.HexString
import com.lepu.blepro.utils.LepuBleLog
import java.io.File
import java.io.RandomAccessFile

class RawFileSaver {
    companion object {

        // Appends data to the end of the user's raw file in the model's raw folder
        fun saveRawFile(
            model: Int, userId: String, fileName: String, suffix: String, data: ByteArray
        ) {
            val formatFileName = HexString.trimStr(fileName)
            val rawFolder: SparseArray<String>? = BleServiceHelper.getBleServiceHelper().rawFolder
            // The folder is looked up by model, so it is null when the helper has no folder map or
            // none for this model.
            val path = rawFolder?.get(model)
            LepuBleLog.d("DownloadHelper", "$path, $formatFileName, userId=$userId")
            // TextUtils.isEmpty catches both null and zero-length paths, so nothing is written
            // when no folder is set.
            if (TextUtils.isEmpty(path)) {
                LepuBleLog.d("DownloadHelper", "保存路径有误")
                return
            }
            // The parts are joined with no separator: userId "7", name "A1" and suffix "dat" give
            // "7A1.dat".
            val file = File(path, userId + formatFileName + "." + suffix)
            val baseDir = File(path).canonicalFile
            // Comparing canonical paths refuses names that resolve outside the folder, such as
            // ones with "..". The added separator keeps a sibling like "/raw2" from matching
            // "/raw".
            if (!file.canonicalFile.path.startsWith(baseDir.path + File.separator)) {
                LepuBleLog.d("DownloadHelper", "保存路径有误")
                return
            }

            LepuBleLog.d("raw 文件 model=$model, fileName = $fileName", if (file.exists()) "存在" else "不存在")
            if (!file.exists()) {
                file.parentFile.mkdirs()
                file.createNewFile()
            }

            val randomAccessFile = RandomAccessFile(file, "rw")
            val fileLength = randomAccessFile.length()
            LepuBleLog.d("DownloadHelper", "已经存入的fileLength = $fileLength")
            // Seeking to the current length makes each call append: a 100-byte file plus 20 bytes
            // fills offsets 100 to 119.
            randomAccessFile.seek(fileLength)
            randomAccessFile.write(data)
            randomAccessFile.close()
        }
    }
}
