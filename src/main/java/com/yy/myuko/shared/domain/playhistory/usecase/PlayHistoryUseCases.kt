/*
 * Thin use cases that each forward one play-history operation to PlayHistoryRepository and hand
 * back its result unchanged: failures as Either lefts, observed data as Flows. Only the tombstone
 * observer adds logic. It branches on the login state the caller passes in, and when nobody is
 * logged in it returns a one-shot empty set without touching the repository.
 */
package com.yy.myuko.shared.domain.playhistory.usecase

import arrow.core.Either
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import com.yy.myuko.shared.domain.playhistory.error.PlayHistoryError
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** 清空全部播放历史。 */
class ClearAllHistoryUseCase(private val playHistoryRepository: PlayHistoryRepository) {
    suspend operator fun invoke(): Either<PlayHistoryError, Unit> = playHistoryRepository.clearAllHistories()
}

/** 删除选中的播放历史（按视频 id）。 */
class DeleteSelectedHistoryUseCase(private val playHistoryRepository: PlayHistoryRepository) {
    /**
     * The string ids reach the repository exactly as given.
     */
    suspend operator fun invoke(videoIds: Set<String>): Either<PlayHistoryError, Unit> =
        playHistoryRepository.deleteSelectedHistories(videoIds)
}

/** 清理过期的本地历史。 */
class CleanOldHistoryUseCase(private val playHistoryRepository: PlayHistoryRepository) {
    suspend operator fun invoke(): Either<PlayHistoryError, Unit> = playHistoryRepository.cleanOldHistory()
}

/** 最近的本地播放历史（持续观察）。 */
class GetRecentHistoryUseCase(private val playHistoryRepository: PlayHistoryRepository) {
    /**
     * This call does not suspend; the caller keeps observing by collecting the returned Flow.
     */
    operator fun invoke(): Flow<List<PlayHistory>> = playHistoryRepository.getRecentVideoHistory()
}

/** 本地全部播放历史。 */
class GetLocalVideoHistoriesUseCase(private val playHistoryRepository: PlayHistoryRepository) {
    suspend operator fun invoke(): Either<PlayHistoryError, List<PlayHistory>> =
        playHistoryRepository.getLocalVideoHistories()
}

/** 当前用户删过、云端尚未确认的视频 id。 */
class GetCurrentUserDeleteTombstoneVideoIdsUseCase(private val playHistoryRepository: PlayHistoryRepository) {
    suspend operator fun invoke(): Either<PlayHistoryError, Set<String>> =
        playHistoryRepository.getCurrentUserDeleteTombstoneVideoIds()
}

/** 观察当前用户的删除墓碑；未登录时没有墓碑。 */
class ObserveCurrentUserDeleteTombstoneVideoIdsUseCase(
    private val playHistoryRepository: PlayHistoryRepository,
    private val authRepository: AuthRepository,
) {
    /**
     * The login state comes from the caller, so this call never reads it itself.
     */
    operator fun invoke(loginState: LoginState): Flow<Either<DomainError, Set<String>>> =
        if (loginState is LoginState.LoggedIn) {
            playHistoryRepository.observeCurrentUserDeleteTombstoneVideoIds()
        } else {
            // This emits one empty Right set and then the flow completes. It will not react to a
            // later login, so call again with the new state.
            flowOf(emptySet<String>().right())
        }
}
