/*
 * Acknowledges an invalidation by passing only its id to the repository; reason, code and message
 * play no part.
 */
package com.yy.myuko.shared.domain.auth.usecase

import com.yy.myuko.shared.domain.auth.AuthSessionEventRepository
import com.yy.myuko.shared.domain.auth.model.SessionInvalidation

/** 界面处理完一次会话失效后确认它，之后不再重复派发。 */
class AcknowledgeSessionInvalidationUseCase(
    private val repository: AuthSessionEventRepository,
) {
    operator fun invoke(invalidation: SessionInvalidation) = repository.acknowledgeSessionInvalidation(invalidation.id)
}
