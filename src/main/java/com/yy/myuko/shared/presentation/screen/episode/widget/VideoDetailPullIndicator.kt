package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.DefaultEdgeIndicator
import com.yy.myuko.core.ui.foundation.widgets.EdgeDisplayState
import com.yy.myuko.core.ui.foundation.widgets.LodeEdge

/**
 * The detail page's pull indicator: the standard edge indicator in the page's secondary text
 * colour, on the top edge only; the detail page loads nothing from its other edges.
 */
@Composable
fun VideoDetailPullIndicator(edge: LodeEdge, displayState: EdgeDisplayState, @Suppress("UNUSED_PARAMETER") progress: Float) {
    if (edge != LodeEdge.Top) return
    DefaultEdgeIndicator(
        lodeEdge = edge,
        state = displayState,
        color = MyukoTheme.colorScheme.textAndIconColorSecondary,
        textStyle = MyukoTheme.typography.labelLarge,
    )
}
