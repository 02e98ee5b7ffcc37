/*
 * The prod floor of the kermit severity: in a prod profile nothing below Info is logged, whatever
 * "kermit.severity" asks for; other profiles keep the configured value.
 */
package com.yy.myuko.application

import co.touchlab.kermit.Severity
import com.yy.myuko.core.platform.MyukoProfile

/** [configured] is a Severity or its name; anything else counts as Info. */
internal fun kermitSeverityWithProdFloor(profile: MyukoProfile, configured: Any?): Severity {
    val severity = when (configured) {
        is Severity -> configured
        is String -> Severity.entries.firstOrNull { it.name.equals(configured.trim(), ignoreCase = true) } ?: Severity.Info
        else -> Severity.Info
    }
    return if (profile.isProd && severity < Severity.Info) Severity.Info else severity
}
