/*
 * Kermit log writer that forwards entries from minSeverity up to Sentry: entries with a throwable
 * as exceptions, the others as messages, each tagged with the Kermit tag.
 */
package com.yy.myuko.component.sentry

import co.touchlab.kermit.LogWriter
import co.touchlab.kermit.Severity
import io.sentry.kotlin.multiplatform.Scope
import io.sentry.kotlin.multiplatform.Sentry
import io.sentry.kotlin.multiplatform.SentryLevel

class SentryLogWriter(private val minSeverity: Severity) : LogWriter() {

    override fun isLoggable(tag: String, severity: Severity): Boolean = severity >= minSeverity

    override fun log(severity: Severity, message: String, tag: String, throwable: Throwable?) {
        val configure: (Scope) -> Unit = { scope ->
            scope.level = severity.toSentryLevel()
            scope.setTag("kermit.tag", tag)
            scope.setExtra("message", message)
        }
        if (throwable != null) {
            Sentry.captureException(throwable, configure)
        } else {
            Sentry.captureMessage(message, configure)
        }
    }
}

private fun Severity.toSentryLevel(): SentryLevel = when (this) {
    Severity.Verbose, Severity.Debug -> SentryLevel.DEBUG
    Severity.Info -> SentryLevel.INFO
    Severity.Warn -> SentryLevel.WARNING
    Severity.Error -> SentryLevel.ERROR
    Severity.Assert -> SentryLevel.FATAL
}
