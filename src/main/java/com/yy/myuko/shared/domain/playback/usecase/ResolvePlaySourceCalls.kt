package com.yy.myuko.shared.domain.playback.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.model.PlayCatalog
import com.yy.myuko.shared.domain.playback.model.ResolvedPlaySource
import com.yy.myuko.shared.domain.playback.model.VideoQuality

/** The quality-switch form of a resolve: [defaultQuality] is the preference, [forceRefresh] skips the local cache. */
suspend operator fun ResolvePlaySourceUseCase.invoke(
    catalog: PlayCatalog,
    selection: EpisodeKey,
    defaultQuality: VideoQuality?,
    forceRefresh: Boolean,
): Either<PlaybackError, ResolvedPlaySource> =
    invoke(catalog, selection, preferredQuality = defaultQuality, forceRealRemote = forceRefresh)
