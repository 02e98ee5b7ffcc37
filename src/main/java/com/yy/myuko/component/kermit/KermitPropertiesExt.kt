/*
 * Writes the Kermit severity into the property map under "kermit.severity", which KermitExtender
 * reads.
 */
package com.yy.myuko.component.kermit

import co.touchlab.kermit.Severity
import com.yy.myuko.component.koin.KoinProperties

private val _kermitPropertiesDefaults by lazy { KermitProperties() }

fun KoinProperties.setKermit_severity(value: Severity) {
    properties["kermit.severity"] = value
}
