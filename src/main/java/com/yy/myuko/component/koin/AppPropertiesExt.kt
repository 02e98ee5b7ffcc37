/*
 * Reads the logger level back with a safe cast, so a level stored as text such as "INFO" yields
 * DEBUG.
 */
package com.yy.myuko.component.koin

import org.koin.core.logger.Level

private val _loggerDefaults by lazy { AppProperties.Logger() }

/**
 * Configured `app.logger.level`, or the [AppProperties.Logger] default when unset or not a [Level].
 */
val KoinProperties.app_logger_level: Level
    get() = this["app.logger.level"] as? Level ?: _loggerDefaults.level
