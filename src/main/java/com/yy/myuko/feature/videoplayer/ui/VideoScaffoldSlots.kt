/*
 * Supplies no-op composable slot contents, each declared as an extension on the layout scope its
 * slot lambda expects (Column, Box, Row or BoxWithConstraints), so its receiver type matches that
 * slot.
 */
package com.yy.myuko.feature.videoplayer.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

// Empty slot contents used by the video scaffold; each one draws nothing.

@Composable
fun ColumnScope.renderEmptyFloatingMessages() {
}

@Composable
fun BoxScope.renderEmptyPanelScrim() {
}

@Composable
fun RowScope.renderEmptyTopBar() {
}

@Composable
fun BoxScope.renderEmptyVideo() {
}

@Composable
fun BoxScope.renderEmptyDanmakuHost() {
}

@Composable
fun BoxScope.renderEmptyTipHost(padding: Dp) {
}

@Composable
fun RowScope.renderEmptyBottomBar() {
}

/**
 * Unlike the scoped slots, this one and the other receiver-less functions need no layout scope and
 * can be called from any composable context.
 */
@Composable
fun renderEmptyControllerHint() {
}

@Composable
fun renderEmptyDetachedProgressSlider() {
}

@Composable
fun RowScope.renderEmptyFloatingBottomEnd() {
}

@Composable
fun BoxWithConstraintsScope.renderEmptyGestureHost() {
}

@Composable
fun BoxScope.renderEmptyGestureLock() {
}

@Composable
fun BoxScope.renderEmptyCenterContent() {
}

@Composable
fun renderEmptyRhsSheet() {
}
