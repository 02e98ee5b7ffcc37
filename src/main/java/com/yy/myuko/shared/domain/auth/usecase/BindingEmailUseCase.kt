/*
 * Trims surrounding whitespace from the email and the verify code before binding, so stray spaces
 * from input never reach the repository.
 */
package com.yy.myuko.shared.domain.auth.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.auth.AuthRepository

/** 把邮箱绑定到当前账号。 */
class BindingEmailUseCase(
    private val repository: AuthRepository,
) {
    suspend operator fun invoke(email: String, verifyCode: String): Either<DomainError, Unit> =
        repository.bindEmail(email.trim(), verifyCode.trim())
}
