/*
 * Internal helper that returns the current instant from the system clock.
 */
package com.yy.myuko.shared.domain.ad

import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

@OptIn(ExperimentalTime::class)
internal fun now(): Instant = Clock.System.now()
