/*
 * Holds composable bodies for the cache list screen as plain functions that take the caller's
 * layout scope as receiver: a section label styled from the current theme, and a preview that
 * feeds fixed sample state into CacheListScreenContent. Nothing here keeps state, so each call
 * rebuilds its UI from its arguments.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.widget.SingleText

@Suppress("TestFunctionName")
internal object ComposableSingletons {

    object CacheListScreenKt {

        @Composable
        fun cachedItemLabel(scope: LazyItemScope): Unit = with(scope) {
            // Reads the theme once so the padding, colour and text style all come from the same
            // values.
            val theme = MyukoTheme
            SingleText(
                text = "已缓存",
                modifier = Modifier.padding(
                    top = theme.paddings.medium,
                    bottom = theme.paddings.small
                ),
                color = theme.colorScheme.textAndIconColorPrimary,
                style = theme.typography.bodySmall
            )
        }

        @Composable
        fun cacheListPreviewContent(scope: ColumnScope): Unit = with(scope) {
            // Sample state has one active and two waiting tasks at 0.52 progress, so the summary
            // shows both counts; the first video lists three episodes with only episode 1 cached,
            // the second has both cached; the trailing false and four empty lambdas make the
            // preview react to no input.
            CacheListScreenContent(
                CacheListState(
                    isLoading = false,
                    cachingSummaryUi = CachingSummaryUi(
                        activeCount = 1,
                        waitingCount = 2,
                        totalProgress = 0.52f
                    ),
                    cachedVideos = listOf(
                        CacheVideoItem(
                            id = 10001L,
                            title = "逐玉",
                            coverUrl = "",
                            episodeNumbers = listOf(1, 2, 3),
                            totalSize = 346_900_000L,
                            cacheRootVideoIds = listOf(1L, 2L, 3L),
                            qualityLabel = "超清",
                            cachedEpisodeNumbers = setOf(1)
                        ),
                        CacheVideoItem(
                            id = 10002L,
                            title = "风吹半夏",
                            coverUrl = "",
                            episodeNumbers = listOf(9, 25),
                            totalSize = 137_900_000L,
                            cacheRootVideoIds = listOf(4L, 5L),
                            cachedEpisodeNumbers = setOf(9, 25)
                        )
                    )
                ),
                false,
                {},
                {},
                {},
                {}
            )
        }
    }
}
