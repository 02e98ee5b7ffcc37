package com.yy.myuko.shared.presentation.screen.favoritelist

import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.foundation.widgets.DefaultEdgeIndicator
import com.yy.myuko.core.ui.foundation.widgets.EdgeDisplayState
import com.yy.myuko.core.ui.foundation.widgets.LodeEdge
import com.yy.myuko.shared.domain.favorite.model.FavoriteItem

/** The pull indicator of the favourite list: the default ring and text of each edge. */
@Composable
internal fun PullLoadEdgeIndicator(edge: LodeEdge, displayState: EdgeDisplayState, @Suppress("UNUSED_PARAMETER") progress: Float) =
    DefaultEdgeIndicator(edge, displayState)

/**
 * The watch progress the server keeps with a favourite: empty when it was never watched,
 * "已看完" once the last episode of a finished drama was reached, else the episode watched to.
 */
internal val FavoriteItem.watchProgress: String
    get() {
        val episode = watchEpisodeNum ?: return ""
        return if (isFinished && totalEpisodes > 0 && episode >= totalEpisodes) "已看完" else "观看至第${episode}集"
    }
