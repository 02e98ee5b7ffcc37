/*
 * Saves playback progress as play history through PlayHistoryRepository. A repository failure
 * becomes PlaybackError.History carrying that error's friendly message.
 */
package com.yy.myuko.shared.domain.playback.usecase

import arrow.core.Either
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import com.yy.myuko.shared.domain.playhistory.error.toFriendlyMessage
import com.yy.myuko.shared.domain.playhistory.model.SavePlayHistoryInput

/** 上报播放进度：写入播放历史，失败为 [PlaybackError.History]。 */
class ReportPlaybackProgressUseCase(
    private val playHistoryRepository: PlayHistoryRepository,
) {
    /**
     * The input goes to saveHistory unchanged, and success stays Unit.
     */
    suspend operator fun invoke(input: SavePlayHistoryInput): Either<PlaybackError, Unit> =
        playHistoryRepository.saveHistory(input).mapLeft { PlaybackError.History(it.toFriendlyMessage()) }
}
