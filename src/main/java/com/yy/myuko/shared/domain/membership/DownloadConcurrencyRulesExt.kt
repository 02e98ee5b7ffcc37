@file:JvmName("DownloadConcurrencyRulesExt")

package com.yy.myuko.shared.domain.membership

/** Receiver form of [clampDownloadConcurrency]. */
fun Int.clampDownloadConcurrency(): Int = clampDownloadConcurrency(this)

/** Receiver form of [cappedToClientMax]; rights with no stop in range are returned as they are. */
fun DownloadConcurrencyRights.cappedToClientMax(): DownloadConcurrencyRights = cappedToClientMax(this) ?: this
