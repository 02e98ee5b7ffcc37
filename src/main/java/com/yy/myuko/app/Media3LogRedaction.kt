package com.yy.myuko.app

import androidx.media3.common.util.Log
import androidx.media3.common.util.UnstableApi
import com.yy.myuko.core.platform.LogRedact

/**
 * media3 logs through its own [Log], outside the app's redacting kermit writer; this routes its
 * lines through [LogRedact] as well, so stream URLs and hosts in player logs are masked.
 */
@UnstableApi
object Media3LogRedaction {
    /** A second call changes nothing. */
    fun install() {
        Log.setLogger(RedactingLogger)
    }

    private object RedactingLogger : Log.Logger {
        override fun d(tag: String, message: String, throwable: Throwable?) =
            Log.Logger.DEFAULT.d(tag, LogRedact.line(message, throwable), null)

        override fun i(tag: String, message: String, throwable: Throwable?) =
            Log.Logger.DEFAULT.i(tag, LogRedact.line(message, throwable), null)

        override fun w(tag: String, message: String, throwable: Throwable?) =
            Log.Logger.DEFAULT.w(tag, LogRedact.line(message, throwable), null)

        override fun e(tag: String, message: String, throwable: Throwable?) =
            Log.Logger.DEFAULT.e(tag, LogRedact.line(message, throwable), null)
    }
}
