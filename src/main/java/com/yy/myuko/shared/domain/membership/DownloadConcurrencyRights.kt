package com.yy.myuko.shared.domain.membership

import androidx.compose.runtime.internal.StabilityInferred

/**
 * The account-level download-concurrency rights.
 *
 * * [options] — the slider stops, each marked [DownloadConcurrencyOption.locked]
 *   when it is not unlocked for the current level.
 * * [currentMax] — the highest unlocked concurrency.
 * * [selected] — the slider's initial stop.
 * * [currentLevelCode] — the code of the current level, or `null` when no
 *   level is known.
 */
@StabilityInferred(parameters = 0)
data class DownloadConcurrencyRights(
    val options: List<DownloadConcurrencyOption>,
    val currentMax: Int,
    val selected: Int,
    val currentLevelCode: String?,
)
