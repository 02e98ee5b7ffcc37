/*
 * Passes the repository's user status result through unchanged, so any error it returns reaches
 * callers as-is.
 */
package com.yy.myuko.shared.domain.auth.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.UserStatus

/**
 * 用户状态查询用例：仅负责统一入口转发 [AuthRepository.getUserStatus]。
 */
class GetUserStatusUseCase(
    private val authRepository: AuthRepository,
) {
    suspend operator fun invoke(): Either<DomainError, UserStatus> {
        return authRepository.getUserStatus()
    }
}
