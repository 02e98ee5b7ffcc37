package com.yy.myuko.feature.videoplayer.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

// Empty slot contents used by the video scaffold; each one draws nothing.

@Composable
fun ColumnScope.renderColumnSlot() {
}

/**
 * The receiver type limits where a slot can be called, so a BoxScope slot can only go inside a Box
 * and a RowScope slot inside a Row.
 */
@Composable
fun BoxScope.renderBoxSlotF() {
}

@Composable
fun RowScope.renderRowSlotA() {
}

@Composable
fun BoxScope.renderBoxSlotB() {
}

@Composable
fun BoxScope.renderBoxSlotC() {
}

@Composable
fun BoxScope.renderBoxDpSlot(padding: Dp) {
}

@Composable
fun RowScope.renderRowSlotB() {
}

/**
 * Having no receiver, this slot can be passed wherever a plain composable lambda is expected.
 */
@Composable
fun renderComposableSlotA() {
}

@Composable
fun renderComposableSlotB() {
}

@Composable
fun RowScope.renderRowSlotC() {
}

/**
 * Callable only inside BoxWithConstraints.
 */
@Composable
fun BoxWithConstraintsScope.renderConstrainedBoxSlot() {
}

@Composable
fun BoxScope.renderBoxSlotD() {
}

@Composable
fun BoxScope.renderBoxSlotE() {
}

@Composable
fun renderComposableSlotC() {
}
