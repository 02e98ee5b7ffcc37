/*
 * Prepares one playable source by passing the resolved episode, the machine's catalog and a
 * quality to the machine's play-source use case; the result is either a playback error or a
 * prepared source.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import arrow.core.Either
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.usecase.PreparedPlaySource
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.mapper.toDomain
import com.yy.myuko.shared.domain.playback.usecase.prepare

/**
 * 某次源尝试：以解析出的选择与目标质量准备播放源。
 */
internal class PrepareSourceAttempt(
    private val machine: PlaybackStateMachine,
    private val resolved: EpisodeSelection,
    private val idle: PlaybackState.Idle,
) {
    suspend operator fun invoke(): Either<PlaybackError, PreparedPlaySource> =
        // 领域调用前在此把 UI 质量翻译为领域质量。
        machine.resolvePlaySourceUseCase.prepare(
            catalog = machine.domainCatalog,
            episode = resolved.toEpisodeKey(machine.videoId),
            identityQuality = (idle.targetQuality ?: machine.targetQuality)?.toDomain(),
            forgetRejectedLink = false,
        )
}
