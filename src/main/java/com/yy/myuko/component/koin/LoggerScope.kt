/*
 * Writes the "app.logger" group: level is stored under "<prefix>.level" and read back with the
 * AppProperties.Logger default.
 */
package com.yy.myuko.component.koin

import org.koin.core.logger.Level

class LoggerScope(
    private val props: KoinProperties,
    private val prefix: String,
) {
    var level: Level
        get() = props["$prefix.level"] as? Level ?: AppProperties.Logger().level
        set(value) {
            props.properties["$prefix.level"] = value
        }
}
