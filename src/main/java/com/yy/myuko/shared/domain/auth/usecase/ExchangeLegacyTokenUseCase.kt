/*
 * Forwards straight to the legacy repository's token exchange and returns its Either unchanged,
 * with no validation or logging.
 */
package com.yy.myuko.shared.domain.auth.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.auth.LegacyAuthRepository

/** 用旧版本保存的令牌换取新会话。 */
class ExchangeLegacyTokenUseCase(
    private val repository: LegacyAuthRepository,
) {
    suspend operator fun invoke(): Either<DomainError, Unit> = repository.exchangeLegacyToken()
}
