/*
 * Adds a sentry { } DSL block to KoinProperties, with keys under the "sentry" prefix.
 */
package com.yy.myuko.component.sentry

import com.yy.myuko.component.koin.KoinProperties

fun KoinProperties.sentry(block: SentryPropertiesScope.() -> Unit) {
    SentryPropertiesScope(this, "sentry").block()
}

class SentryPropertiesScope(
    private val props: KoinProperties,
    private val prefix: String,
) {
    var debug: Boolean
        get() = props["$prefix.debug"] as? Boolean ?: SentryProperties().debug
        set(value) {
            props.properties["$prefix.debug"] = value
        }
}
