package com.yy.myuko.shared.presentation.screen.episode

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

/*
 * Forms the episode page's widgets read: the player bar's seek and quality helpers on the playback
 * state, the cast occupancy local, and the vertical pager's visible pages.
 */

/** Namespace of the episode page's widgets (comments page, comment details). */
object EpisodeScreenWidgets

/** The quality name the fullscreen bar shows, "清晰度" while none is known. */
val PlaybackState.fullscreenQualityLabel: String get() = getFullscreenQualityLabel()

/**
 * Whether a seek of the progress bar is dropped (settled at once, with no SeekTo): while the TV
 * plays the video ([isCasting]), before the media's duration is known, or with no episode selected.
 */
fun PlaybackState.dropsSeekCommit(durationMillis: Long, isCasting: Boolean): Boolean =
    isCasting || durationMillis <= 0L || selection == null

/** [dropsSeekCommit] in argument form: a pending error resume repositions the player itself. */
@JvmName("dropsSeekCommitOf")
fun dropsSeekCommit(state: PlaybackState, durationMillis: Long, errorResumePending: Boolean): Boolean =
    state.dropsSeekCommit(durationMillis, errorResumePending)

/** Where playback resumes after the current error, for the progress bar; null when not known. */
fun PlaybackState.errorResumePositionMsOrNull(): Long? = when (this) {
    is PlaybackState.Error.Retryable -> retryContext.startWith
    is PlaybackState.Error.VipRequired -> startWith
    is PlaybackState.Error.AdRequired -> startWith
    else -> null
}?.takeIf { it > 0L }

/** The TV that plays this page's video, null when none does. */
val LocalCastOccupancy: ProvidableCompositionLocal<CastOccupancy?> = compositionLocalOf { null }

/** The episode to mark in the list: the one the TV plays while casting, else [currentEpisodeNum]. */
fun castDisplayEpisodeNum(occupancy: CastOccupancy?, currentEpisodeNum: Int): Int =
    occupancy?.episodeNum?.takeIf { it > 0 } ?: currentEpisodeNum

/**
 * Pages of a vertical pager of [pageCount] pages that show at [page] scrolled by [offset] (a
 * fraction of a page, negative towards the previous one): the page itself and the neighbour it
 * moves towards.
 */
fun verticalPagerVisiblePages(page: Int, offset: Float, pageCount: Int): List<Int> {
    if (pageCount <= 0) return emptyList()
    val neighbour = when {
        offset > 0f -> page + 1
        offset < 0f -> page - 1
        else -> null
    }
    return listOfNotNull(page, neighbour).filter { it in 0 until pageCount }
}

/** [EpisodeState.isDetailTabRefreshing] in argument form. */
fun isDetailTabRefreshing(state: EpisodeState): Boolean = state.isDetailTabRefreshing

/** [EpisodeState.detailPullRefreshActionOrNull] in argument form. */
fun detailPullRefreshActionOrNull(state: EpisodeState): EpisodeAction? = state.detailPullRefreshActionOrNull()
