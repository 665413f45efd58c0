/*
 * Initializes logging when the Flutter application process starts, then installs a crash handler
 * that records uncaught exceptions.
 */
package com.calrofen.hmp.main

import io.flutter.app.FlutterApplication
import java.io.PrintWriter
import java.io.StringWriter
import kotlin.system.exitProcess

class MyApplication : FlutterApplication(){



    override fun onCreate() {
        super.onCreate()

        LogInstance.init(this)

        //TODO if you want view log, set this to false
        LogInstance.isRelease = true
        // Logging is initialized above first so the handler can write the trace to the error
        // files; afterwards the process exits with status 0.
        Thread.setDefaultUncaughtExceptionHandler { _, ex ->
            val writer = StringWriter()
            ex.printStackTrace(PrintWriter(writer))
            LogInstance.errorLog(writer.toString())
            exitProcess(0)
        }

        LogInstance.infoLog("\n20230731163519 Process Start -----------------------------------------")
    }

}
