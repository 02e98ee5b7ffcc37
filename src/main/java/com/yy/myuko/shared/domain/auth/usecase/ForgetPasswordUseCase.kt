/*
 * Resets a forgotten password with an email code. Checks run in a fixed order and the first
 * failure is raised as a ResetPasswordError, so the caller gets exactly one error. Network calls
 * start only after every local check passes, and key and reset failures are wrapped in their own
 * error types.
 */
package com.yy.myuko.shared.domain.auth.usecase

import arrow.core.Either
import arrow.core.raise.either
import arrow.core.raise.ensure
import com.yy.myuko.business.base.error.toGenericError
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.error.ResetPasswordError
import com.yy.myuko.shared.domain.auth.error.toEncryptKeyFailure
import com.yy.myuko.shared.domain.auth.error.toResetPasswordError
import com.yy.myuko.shared.domain.auth.model.ForgetPasswordInput
import com.yy.myuko.shared.domain.auth.util.firstViolation

/**
 * 忘记密码：用邮箱验证码重设密码。本地校验（必填、密码规则、两次一致）→ 取加密公钥 → 重设。
 */
class ForgetPasswordUseCase(
    private val repository: AuthRepository,
    private val getPasswordPolicyUseCase: GetPasswordPolicyUseCase,
) {
    suspend operator fun invoke(input: ForgetPasswordInput): Either<ResetPasswordError, Unit> = either {
        ensure(input.email.isNotBlank()) { ResetPasswordError.EmptyEmail }
        ensure(input.verifyCode.isNotBlank()) { ResetPasswordError.EmptyVerifyCode }
        // Password fields use isNotEmpty, not isNotBlank, so an all-space password passes here and
        // is then caught by the policy's whitespace check as ContainsSpace.
        ensure(input.password.isNotEmpty()) { ResetPasswordError.EmptyPassword }
        ensure(input.passwordConfirm.isNotEmpty()) { ResetPasswordError.EmptyConfirmPassword }
        // Policy errors come before the mismatch check. For example, a 3-character password with a
        // different confirmation reports PasswordTooShort(8) under the default policy, not
        // PasswordMismatch.
        getPasswordPolicyUseCase().firstViolation(input.password)?.let { raise(it.toResetPasswordError()) }
        ensure(input.password == input.passwordConfirm) { ResetPasswordError.PasswordMismatch }

        val publicKey = repository.getEncryptPublicKey()
            .mapLeft { ResetPasswordError.EncryptKeyUnavailable(it.toEncryptKeyFailure("resetPassword")) }
            .bind()
        repository.resetPassword(input, publicKey)
            .mapLeft { ResetPasswordError.Generic(it.toGenericError()) }
            .bind()
    }
}
