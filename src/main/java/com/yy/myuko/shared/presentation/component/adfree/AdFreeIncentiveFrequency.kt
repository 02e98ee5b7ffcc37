/*
 * Maps an incentive scene to the page code checked against the configured effective pages, and
 * turns epoch milliseconds into the device-local date string used as the daily counter key.
 */
package com.yy.myuko.shared.presentation.component.adfree

import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

internal fun pageCode(scene: AdFreeIncentiveScene): String =
    when (scene) {
        AdFreeIncentiveScene.Home -> "home"
        is AdFreeIncentiveScene.Detail -> "video_detail"
    }

internal fun currentLocalDateKey(millis: Long): String =
    Instant.fromEpochMilliseconds(millis)
        .toLocalDateTime(TimeZone.currentSystemDefault())
        .date
        .toString()
