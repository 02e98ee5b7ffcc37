/*
 * Holds fixed composable lambdas for the history screen. One draws the edge indicator while the
 * list is pulled, and two are preview bodies that give HistoryScreenContent a sample HistoryState,
 * one filled and one empty. Each preview builds its state and passes it through
 * historyScreenPreviewContent, which supplies do-nothing handlers so the content renders without
 * any real logic behind it. The filled preview sets every entry's times from the current clock, so
 * the entries always sit at the same distance in the past. These are now, now minus 86400000 ms
 * (one day), and now minus 1296000000 ms (15 days).
 */
package com.yy.myuko.shared.presentation.screen.history

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.core.ui.foundation.widgets.EdgeDisplayState
import com.yy.myuko.core.ui.foundation.widgets.LodeEdge
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.presentation.widget.AppEdgeIndicator

/**
 * Each member is created once when the object is initialised, so every composition reuses the same
 * lambda instance instead of building a new one.
 */
internal object `ComposableSingletons$HistoryScreenKt` {
    // Edge indicator shown while pulling the history list; the drag offset is not used
    internal val `lambda$-692284496`: @Composable (LodeEdge, EdgeDisplayState, Float) -> Unit =
        { lodeEdge, edgeDisplayState, _ ->
            AppEdgeIndicator(lodeEdge, edgeDisplayState)
        }

    // Preview content with sample history entries
    private val `lambda$-159138853`: @Composable ColumnScope.() -> Unit = {
        val now = currentTimeMillis()
        historyScreenPreviewContent(
            HistoryState(
                items = listOf(
                    PlayHistory(
                        userId = "u:1",
                        playableId = "1",
                        seriesName = "小小的我",
                        videoTitle = "小小的我",
                        coverUrl = "https://picsum.photos/300/170?random=1",
                        episodeNumber = 24,
                        sourceName = "线路1",
                        startTime = 6,
                        currentProgress = "更新至24集",
                        putAt = 750000L,
                        playableTotalDuration = 2700000L,
                        createdAt = now,
                        updatedAt = now
                    ),
                    PlayHistory(
                        userId = "u:1",
                        playableId = "2",
                        seriesName = "落花时节",
                        videoTitle = "落花时节",
                        coverUrl = "https://picsum.photos/300/170?random=2",
                        isFinished = true,
                        totalEpisodes = 32,
                        sourceName = "线路1",
                        startTime = 1,
                        currentProgress = "共32集",
                        putAt = 750000L,
                        playableTotalDuration = 2700000L,
                        createdAt = now - 86400000L,
                        updatedAt = now - 86400000L
                    ),
                    PlayHistory(
                        userId = "u:1",
                        playableId = "4",
                        seriesName = "行尸走肉 第一季",
                        videoTitle = "行尸走肉 第一季",
                        coverUrl = "https://picsum.photos/300/170?random=4",
                        isFinished = true,
                        totalEpisodes = 10,
                        sourceName = "线路1",
                        startTime = 10,
                        currentProgress = "共10集",
                        putAt = 2700000L,
                        playableTotalDuration = 2700000L,
                        createdAt = now - 1296000000L,
                        updatedAt = now - 1296000000L
                    )
                ),
                isLoading = false
            )
        )
    }

    // Preview content with an empty history
    private val `lambda$1347008450`: @Composable ColumnScope.() -> Unit = {
        historyScreenPreviewContent(HistoryState(isLoading = false))
    }

    /**
     * Renders HistoryScreenContent with the given state, false as the second argument and six
     * empty lambdas, so only the state differs between previews.
     */
    @Composable
    private fun historyScreenPreviewContent(state: HistoryState) {
        // The arguments are positional, so this call must be updated whenever HistoryScreenContent
        // adds or reorders parameters.
        HistoryScreenContent(
            state,
            false,
            { },
            { },
            { },
            { },
            { },
            { }
        )
    }
}
