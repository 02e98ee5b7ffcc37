package com.yy.myuko.shared.presentation.screen.episode.statemachine

import arrow.core.Either
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.usecase.LoadPlayerSourcesResult
import com.yy.myuko.shared.domain.video.error.VideoError
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers

/** What a pull on the detail tab does: nothing, a full reload, or a silent merge of the remote detail. */
enum class DetailPullRefreshPlan { None, RetryLoad, Silent }

/**
 * What one silent refresh fetched: the [detail] (null when skipped for being offline) and the
 * active player's [episodes] (null when not fetched).
 */
data class DetailPullRefreshResult(
    val detail: Either<VideoError, VideoDetailWithPlayers>?,
    val episodes: Either<PlaybackError, LoadPlayerSourcesResult>?,
)
