/*
 * Qualifier of the application-wide background CoroutineScope (a SupervisorJob scope, cancelled
 * when Koin closes) that startup extenders and report senders launch their work in.
 */
package com.yy.myuko.application.common

import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named

val anticrackReportScopeQualifier: StringQualifier = named("anticrackReportScope")
