/*
 * Two stateless composable lambdas for a comment lazy list: an empty row that only adds vertical
 * space, and an adapter that draws the shared edge indicator.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment.widget

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.EdgeDisplayState
import com.yy.myuko.core.ui.foundation.widgets.LodeEdge
import com.yy.myuko.shared.presentation.widget.AppEdgeIndicator

/**
 * Draws nothing visible; its only effect is a vertical gap equal to the theme's medium padding.
 */
internal val _commentListContentItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier
        .height(MyukoTheme.paddings.medium)
    )
}

/**
 * The Float argument is accepted to fit the expected signature but is ignored; only the edge and
 * display state reach AppEdgeIndicator.
 */
internal val _commentListContentEdgeIndicator: @Composable (LodeEdge, EdgeDisplayState, Float) -> Unit =
    { edge: LodeEdge, displayState: EdgeDisplayState, _: Float ->
        AppEdgeIndicator(
            lodeEdge = edge,
            displayState = displayState
        )
    }
