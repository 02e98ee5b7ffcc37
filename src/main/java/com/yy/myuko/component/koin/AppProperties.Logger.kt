/*
 * Groups typed app property classes; Logger binds keys under "app.logger" and uses the Koin DEBUG
 * level when none is set.
 */
package com.yy.myuko.component.koin

import kotlinx.serialization.Serializable
import org.koin.core.logger.Level

object AppProperties {
    /**
     * Typed, defaultable property group used for binding Koin properties via [KoinPropInstance].
     *
     * @property level Log level mapped into [org.koin.core.logger.Level].
     */
    @Serializable
    @KoinPropInstance(preKey = "app.logger")
    data class Logger(
        val level: Level = Level.DEBUG
    )
}
