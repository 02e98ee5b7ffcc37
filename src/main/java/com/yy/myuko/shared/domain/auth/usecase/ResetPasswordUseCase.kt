/*
 * Changes a logged-in user's password. Local checks run first in a fixed order, each raising its
 * own ResetPasswordError, followed by the key fetch and the change request. The session is cleared
 * afterwards, and errors from the network calls are wrapped into EncryptKeyUnavailable or Generic.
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
import com.yy.myuko.shared.domain.auth.util.firstViolation

/**
 * 已登录用户修改密码：本地校验（必填、密码规则、两次一致、不同于原密码）→ 取加密公钥 → 修改；
 * 成功后清除本地会话，用户需用新密码重新登录。
 */
class ResetPasswordUseCase(
    private val repository: AuthRepository,
    private val getPasswordPolicyUseCase: GetPasswordPolicyUseCase,
    private val logoutUseCase: LogoutUseCase,
) {
    suspend operator fun invoke(
        oldPassword: String,
        newPassword: String,
        ensurePassword: String,
    ): Either<ResetPasswordError, Unit> = either {
        ensure(oldPassword.isNotEmpty()) { ResetPasswordError.EmptyOldPassword }
        ensure(newPassword.isNotEmpty()) { ResetPasswordError.EmptyPassword }
        ensure(ensurePassword.isNotEmpty()) { ResetPasswordError.EmptyConfirmPassword }
        // Rules are checked against the new password only; the old password is never validated
        // against the policy.
        getPasswordPolicyUseCase().firstViolation(newPassword)?.let { raise(it.toResetPasswordError()) }
        ensure(newPassword == ensurePassword) { ResetPasswordError.PasswordMismatch }
        // This runs after the mismatch test, so identical old and new passwords are reported only
        // once the confirmation matches.
        ensure(newPassword != oldPassword) { ResetPasswordError.SameAsOldPassword }

        val publicKey = repository.getEncryptPublicKey()
            .mapLeft { ResetPasswordError.EncryptKeyUnavailable(it.toEncryptKeyFailure("changePassword")) }
            .bind()
        repository.changePassword(oldPassword, newPassword, ensurePassword, publicKey)
            .mapLeft { ResetPasswordError.Generic(it.toGenericError()) }
            .bind()
        // Any failure above short-circuits the either block, so logout runs only after a
        // successful change.
        logoutUseCase()
    }
}
