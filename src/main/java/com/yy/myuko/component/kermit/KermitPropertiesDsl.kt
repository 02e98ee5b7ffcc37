/*
 * Adds a kermit { } DSL block to KoinProperties, with keys under the "kermit" prefix.
 */
package com.yy.myuko.component.kermit

import com.yy.myuko.component.koin.KoinProperties

private val _kermitPropertiesDefaults by lazy { KermitProperties() }

fun KoinProperties.kermit(block: KermitPropertiesScope.() -> Unit) {
    KermitPropertiesScope(this, "kermit").block()
}
