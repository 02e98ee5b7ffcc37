/*
 * Tests the order in which ResetPasswordUseCase checks a new password, and its success path. One
 * FakeAuthRepository backs the reset, policy and logout use cases, so the password change and the
 * logout both land in the same recorded fields.
 */
package com.yy.myuko.shared.domain.auth.usecase

import arrow.core.Either
import arrow.core.right
import com.yy.myuko.shared.domain.auth.error.ResetPasswordError
import com.yy.myuko.shared.domain.auth.model.PasswordPolicy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ResetPasswordUseCaseTest {
    /**
     * Only one policy result is queued, so the three calls in the first test rely on the policy
     * being fetched once and cached.
     */
    private val repository = FakeAuthRepository().apply { policies += PasswordPolicy.default.right() }
    private val useCase = ResetPasswordUseCase(repository, GetPasswordPolicyUseCase(repository), LogoutUseCase(repository))

    @Test
    fun passwordRulesAreCheckedBeforeMismatchAndSameAsOld() = runBlocking {
        // a1 fails the length rule before its mismatch with b2 is considered; 8 is the minimum the
        // default policy gives here.
        assertEquals(Either.Left(ResetPasswordError.PasswordTooShort(8)), useCase("old12345", "a1", "b2"))
        assertEquals(Either.Left(ResetPasswordError.PasswordMismatch), useCase("old12345", "abc12345", "abc12346"))
        // New equals old and the confirmation matches, so only the same-as-old rule is left to
        // reject it.
        assertEquals(Either.Left(ResetPasswordError.SameAsOldPassword), useCase("abc12345", "abc12345", "abc12345"))
        assertTrue(repository.changedPasswords.isEmpty())
    }

    @Test
    fun successfulChangeEndsTheSession() = runBlocking {
        assertEquals(Either.Right(Unit), useCase("old12345", "new12345", "new12345"))
        assertEquals(listOf("new12345"), repository.changedPasswords)
        // A successful change also ends the session through LogoutUseCase.
        assertTrue(repository.loggedOut)
    }
}
