/*
 * Sets up two file loggers, one for errors and one for info, and routes the app's log calls to
 * them. init must run first: until then both loggers are null and every call is silently dropped
 * by the safe calls. Info messages are written only when isRelease is false, while errorLog(msg)
 * writes regardless of that flag.
 */
package com.calrofen.hmp.main

import android.content.Context
import com.elvishew.xlog.LogLevel
import com.elvishew.xlog.Logger
import com.elvishew.xlog.XLog
import com.elvishew.xlog.flattener.PatternFlattener
import com.elvishew.xlog.printer.file.FilePrinter
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter

object LogInstance {

    private var errorLogger: Logger? = null
    private var infoLogger: Logger? = null

    var isRelease: Boolean = true

    fun init(context: Context) {
        XLog.init()
        // Error files go under the app's external files directory in an ERROR folder; once a file
        // reaches 1024 * 1024 = 1,048,576 bytes the size strategy rolls it over to a new one.
        val errorPrinter =
            FilePrinter.Builder(File(context.getExternalFilesDir(null), "ERROR").path)
                .backupStrategy(FileSizeBackupStrategy(1024 * 1024))
                .flattener(
                    PatternFlattener(
                        "{d yyyy/MM/dd HH:mm:ss.SSS} {l}|{t}: {m}"
                    )
                )
                .fileNameGenerator(CustomNameGenerator())
                .build()

        // Error entries carry thread info, up to 10 stack trace elements of the calling site and a
        // border, and only ERROR level passes.
        errorLogger = XLog.t()
            .st(10)
            .b()
            .tag("ERROR")
            .logLevel(LogLevel.ERROR)
            .printers(errorPrinter)
            .build()


        val infoPrinter =
            FilePrinter.Builder(File(context.getExternalFilesDir(null), "LOG").path)
                .backupStrategy(FileSizeBackupStrategy(1024 * 1024))
                .flattener(
                    PatternFlattener("{d yyyy/MM/dd HH:mm:ss.SSS} {l}|{t}: {m}")
                )
                .fileNameGenerator(CustomNameGenerator())
                .build()

        infoLogger = XLog.tag("INFO")
            .logLevel(LogLevel.INFO)
            .printers(infoPrinter)
            .build()
    }

    fun infoLog(msg: String) {
        if (!isRelease)
            infoLogger?.i(msg)
    }

    fun infoLog(tag: String, msg: String) {
        if (!isRelease)
            infoLogger?.i(tag + ": " + msg)
    }

    fun errorLog(tag: String, e: Exception) {
        val writer = StringWriter()
        e.printStackTrace(PrintWriter(writer))
        // The trace goes through infoLog, so it lands in the LOG files and, like other info lines,
        // is dropped while isRelease is true.
        infoLog("\n" + tag + ": " + writer + "\n")
    }

    fun errorLog(msg: String) {
        errorLogger?.e(msg)
    }

}
