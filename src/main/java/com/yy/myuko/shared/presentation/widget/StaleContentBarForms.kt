package com.yy.myuko.shared.presentation.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The home page form of [StaleContentBar]: [visible] is whether the shown content is stale, and
 * a tap on the bar calls [onRetry].
 */
@Composable
fun StaleContentBar(
    visible: Boolean,
    onRetry: () -> Unit,
    modifier: Modifier,
    gate: StaleBarGate,
) = StaleContentBar(stale = visible, onRefresh = onRetry, modifier = modifier, gate = gate)

/** The home page form of [SlowLoadingTip]: [visible] is whether the first load still runs. */
@Composable
fun SlowLoadingTip(
    visible: Boolean,
    modifier: Modifier,
) = SlowLoadingTip(loading = visible, modifier = modifier)
