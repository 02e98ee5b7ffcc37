package com.yy.myuko.shared.presentation.widget.film

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow

/**
 * Reports the films of the list items now on screen to the list's exposure tracker
 * ([ProvideFilmListTracking]): [groups] maps a lazy item's key to the films that item shows.
 * Without a tracker nothing is reported.
 */
@Composable
fun FilmExposureVisibilityEffect(
    listState: LazyListState,
    groups: Map<Any, List<String>>,
) {
    val tracker = LocalFilmExposureTracker.current ?: return
    LaunchedEffect(tracker, listState, groups) {
        snapshotFlow {
            listState.layoutInfo.visibleItemsInfo
                .flatMapTo(LinkedHashSet()) { item -> groups[item.key].orEmpty() }
        }.collect { filmIds -> tracker.setVisibleFilms(filmIds) }
    }
}
