/*
 * Single call that exchanges a stored legacy token; failures arrive as DomainError.
 */
package com.yy.myuko.shared.domain.auth

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError

/** 旧版登录态迁移：用旧版本保存的令牌换取新会话。 */
interface LegacyAuthRepository {
    suspend fun exchangeLegacyToken(): Either<DomainError, Unit>
}
