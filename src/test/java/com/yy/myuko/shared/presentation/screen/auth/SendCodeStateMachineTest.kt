/*
 * Runs SendCodeStateStateMachine directly over a Repo that records each address sent to and
 * returns a fixed answer. Each test launches the machine in a scope with its own Job and cancels
 * that scope before returning, so the machine does not outlive the test. Starting in Sending makes
 * the machine send at once; starting in Ready.Idle makes it send nothing. Messages go to a list
 * through onMessage, as pairs of text and success flag.
 */
package com.yy.myuko.shared.presentation.screen.auth

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.CodeType
import com.yy.myuko.shared.domain.auth.model.SendVerifyCodeResult
import com.yy.myuko.shared.domain.auth.usecase.FakeAuthRepository
import com.yy.myuko.shared.domain.auth.usecase.SendVerifyCodeUseCase
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

/** Send-code cooldown through SendCodeStateStateMachine (the FlowRedux stand-in runs it). */
class SendCodeStateMachineTest {

    /**
     * Every AuthRepository member but sendVerifyCode is delegated to FakeAuthRepository.
     */
    private class Repo(
        private val answer: Either<DomainError, SendVerifyCodeResult>,
        private val fake: FakeAuthRepository = FakeAuthRepository(),
    ) : AuthRepository by fake {
        val sentTo = mutableListOf<String>()
        override suspend fun sendVerifyCode(account: String, codeType: CodeType, scene: String): Either<DomainError, SendVerifyCodeResult> {
            sentTo += account
            return answer
        }
    }

    private fun machine(repo: Repo, messages: MutableList<Pair<String, Boolean>>, initial: SendCodeUiState) =
        SendCodeStateStateMachine(
            email = " a@b.com ",
            codeType = CodeType.entries.first(),
            sendVerifyCodeUseCase = SendVerifyCodeUseCase(repo),
            onMessage = { message, success -> messages += message to success },
            initialSendCodeUiState = initial,
        )

    @Test
    fun sendingStartsCooldownOfRetryAfterThenCountsDownToIdle() = runBlocking {
        val repo = Repo(SendVerifyCodeResult("sent", 2).right())
        val messages = mutableListOf<Pair<String, Boolean>>()
        // A fresh Job that is not a child of runBlocking's, so cancelling this scope stops the
        // machine without cancelling the test's own coroutine.
        val scope = kotlinx.coroutines.CoroutineScope(coroutineContext + kotlinx.coroutines.Job())
        val sm = machine(repo, messages, SendCodeUiState.Sending.INSTANCE).launchIn(scope)
        // Collects every state until Idle; distinct drops repeats. A retry delay of 2 gives
        // Cooldown(2), then Cooldown(1), then Idle, about two seconds, within the six-second
        // bound.
        val seen = withTimeout(6_000) {
            sm.state.takeWhile { it != SendCodeUiState.Ready.Idle.INSTANCE }.toList()
        }
        scope.cancel()
        assertEquals(
            listOf(SendCodeUiState.Sending.INSTANCE, SendCodeUiState.Cooldown(2), SendCodeUiState.Cooldown(1)),
            seen.distinct(),
        )
        assertEquals(listOf("a@b.com"), repo.sentTo)
        // A successful send reports no message.
        assertEquals(emptyList<Pair<String, Boolean>>(), messages)
    }

    @Test
    fun failedSendReportsUnsuccessfulMessageAndReturnsToIdle() = runBlocking {
        val repo = Repo(DomainError.Unknown(null, "boom").left())
        val messages = mutableListOf<Pair<String, Boolean>>()
        val scope = kotlinx.coroutines.CoroutineScope(coroutineContext + kotlinx.coroutines.Job())
        val sm = machine(repo, messages, SendCodeUiState.Sending.INSTANCE).launchIn(scope)
        // Returns to Idle after the failed send.
        withTimeout(3_000) { sm.state.first { it == SendCodeUiState.Ready.Idle.INSTANCE } }
        scope.cancel()
        assertEquals(1, messages.size)
        // The one message is flagged as not a success.
        assertEquals(false, messages.single().second)
    }

    @Test
    fun readyStateSendsNothing() = runBlocking {
        val repo = Repo(SendVerifyCodeResult("sent", 5).right())
        val scope = kotlinx.coroutines.CoroutineScope(coroutineContext + kotlinx.coroutines.Job())
        val sm = machine(repo, mutableListOf(), SendCodeUiState.Ready.Idle.INSTANCE).launchIn(scope)
        // Gives the machine 200 ms, so a send it started would already be recorded before the
        // checks.
        kotlinx.coroutines.delay(200)
        assertEquals(SendCodeUiState.Ready.Idle.INSTANCE, sm.state.value)
        scope.cancel()
        assertEquals(emptyList<String>(), repo.sentTo)
    }
}
