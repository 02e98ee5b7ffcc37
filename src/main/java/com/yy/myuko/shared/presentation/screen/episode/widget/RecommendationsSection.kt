/*
 * Shows a recommendations section on the episode screen. It fades in and out as a unit, picks a
 * grid column count from the width it is given, and shows either skeleton cards or the film grid.
 * Readiness and pending state come from two composition locals. The section reports its Y position
 * to `onIndexSelected` on each placement and reports -1 when it leaves composition. A separate
 * helper builds a ready state that can wait two frames after fullscreen exit, and logs how long it
 * waited.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.SkeletonColors
import com.yy.myuko.shared.presentation.navigation.episodePerfLogger
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.TitleScaffold
import com.yy.myuko.shared.presentation.widget.rememberDeferredUntilFrames
import com.yy.myuko.shared.presentation.widget.film.FilmGrid
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel
import com.yy.myuko.shared.presentation.widget.film.calculateFilmGridColumns
import kotlin.math.roundToInt
import kotlin.time.TimeSource
import kotlinx.coroutines.flow.first
import androidx.compose.runtime.snapshotFlow

/**
 * Recommendations grid; shows a skeleton placeholder while pending or until
 * [LocalRecommendationsComposeReady] reports ready.
 */
@Composable
internal fun ColumnScope.RecommendationsSection(
    recommendations: List<FilmUiModel>,
    onRecommendItemClick: (FilmUiModel) -> Unit,
    modifier: Modifier = Modifier,
    pending: Boolean = LocalRecommendationsPending.current,
    /** 每次 placed 时上报整区在父布局中的 Y。 */
    onIndexSelected: (Int) -> Unit = {},
) {
    // Holds the latest callback so the dispose handler below calls the current lambda, not the one
    // captured at first composition.
    val onIndexSelectedState = rememberUpdatedState(onIndexSelected)
    // Keyed on Unit, so it is set up once; leaving composition always sends -1, even if no
    // position was ever reported.
    DisposableEffect(Unit) {
        onDispose { onIndexSelectedState.value(-1) }
    }
    val hasItems = recommendations.isNotEmpty()
    val gridComposeReady = LocalRecommendationsComposeReady.current
    // Stays visible while there are items or the section is pending; when both turn false it exits
    // with a fade plus a vertical shrink. The outer `onPlaced` reports position only while items
    // exist.
    AnimatedVisibility(
        visible = hasItems || pending,
        enter = fadeIn(),
        exit = fadeOut() + shrinkVertically(),
        modifier = Modifier.onPlaced { coords ->
            if (hasItems) {
                // The Y is rounded to whole pixels, e.g. 412.6 becomes 413.
                onIndexSelectedState.value(coords.positionInParent().y.roundToInt())
            }
        },
    ) {
        BoxWithConstraints(modifier) {
            val width = maxWidth
            // The dp width is truncated before choosing columns, e.g. 360.8.dp becomes 360.
            val layoutCols = width.value.toInt().calculateFilmGridColumns()

            TitleScaffold(
                title = { },
                contentTopPadding = MyukoTheme.paddings.large,
            ) {
                // With items but the grid not ready, the skeleton matches the list's shape. Rows
                // use ceiling division: 7 items in 3 columns gives (7 + 2) / 3 = 3 rows and 7
                // cards, so one cell in the last row stays empty.
                if (hasItems && !gridComposeReady.value) {
                    RecommendationsPlaceholder(
                        columns = layoutCols,
                        rows = (recommendations.size + layoutCols - 1) / layoutCols,
                        total = recommendations.size,
                    )
                } else if (hasItems) {
                    FilmGrid(
                        list = recommendations,
                        columns = layoutCols,
                        onItemClick = onRecommendItemClick,
                    )
                } else {
                    // Pending with no items shows the default skeleton, 2 full rows of cards.
                    RecommendationsPlaceholder(columns = layoutCols)
                }
            }
        }
    }
}

/** Ready after two frames when deferring with the detail scroll at the top; logs the wait. */
@Composable
internal fun rememberFullscreenExitBelowFoldReady(
    shouldDefer: Boolean,
    detailScrollState: ScrollState,
): State<Boolean> {
    // Computed once, with no remember keys. The scroll value is read without observation so
    // scrolling does not recompose this; the key is a fresh object only when deferring with the
    // scroll at 0, otherwise null.
    val deferKey = remember {
        if (shouldDefer && Snapshot.withoutReadObservation { detailScrollState.value } == 0) Any() else null
    }
    // The wait is fixed at 2 frames; whether it applies depends only on the key chosen above.
    val ready = rememberDeferredUntilFrames(frames = 2, key = deferKey)
    // Only the value at first composition decides whether the effect runs.
    val deferOnEnter = remember { shouldDefer }
    if (deferOnEnter) {
        // Runs once. It times from effect start, suspends until `ready` first becomes true only
        // when a key exists, then logs whether it deferred, 2 or 0 frames, and the wait in
        // milliseconds.
        LaunchedEffect(Unit) {
            val t0 = TimeSource.Monotonic.markNow()
            if (deferKey != null) {
                snapshotFlow { ready.value }.first { it }
            }
            episodePerfLogger.i {
                "event=fs_exit_below_fold_defer deferred=${deferKey != null} frames=${if (deferKey != null) 2 else 0} waitMs=${t0.elapsedNow().inWholeMilliseconds}"
            }
        }
    }
    return ready
}

/** Default: false。 */
val LocalRecommendationsPending = compositionLocalOf { false }

/** Default: 始终为 true 的 [RecommendationsAlwaysReady]。 */
val LocalRecommendationsComposeReady = staticCompositionLocalOf<State<Boolean>> { RecommendationsAlwaysReady }

/**
 * One shared instance used as the local's default; nothing in this code writes to it.
 */
private val RecommendationsAlwaysReady: State<Boolean> = mutableStateOf(true)

@Composable
private fun RecommendationSkeletonCard() {
    // One block color chosen by the resolved dark mode, reused for the poster block and the title
    // bar.
    val base = SkeletonColors.block(
        isDark = LocalActualDarkMode.current == ActualDarkMode.Dark,
    )
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.testTag("recommendations_skeleton_card"),
    ) {
        // Poster block at the card's full width with a 3:4 aspect ratio, so its height follows the
        // column width.
        Box(
            modifier =
                Modifier.fillMaxWidth()
                    .aspectRatio(3f / 4f)
                    .clip(MyukoTheme.shapes.small)
                    .background(base),
        )
        Spacer(modifier = Modifier.height(MyukoTheme.paddings.extraSmall))
        // The blank text fixes the box height to one bodyMedium line; the 10.dp bar, at 70% of the
        // width, is centered vertically inside it.
        Box(contentAlignment = Alignment.TopStart) {
            // 仅量标题一行 bodyMedium 的高度。
            SingleText(text = " ", style = MyukoTheme.typography.bodyMedium)
            Box(
                modifier =
                    Modifier
                        .align(Alignment.CenterStart)
                        .fillMaxWidth(0.7f)
                        .height(10.dp)
                        .clip(MyukoTheme.shapes.small)
                        .background(base),
            )
        }
        // 一行 labelLarge 的高度
        SingleText(text = " ", style = MyukoTheme.typography.labelLarge)
    }
}

@Composable
private fun RecommendationsPlaceholder(
    columns: Int,
    rows: Int = 2,
    total: Int = columns * rows,
) {
    Column(
        modifier = Modifier.testTag("recommendations_placeholder"),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        horizontalAlignment = Alignment.Start,
    ) {
        // Every row lays out all `columns` cells at equal weight, so cards keep the same width in
        // a partial last row.
        for (r in 0 until rows) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
                verticalAlignment = Alignment.Top,
            ) {
                for (c in 0 until columns) {
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                        // Cells whose index r * columns + c is at or past `total` stay empty, e.g.
                        // index 7 when total is 7.
                        if (r * columns + c < total) RecommendationSkeletonCard() else Unit
                    }
                }
            }
        }
    }
}
