package com.yy.myuko.feature.videoplayer.ui.vertical

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

// --- Slot Definitions ---
@Composable
fun BoxScope.renderBoxTop() {}
@Composable
fun BoxScope.renderBoxPlaceholder() {}
@Composable
fun BoxScope.renderBoxOverlay() {}
/**
 * Has no scope receiver, so it fits any slot; emits nothing.
 */
@Composable
fun renderEmptyContent() {
}
@Composable
fun BoxScope.renderBoxSpacer() {}
/**
 * Emits nothing, so the height argument reserves no space.
 */
@Composable
fun BoxScope.renderBoxDpSpacer(height: Dp) {}
@Composable
fun ColumnScope.renderColumnTop() {}
@Composable
fun ColumnScope.renderColumnMiddle() {}
@Composable
fun ColumnScope.renderColumnBottom() {}
