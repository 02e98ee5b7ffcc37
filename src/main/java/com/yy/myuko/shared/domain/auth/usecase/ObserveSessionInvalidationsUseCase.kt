/*
 * Turns the pending-invalidation StateFlow into events by dropping nulls, so collectors see only
 * unacknowledged invalidations and receive nothing while none is pending.
 */
package com.yy.myuko.shared.domain.auth.usecase

import com.yy.myuko.shared.domain.auth.AuthSessionEventRepository
import com.yy.myuko.shared.domain.auth.model.SessionInvalidation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/** 未确认的会话失效事件流。 */
class ObserveSessionInvalidationsUseCase(
    private val repository: AuthSessionEventRepository,
) {
    operator fun invoke(): Flow<SessionInvalidation> = repository.pendingSessionInvalidation.filterNotNull()
}
