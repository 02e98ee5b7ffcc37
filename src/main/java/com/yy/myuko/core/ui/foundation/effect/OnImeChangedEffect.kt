/*
 * Turns changes in the soft keyboard's bottom inset into shown/hidden callbacks. The composable
 * reads the IME inset through a snapshot flow, and the flow extension waits for the height to stop
 * changing, maps it to height > 0, drops repeats and skips the first value.
 */
package com.yy.myuko.core.ui.foundation.effect

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalDensity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map

/**
 * 统一把 IME 底边高度变化转成显隐状态再回调，调用方无需再次比较 `imeHeight`
 */
@Composable
fun OnImeChangedEffect(
    onChanged: (Boolean) -> Unit,
) {
    val density = LocalDensity.current
    val imeInsets = WindowInsets.ime
    // Holds the latest callback, so the effect keyed on Unit never restarts when onChanged
    // changes.
    val currentOnChanged = rememberUpdatedState(onChanged)

    LaunchedEffect(Unit) {
        snapshotFlow { imeInsets.getBottom(density) }
            .imeSettledVisibilityChanges()
            .collect { visible ->
                currentOnChanged.value(visible)
            }
    }
}

/**
 * 把原始 IME 高度流转成“停稳后的显隐状态流”，并丢掉首次初始发射
 */
@OptIn(kotlinx.coroutines.FlowPreview::class)
fun Flow<Int>.imeSettledVisibilityChanges(
    debounceMs: Long = 200L,
): Flow<Boolean> {
    // Example: the start height 0 settles to false, which drop(1) discards; then 120, 400 and 600
    // arriving within 200 ms settle only at 600, so true is the first callback.
    return this
        .debounce(debounceMs)
        .map { imeHeight -> imeHeight > 0 }
        .distinctUntilChanged()
        .drop(1)
}
