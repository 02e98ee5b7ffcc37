/*
 * Snapshot of one element considered as a close control: its labels, visibility and clickability
 * flags, and full and visible sizes.
 */
package com.yy.myuko.shared.presentation.ad

data class CloseAffordanceCandidate(
    val text: String?,
    val contentDescription: String?,
    val idName: String?,
    val isShown: Boolean,
    val widthPx: Int,
    val heightPx: Int,
    val visibleInWindow: Boolean,
    val clickable: Boolean,
    val visibleWidthPx: Int,
    val visibleHeightPx: Int,
    val ownTapTarget: Boolean,
)
