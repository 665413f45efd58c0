package com.calrofen.hmp.main

import com.elvishew.xlog.printer.file.naming.FileNameGenerator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Names each log file after the day its entries are written, so a new file starts every day.
 */
class CustomNameGenerator : FileNameGenerator {
    /**
     * True makes xlog ask for the name again on each write, so a new day opens a new file.
     */
    override fun isFileNameChangeable(): Boolean = true

    override fun generateFileName(logLevel: Int, timestamp: Long): String {
        // Locale.US keeps the digits ASCII; the date follows the device's default time zone.
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(timestamp)) + ".log"
    }
}
