/*
 * Defines account operations: session state, login and registration, password change and reset,
 * verification codes, and lookups of policy, email whitelist and user status. Methods taking a
 * Continuation are Kotlin suspend functions that return Either, with DomainError on the left and
 * the result on the right.
 */
package com.yy.myuko.shared.domain.auth

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.auth.model.CodeType
import com.yy.myuko.shared.domain.auth.model.ForgetPasswordInput
import com.yy.myuko.shared.domain.auth.model.LoginInput
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.auth.model.PasswordPolicy
import com.yy.myuko.shared.domain.auth.model.RegisterInput
import com.yy.myuko.shared.domain.auth.model.RegisterResult
import com.yy.myuko.shared.domain.auth.model.SendVerifyCodeResult
import com.yy.myuko.shared.domain.auth.model.UserStatus
import kotlinx.coroutines.flow.StateFlow

interface AuthRepository {
    /**
     * Needs a publicKey string. getEncryptPublicKey is the member here that yields one, so callers
     * obtain a key before this call, as they do for login, register and resetPassword.
     */
    suspend fun changePassword(oldPassword: String, newPassword: String, confirmPassword: String, publicKey: String): Either<DomainError, Unit>

    suspend fun getEmailSuffixWhitelist(): Either<DomainError, List<String>>

    suspend fun getEncryptPublicKey(): Either<DomainError, String>

    /**
     * Does not suspend. A StateFlow always holds a current value, so it can be read synchronously
     * or collected for changes.
     */
    val loginState: StateFlow<LoginState>

    suspend fun getPasswordPolicy(): Either<DomainError, PasswordPolicy>

    suspend fun getUserStatus(): Either<DomainError, UserStatus>

    suspend fun login(loginInput: LoginInput, publicKey: String): Either<DomainError, Unit>

    /**
     * Returns plain Unit, so unlike the other calls it reports no DomainError to the caller.
     */
    suspend fun logout()

    suspend fun register(registerInput: RegisterInput, publicKey: String): Either<DomainError, RegisterResult>

    suspend fun requireValidSession(): Either<DomainError, Unit>

    suspend fun resetPassword(forgetPasswordInput: ForgetPasswordInput, publicKey: String): Either<DomainError, Unit>

    /** 把邮箱绑定到当前账号，[verifyCode] 为 [CodeType.BindEmail] 验证码。 */
    suspend fun bindEmail(email: String, verifyCode: String): Either<DomainError, Unit>

    suspend fun sendVerifyCode(account: String, codeType: CodeType, scene: String): Either<DomainError, SendVerifyCodeResult>
}
