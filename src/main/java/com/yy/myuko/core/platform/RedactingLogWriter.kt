package com.yy.myuko.core.platform

import co.touchlab.kermit.LogWriter
import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity

/**
 * Passes every log line through [LogRedact] before [delegates] write it; a throwable's stack
 * trace is redacted into the message.
 */
class RedactingLogWriter(private val delegates: List<LogWriter>) : LogWriter() {

    override fun isLoggable(tag: String, severity: Severity): Boolean =
        delegates.any { it.isLoggable(tag, severity) }

    override fun log(severity: Severity, message: String, tag: String, throwable: Throwable?) {
        val line = LogRedact.line(message, throwable)
        delegates.forEach { if (it.isLoggable(tag, severity)) it.log(severity, line, tag, null) }
    }

    companion object {
        /** Wraps the global logger's writers; a second call changes nothing. */
        fun install() {
            val current = Logger.config.logWriterList
            if (current.any { it is RedactingLogWriter }) return
            Logger.setLogWriters(RedactingLogWriter(current))
        }
    }
}
