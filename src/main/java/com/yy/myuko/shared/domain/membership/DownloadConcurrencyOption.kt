package com.yy.myuko.shared.domain.membership

import androidx.compose.runtime.internal.StabilityInferred

/**
 * A single stop on the download-concurrency slider.
 *
 * [value] is the concurrent-download count. [locked] is `true` for a stop the
 * current level has not unlocked; such a stop may name the level that unlocks
 * it via [unlockLevelCode] / [unlockLevelName].
 */
@StabilityInferred(parameters = 1)
data class DownloadConcurrencyOption(
    val value: Int,
    val locked: Boolean,
    val unlockLevelCode: String? = null,
    val unlockLevelName: String? = null,
)
