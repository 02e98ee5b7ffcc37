/*
 * Writes the Kermit severity into the property map under "kermit.severity", which KermitExtender
 * reads.
 */
package com.yy.myuko.component.kermit

import co.touchlab.kermit.Severity
import com.yy.myuko.component.koin.KoinProperties

private val _kermitPropertiesDefaults by lazy { KermitProperties() }

var KoinProperties.kermit_severity: Severity
    get() = this["kermit.severity"] as? Severity ?: _kermitPropertiesDefaults.severity
    set(value) {
        properties["kermit.severity"] = value
    }
