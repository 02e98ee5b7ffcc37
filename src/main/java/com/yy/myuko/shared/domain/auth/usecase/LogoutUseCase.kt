/*
 * Logs out with one repository call and returns nothing to the caller.
 */
package com.yy.myuko.shared.domain.auth.usecase

import com.yy.myuko.shared.domain.auth.AuthRepository

/**
 * 注销用例：直接转发 [AuthRepository.logout]。
 */
class LogoutUseCase(
    private val repository: AuthRepository,
) {
    suspend operator fun invoke() {
        repository.logout()
    }
}
