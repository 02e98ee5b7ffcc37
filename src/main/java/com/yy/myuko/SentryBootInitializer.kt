/*
 * Adds a newly built SentryExtender through extenders; the extender starts Sentry only when the
 * sentry properties enable it.
 */
package com.yy.myuko

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.component.sentry.SentryExtender

internal val SentryBootInitializer: KoinBootDSL.() -> Unit = { extenders(SentryExtender()) }
