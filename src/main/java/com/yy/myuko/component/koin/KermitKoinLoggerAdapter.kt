/*
 * Routes Koin's log messages into a Kermit logger, turning each Koin Level into the Kermit call of
 * the same severity.
 */
package com.yy.myuko.component.koin

import org.koin.core.logger.Level
import org.koin.core.logger.Logger

/**
 * A Koin standard logger backed by Kermit.
 *
 * Koin emits events through [org.koin.core.logger.Logger].
 * This adapter forwards [display] calls to [kermitLogger] using the matching Kermit severity.
 *
 * @param level Minimum Koin log level to emit.
 * @param kermitLogger Kermit logger used as the sink. Default tag is "Koin".
 */
class KermitKoinLoggerAdapter(
    level: Level,
    private val kermitLogger: co.touchlab.kermit.Logger = co.touchlab.kermit.Logger.withTag("Koin")
) : Logger(level) {
    override fun display(level: Level, msg: String) {
        // Each Koin level maps to one Kermit call, so WARNING becomes kermitLogger.w; the message
        // is passed inside a lambda.
        when (level) {
            Level.DEBUG -> kermitLogger.d { msg }
            Level.INFO -> kermitLogger.i { msg }
            Level.WARNING -> kermitLogger.w { msg }
            Level.ERROR -> kermitLogger.e { msg }
            // NONE is not a message severity, so the message is dropped and not forwarded.
            Level.NONE -> {}
        }
    }
}
