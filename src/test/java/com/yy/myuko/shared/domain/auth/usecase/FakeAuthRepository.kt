/*
 * Implements AuthRepository for use-case tests. getPasswordPolicy hands out queued results in
 * order, changePassword and logout record their effect in public fields, and every other call
 * returns a fixed success. Tests fill policies before invoking a use case, then read policyCalls,
 * changedPasswords and loggedOut to see which repository calls happened.
 */
package com.yy.myuko.shared.domain.auth.usecase

import arrow.core.Either
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.CodeType
import com.yy.myuko.shared.domain.auth.model.ForgetPasswordInput
import com.yy.myuko.shared.domain.auth.model.LoginInput
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.auth.model.PasswordPolicy
import com.yy.myuko.shared.domain.auth.model.RegisterInput
import com.yy.myuko.shared.domain.auth.model.RegisterResult
import com.yy.myuko.shared.domain.auth.model.SendVerifyCodeResult
import com.yy.myuko.shared.domain.auth.model.UserStatus
import kotlinx.coroutines.flow.MutableStateFlow

/** Test repository: answers from its fields and records the calls that change state. */
class FakeAuthRepository : AuthRepository {
    /**
     * Queued policy results, taken from the front; a test must enqueue one per expected fetch,
     * since removeFirst throws NoSuchElementException on an empty deque.
     */
    val policies = ArrayDeque<Either<DomainError, PasswordPolicy>>()
    /**
     * Counts every fetch, including those that return an error, so tests can prove a result was
     * cached.
     */
    var policyCalls = 0
    /**
     * Keeps only the new password of each change; the old and confirm values are dropped.
     */
    val changedPasswords = mutableListOf<String>()
    var loggedOut = false

    /**
     * Starts logged in as u1 and is never updated here, not even by logout.
     */
    override val loginState = MutableStateFlow<LoginState>(LoginState.LoggedIn("u1"))

    override suspend fun getPasswordPolicy(): Either<DomainError, PasswordPolicy> {
        policyCalls++
        return policies.removeFirst()
    }

    override suspend fun getEncryptPublicKey(): Either<DomainError, String> = "key".right()

    /**
     * Always succeeds, so any rejection a test sees comes from the use case's own checks.
     */
    override suspend fun changePassword(oldPassword: String, newPassword: String, confirmPassword: String, publicKey: String): Either<DomainError, Unit> {
        changedPasswords += newPassword
        return Unit.right()
    }

    override suspend fun logout() {
        loggedOut = true
    }

    override suspend fun getEmailSuffixWhitelist(): Either<DomainError, List<String>> = emptyList<String>().right()
    override suspend fun getUserStatus(): Either<DomainError, UserStatus> = UserStatus(false, false).right()
    override suspend fun login(loginInput: LoginInput, publicKey: String): Either<DomainError, Unit> = Unit.right()
    override suspend fun register(registerInput: RegisterInput, publicKey: String): Either<DomainError, RegisterResult> = RegisterResult("ok").right()
    override suspend fun requireValidSession(): Either<DomainError, Unit> = Unit.right()
    override suspend fun resetPassword(forgetPasswordInput: ForgetPasswordInput, publicKey: String): Either<DomainError, Unit> = Unit.right()
    override suspend fun bindEmail(email: String, verifyCode: String): Either<DomainError, Unit> = Unit.right()
    override suspend fun sendVerifyCode(account: String, codeType: CodeType, scene: String): Either<DomainError, SendVerifyCodeResult> =
        SendVerifyCodeResult("sent", 60).right()
}
