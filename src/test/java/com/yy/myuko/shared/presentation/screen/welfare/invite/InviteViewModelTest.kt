/*
 * Runs InviteViewModel against the real GetInviteInfoUseCase and BindInviteCodeUseCase over a
 * reflective WelfareRepository proxy provided by Koin. The proxy accepts exactly one code and
 * records each successful bind in bound, so a test can tell whether a request reached the
 * repository at all. Each test waits for the invite info to load, then feeds input and bind
 * actions. It then checks the first side effect and the state that follows it.
 */
package com.yy.myuko.shared.presentation.screen.welfare.invite

import arrow.core.Either
import com.yy.myuko.shared.domain.welfare.WelfareRepository
import com.yy.myuko.shared.domain.welfare.error.WelfareError
import com.yy.myuko.shared.domain.welfare.model.BindInviteCodeResult
import com.yy.myuko.shared.domain.welfare.model.InviteInfo
import com.yy.myuko.shared.domain.welfare.usecase.BindInviteCodeUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetInviteInfoUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** Binding an invite code through InviteViewModel and the real use cases. */
@RunWith(RobolectricTestRunner::class)
class InviteViewModelTest {
    /**
     * Appended to only in the proxy's success branch; a blank or refused code leaves it untouched.
     */
    private val bound = mutableListOf<String>()

    /** Answers invite info and binds only the code "FRIEND". */
    private val repository = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WelfareRepository::class.java)) { _, m, args ->
        when (m.name) {
            "getInviteInfo" -> Either.Right(InviteInfo("MINE01", 0, false, "Invite", "Both get coins", "+50", "+50"))
            "bindInviteCode" -> (args[0] as String).let { code ->
                if (code == "FRIEND") Either.Right(BindInviteCodeResult(true, "bound", 50)).also { bound += code }
                else Either.Left(WelfareError.NetworkFailed("invite code not found"))
            }
            else -> error("not used: ${m.name}")
        }
    } as WelfareRepository

    @Before
    fun setUp() {
        // Both use cases wrap the same proxy, and this start is matched by stopKoin in tearDown,
        // since Koin will not start twice.
        startKoin { modules(module { factory { GetInviteInfoUseCase(repository) }; factory { BindInviteCodeUseCase(repository) } }) }
    }

    @After
    fun tearDown() = stopKoin().let { }

    private fun InviteViewModel.awaitState(predicate: (InviteState) -> Boolean): InviteState = runBlocking {
        // Matches immediately if the current state already satisfies the predicate; on timeout an
        // AssertionError is thrown that carries the last state.
        withTimeoutOrNull(5_000) { state.first(predicate) } ?: throw AssertionError("state never matched: ${state.value}")
    }

    /**
     * Null on timeout, so a missing effect fails the assertEquals that follows.
     */
    private fun InviteViewModel.nextEffect() = runBlocking { withTimeoutOrNull(5_000) { sideEffects.first() } }

    @Test
    fun aBlankCodeIsNotSentAndAKnownCodeMarksTheAccountBound() {
        val vm = InviteViewModel()
        vm.awaitState { it.inviteInfo != null }
        // The input is still empty here, so the bind is rejected with a prompt before any
        // repository call, which the empty bound list then confirms.
        vm(InviteAction.BindInviteCode)
        assertEquals(InviteEffect.ShowMessage("请输入邀请码"), vm.nextEffect())
        assertTrue(bound.isEmpty())

        // The spaces are deliberate: the proxy accepts only the exact code, so the success below
        // and bound holding the bare code show that the input is trimmed before binding.
        vm(InviteAction.UpdateInviteCodeInput(" FRIEND "))
        // Waits for the update to land, so that the bind reads the new input and not the old one.
        vm.awaitState { it.inviteCodeInput == " FRIEND " }
        vm(InviteAction.BindInviteCode)
        assertEquals(InviteEffect.BindSuccess("bound"), vm.nextEffect())
        val state = vm.awaitState { it.inviteInfo?.hasBoundInviteCode == true }
        // A successful bind clears the input field.
        assertEquals("", state.inviteCodeInput)
        assertEquals(listOf("FRIEND"), bound)
    }

    @Test
    fun anUnknownCodeKeepsTheInputAndShowsTheServerMessage() {
        val vm = InviteViewModel()
        vm.awaitState { it.inviteInfo != null }
        vm(InviteAction.UpdateInviteCodeInput("NOPE"))
        vm.awaitState { it.inviteCodeInput == "NOPE" }
        vm(InviteAction.BindInviteCode)
        assertEquals(InviteEffect.ShowMessage("请求失败：invite code not found"), vm.nextEffect())
        // isBinding turning false marks the end of the request; the refused input must still be
        // present so it can be corrected.
        val state = vm.awaitState { !it.isBinding }
        assertEquals("NOPE", state.inviteCodeInput)
    }
}
