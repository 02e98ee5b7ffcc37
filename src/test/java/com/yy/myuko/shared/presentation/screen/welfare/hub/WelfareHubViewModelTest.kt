/*
 * Runs WelfareHubViewModel against the real GetWelfareHubUseCase and ClaimActivityUseCase, which
 * Koin builds around a reflective proxy of WelfareRepository. The proxy answers only the two
 * methods named in its when and throws for any other, so an unexpected repository call fails the
 * test. Each test waits for the initial load to end, sends a claim action and reads the first side
 * effect. It then waits for the state that follows. The blocking helpers give up after five
 * seconds.
 */
package com.yy.myuko.shared.presentation.screen.welfare.hub

import arrow.core.Either
import com.yy.myuko.shared.domain.welfare.WelfareRepository
import com.yy.myuko.shared.domain.welfare.error.WelfareError
import com.yy.myuko.shared.domain.welfare.model.ClaimResult
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import com.yy.myuko.shared.domain.welfare.model.WelfareActivity
import com.yy.myuko.shared.domain.welfare.model.WelfareHub
import com.yy.myuko.shared.domain.welfare.usecase.ClaimActivityUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetWelfareHubUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** Claiming hub activities through WelfareHubViewModel and the real use cases. */
@RunWith(RobolectricTestRunner::class)
class WelfareHubViewModelTest {
    /** Two activities with one place each; only "a1" can be claimed. */
    private val repository = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WelfareRepository::class.java)) { _, m, args ->
        when (m.name) {
            "getActivityHub" -> Either.Right(WelfareHub(listOf(activity("a1"), activity("a2"))))
            "claimActivity" -> if (args[0] == "a1") Either.Right(ClaimResult(true, TaskRewardType.Coin, 10, "+10 coins"))
                else Either.Left(WelfareError.NetworkFailed("today's limit is reached"))
            else -> error("not used: ${m.name}")
        }
    } as WelfareRepository

    /**
     * Every activity carries the same reward text as the claim result, and the tests expect
     * remainingQuota to start at 1.
     */
    private fun activity(id: String) = WelfareActivity(id, "Activity $id", "", "", "+10 coins", 1, 1)

    @Before
    fun setUp() {
        // Factories, so each lookup builds a fresh use case over the one shared proxy; this
        // startKoin must be matched by the stopKoin in tearDown, because Koin refuses to start a
        // second time.
        startKoin { modules(module { factory { GetWelfareHubUseCase(repository) }; factory { ClaimActivityUseCase(repository) } }) }
    }

    @After
    fun tearDown() = stopKoin().let { }

    private fun WelfareHubViewModel.awaitState(predicate: (WelfareHubState) -> Boolean): WelfareHubState = runBlocking {
        // state.first(predicate) returns at once if the current value already matches, otherwise
        // it suspends until an emission does; a null from the timeout becomes an AssertionError
        // that shows the last state.
        withTimeoutOrNull(5_000) { state.first(predicate) } ?: throw AssertionError("state never matched: ${state.value}")
    }

    /**
     * Yields null instead of throwing on timeout, so a missing effect surfaces as an assertEquals
     * mismatch against null.
     */
    private fun WelfareHubViewModel.nextEffect() = runBlocking { withTimeoutOrNull(5_000) { sideEffects.first() } }

    @Test
    fun aClaimedActivityIsMarkedAndItsLastPlaceTaken() {
        val vm = WelfareHubViewModel()
        // The hub load must finish first, so that the claim finds both activities in state.
        vm.awaitState { !it.isLoading }
        vm(WelfareHubAction.ClaimActivity("a1"))
        assertEquals(WelfareHubEffect.ClaimSuccess("+10 coins"), vm.nextEffect())
        // The state is awaited separately from the effect because the two arrive on different
        // streams.
        val claimed = vm.awaitState { it.claimingActivityId == null && it.activities.first().claimed }.activities.first()
        assertEquals(0, claimed.remainingQuota)
        assertFalse(claimed.isClaimable(0L))
    }

    @Test
    fun aRefusedClaimLeavesTheActivityOpen() {
        val vm = WelfareHubViewModel()
        vm.awaitState { !it.isLoading }
        vm(WelfareHubAction.ClaimActivity("a2"))
        // The repository's failure message reaches the effect behind a fixed prefix.
        assertEquals(WelfareHubEffect.ShowMessage("请求失败：today's limit is reached"), vm.nextEffect())
        // last() is the refused activity; its quota and claimed flag must both be unchanged.
        val open = vm.awaitState { it.claimingActivityId == null }.activities.last()
        assertEquals(1, open.remainingQuota)
        assertFalse(open.claimed)
    }
}
