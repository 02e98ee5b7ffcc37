/*
 * Renders the calendar screen content in the IDE preview twice, once from a fake state with films
 * and once from an empty fake state. Each is wrapped in AppPreview and given a no-op action
 * handler.
 */
package com.yy.myuko.shared.presentation.screen.calendar

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.yy.myuko.core.ui.foundation.widgets.EdgeDisplayState
import com.yy.myuko.core.ui.foundation.widgets.LodeEdge
import com.yy.myuko.shared.presentation.widget.AppEdgeIndicator

@Preview
@Composable
private fun previewCalendarWithFilms() {
    AppPreview {
        // The empty lambda discards every action, so interacting with the preview never changes
        // its fixed state.
        CalendarScreenContent(state = fakeCalendarStateWithFilms, onAction = {})
    }
}

@Preview
@Composable
private fun previewCalendarEmpty() {
    AppPreview {
        CalendarScreenContent(state = fakeCalendarEmptyState, onAction = {})
    }
}

// Draws the edge indicator for the given edge and display state; the float argument is ignored.
internal val previewAppEdgeIndicator: @Composable (LodeEdge, EdgeDisplayState, Float) -> Unit =
    { lodeEdge, displayState, _ ->
        AppEdgeIndicator(lodeEdge, displayState)
    }
