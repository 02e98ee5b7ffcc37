package com.yy.myuko.shared.domain.playhistory.usecase

import arrow.core.Either
import arrow.core.right
import com.yy.myuko.core.system.network.NetworkReachability
import com.yy.myuko.shared.domain.playhistory.PlayHistoryRepository
import com.yy.myuko.shared.domain.playhistory.error.PlayHistoryError
import com.yy.myuko.shared.domain.playhistory.model.PendingCloudSyncResult
import kotlinx.coroutines.sync.Mutex

/**
 * 대기 중인 클라우드 재생기록 동기화를 재시도합니다.
 * 온라인일 때만 플러시하고, 오프라인이면 빈 결과를 돌려줍니다.
 */
class RetryPendingPlayHistorySyncUseCase(
    private val repository: PlayHistoryRepository,
    private val networkReachability: NetworkReachability,
) {
    // 단일 비행 — 이미 진행 중인 플러시가 있으면 이번 호출은 빈 결과로 건너뜁니다.
    private val inFlight = Mutex()

    suspend operator fun invoke(): Either<PlayHistoryError, PendingCloudSyncResult> {
        // tryLock does not wait, so a concurrent call returns an empty result at once, the same as
        // offline.
        if (!inFlight.tryLock()) return PendingCloudSyncResult().right()
        try {
            return if (networkReachability.isOnline()) {
                repository.flushPendingCloudSync()
            } else {
                PendingCloudSyncResult().right()
            }
        } finally {
            // In finally so a failure or cancellation cannot leave the lock held and every later
            // call skipped.
            inFlight.unlock()
        }
    }
}
