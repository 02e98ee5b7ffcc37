/*
 * Supplies two composable slot bodies for the favorite list: an edge indicator that passes the
 * edge and its display state on to AppEdgeIndicator, and a loading row.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.EdgeDisplayState
import com.yy.myuko.core.ui.foundation.widgets.LodeEdge
import com.yy.myuko.shared.presentation.widget.AppEdgeIndicator

// The Float argument is part of the edge indicator slot but is not used here.
@Composable
internal fun renderEdgeIndicator(edge: LodeEdge, state: EdgeDisplayState, progress: Float) {
    // The edge and the state pass straight through, so the indicator's look comes from
    // AppEdgeIndicator alone.
    AppEdgeIndicator(edge, state)
}

@Composable
internal fun renderLoadingItem(scope: LazyItemScope) {
    // Draws a full-width row, padded by the theme's medium padding, with a 24 dp spinner centred
    // in it.
    Box(
        modifier = Modifier.fillMaxWidth().padding(MyukoTheme.paddings.medium),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(modifier = Modifier.size(24.dp))
    }
}
