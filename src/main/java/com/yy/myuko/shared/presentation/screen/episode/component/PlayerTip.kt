package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.runtime.Immutable

/**
 * Equality compares the callbacks by reference, so fresh lambdas make tips unequal.
 */
@Immutable
data class PlayerTip(
    val id: Long,
    val text: String,
    val position: PlayerTipPosition,
    val durationMs: Long,
    val actionLabel: String? = null,
    val onAction: (() -> Unit)? = null,
    val onClose: (() -> Unit)? = null,
)
