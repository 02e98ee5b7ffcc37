/*
 * Writes the "kermit" property group; severity is stored under "<prefix>.severity".
 */
package com.yy.myuko.component.kermit

import co.touchlab.kermit.Severity
import com.yy.myuko.component.koin.KoinProperties

class KermitPropertiesScope(
    private val props: KoinProperties,
    private val prefix: String,
) {
    var severity: Severity
        get() = resolveKermitSeverity(props["$prefix.severity"])
        set(value) {
            props.properties["$prefix.severity"] = value
        }
}

/**
 * The severity a raw "kermit.severity" value names: a [Severity] as is, text by its name in any
 * case (as build-config properties give it), anything else the [KermitProperties] default.
 */
fun resolveKermitSeverity(raw: Any?): Severity = when (raw) {
    is Severity -> raw
    is String -> Severity.entries.firstOrNull { it.name.equals(raw.trim(), ignoreCase = true) }
        ?: KermitProperties().severity
    else -> KermitProperties().severity
}
