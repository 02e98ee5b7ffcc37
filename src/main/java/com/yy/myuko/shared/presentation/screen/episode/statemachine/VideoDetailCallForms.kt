package com.yy.myuko.shared.presentation.screen.episode.statemachine

import arrow.core.Either
import com.yy.myuko.shared.domain.video.error.VideoError
import com.yy.myuko.shared.domain.video.model.VideoDetailWithPlayers
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState

/** [EpisodeState.Active.resolveSnapshotDetail] in the receiver-first form. */
internal fun resolveSnapshotDetail(
    active: EpisodeState.Active,
    remote: Either<VideoError, VideoDetailWithPlayers>,
): EpisodeState.Active = active.resolveSnapshotDetail(remote)
