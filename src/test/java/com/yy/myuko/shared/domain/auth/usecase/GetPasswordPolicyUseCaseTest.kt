/*
 * Tests the caching in GetPasswordPolicyUseCase: a first successful fetch is reused without a
 * second repository call, a forced refresh that fails keeps the last good policy, and a first
 * fetch that fails yields PasswordPolicy.default.
 */
package com.yy.myuko.shared.domain.auth.usecase

import arrow.core.left
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.auth.model.PasswordPolicy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class GetPasswordPolicyUseCaseTest {
    /**
     * Differs from the default, so a fallback to the default would show up in the assertions.
     */
    private val server = PasswordPolicy(minLength = 6, maxLength = 16, requireLetter = false, requireNumber = true, requireSpecial = true)

    @Test
    fun policyIsFetchedOnceAndThenServedFromCache() = runBlocking {
        val repository = FakeAuthRepository().apply { policies += server.right() }
        val useCase = GetPasswordPolicyUseCase(repository)

        assertEquals(server, useCase())
        assertEquals(server, useCase())
        // The second call is served from cache, so only one queued result is consumed.
        assertEquals(1, repository.policyCalls)
    }

    @Test
    fun failedRefreshFallsBackToLastPolicyThenToDefault() = runBlocking {
        val repository = FakeAuthRepository().apply {
            policies += server.right()
            policies += DomainError.Network.Timeout().left()
        }
        val useCase = GetPasswordPolicyUseCase(repository)
        useCase()
        // refresh = true consumes the queued Timeout, and the use case answers with the policy it
        // cached on the first call.
        assertEquals(server, useCase(refresh = true))

        val fresh = FakeAuthRepository().apply { policies += DomainError.Serialization.left() }
        assertEquals(PasswordPolicy.default, GetPasswordPolicyUseCase(fresh)())
    }
}
