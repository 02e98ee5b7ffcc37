/*
 * Exposes the repository's recent-video history stream as a use case with no added logic of its
 * own.
 */
package com.yy.myuko.shared.domain.playhistory.usecase

import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import kotlinx.coroutines.flow.Flow

/**
 * 최근 시청한 동영상의 히스토리를 감시합니다.
 */
class GetRecentVideoHistoryUseCase(
    private val repository: PlayHistoryRepository,
) {
    /**
     * Returns the repository's Flow as is, without filtering or mapping the emitted lists.
     */
    operator fun invoke(): Flow<List<PlayHistory>> = repository.getRecentVideoHistory()
}
