/*
 * Drives DanmakuStateMachine with a loader that records each requested tag and always returns two
 * entries, one of them by a blocked author. The block list holds that author. A 60,000 ms episode
 * is loaded whole in one fetch. A 1,200,000 ms episode switches the machine to segmented mode,
 * where entries arrive only through AppendDanmakuSegment actions and nothing is fetched. Other
 * tests cover account switches (a refetch in whole-list mode, cleared segments in segmented mode),
 * pause effects sent once per real change, and case-sensitive blocked words.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku

import com.yy.myuko.feature.danmaku.api.DanmakuLocation
import com.yy.myuko.shared.domain.danmaku.model.DanmakuBlockedWordPolicy
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfig
import com.yy.myuko.shared.domain.danmaku.usecase.UpdateDanmakuBlockedWordsUseCase
import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot
import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Loading an episode's danmaku: whole for short episodes, by segments for long ones. */
@RunWith(RobolectricTestRunner::class)
class DanmakuStateMachineTest {
    /**
     * The session every test starts in; segment actions carry it, and account switches replace it
     * with one of generation 2.
     */
    private val session = AccountSessionSnapshot(accountId = "u1", generation = 1L, isLoggedIn = true)
    /**
     * Tags the loader was asked for; every read and write goes through the list's lock.
     */
    private val fetchedTags = mutableListOf<String>()

    private fun danmaku(id: String, author: String, timeMs: Long = 1_000L) =
        DanmakuUiModel(id, "text $id", timeMs, "#FFFFFF", 18, DanmakuLocation.NORMAL, authorId = author)

    /**
     * Entry b comes from the blocked author, so filtered results are expected to hold only a.
     */
    private fun machine(scope: CoroutineScope, onEffect: (DanmakuEffect) -> Unit = {}) = DanmakuStateMachine(
        onEffect = onEffect,
        loadDanmakuList = { tag, _ ->
            synchronized(fetchedTags) { fetchedTags += tag }
            Result.success(listOf(danmaku("a", "friend"), danmaku("b", "blocked")))
        },
        persistedSettings = MutableStateFlow(DanmakuConfig(enabled = true)),
        updateBlockedWordsUseCase = UpdateDanmakuBlockedWordsUseCase(),
        blockedAuthorIds = { setOf("blocked") },
        initialState = DanmakuState(accountSession = session),
    ).launchIn(scope)

    @Test
    fun shortEpisodeLoadsWholeListWithoutBlockedAuthors() = runBlocking {
        val scope = CoroutineScope(coroutineContext + Job())
        val machine = machine(scope)
        // isEnabled comes from the persisted settings; waiting for it ensures the settings have
        // been applied before any load is sent.
        withTimeout(5_000) { machine.state.first { it.isEnabled } }

        machine.dispatch(DanmakuAction.LoadDanmaku("ep:1", 60_000L))
        val loaded = withTimeout(5_000) { machine.state.first { it.danmakuList.isNotEmpty() } }
        // Only a remains after author filtering, and the state is back to Idle after a whole load.
        assertEquals(listOf("a"), loaded.danmakuList.map { it.id })
        assertEquals(DanmakuLoadingState.Idle, loaded.loadingState)
        assertEquals(listOf("ep:1"), synchronized(fetchedTags) { fetchedTags.toList() })
        scope.cancel()
    }

    @Test
    fun longEpisodeTakesSegmentsOfItsOwnEpisodeAndRemembersThem() = runBlocking {
        val scope = CoroutineScope(coroutineContext + Job())
        val machine = machine(scope)
        withTimeout(5_000) { machine.state.first { it.isEnabled } }

        machine.dispatch(DanmakuAction.LoadDanmaku("ep:2", 1_200_000L))
        // 1,200,000 ms puts the machine in Segmented mode instead of fetching.
        withTimeout(5_000) { machine.state.first { it.loadingState == DanmakuLoadingState.Segmented } }
        // a late segment of another episode is dropped
        machine.dispatch(DanmakuAction.AppendDanmakuSegment("ep:1", listOf(danmaku("old", "friend")), 0, session))
        // Segment 0 of the current episode: c is kept, and d is dropped for its blocked author.
        machine.dispatch(
            DanmakuAction.AppendDanmakuSegment("ep:2", listOf(danmaku("c", "friend"), danmaku("d", "blocked")), 0, session),
        )
        val appended = withTimeout(5_000) { machine.state.first { it.loadedSegments.isNotEmpty() } }
        assertEquals(listOf("c"), appended.danmakuList.map { it.id })
        assertEquals(setOf(0), appended.loadedSegments)
        // No fetch happened, because segmented mode gets its entries only through appended
        // segments.
        assertEquals(emptyList<String>(), synchronized(fetchedTags) { fetchedTags.toList() })
        scope.cancel()
    }

    @Test
    fun anAccountSwitchReloadsAShortEpisodeForTheNewSession() = runBlocking {
        val scope = CoroutineScope(coroutineContext + Job())
        val machine = machine(scope)
        withTimeout(5_000) { machine.state.first { it.isEnabled } }
        machine.dispatch(DanmakuAction.LoadDanmaku("ep:1", 60_000L))
        withTimeout(5_000) { machine.state.first { it.danmakuList.isNotEmpty() } }

        val other = AccountSessionSnapshot(accountId = "u2", generation = 2L, isLoggedIn = true)
        // A different account with a higher generation than the starting session.
        machine.dispatch(DanmakuAction.AccountSessionChanged(other))
        val reloaded = withTimeout(5_000) {
            machine.state.first { it.accountSession == other && it.danmakuList.isNotEmpty() }
        }
        assertEquals(listOf("a"), reloaded.danmakuList.map { it.id })
        // Two fetches of ep:1: the first load and the reload after the switch.
        assertEquals(listOf("ep:1", "ep:1"), synchronized(fetchedTags) { fetchedTags.toList() })
        scope.cancel()
    }

    @Test
    fun anAccountSwitchInSegmentedModeStaysSegmentedAndForgetsLoadedSegments() = runBlocking {
        val scope = CoroutineScope(coroutineContext + Job())
        val machine = machine(scope)
        withTimeout(5_000) { machine.state.first { it.isEnabled } }
        machine.dispatch(DanmakuAction.LoadDanmaku("ep:2", 1_200_000L))
        withTimeout(5_000) { machine.state.first { it.loadingState == DanmakuLoadingState.Segmented } }
        machine.dispatch(DanmakuAction.AppendDanmakuSegment("ep:2", listOf(danmaku("c", "friend")), 0, session))
        withTimeout(5_000) { machine.state.first { it.loadedSegments.isNotEmpty() } }

        val other = AccountSessionSnapshot(accountId = "u2", generation = 2L, isLoggedIn = true)
        machine.dispatch(DanmakuAction.AccountSessionChanged(other))
        val switched = withTimeout(5_000) { machine.state.first { it.accountSession == other } }
        // The mode stays segmented, while segment 0 and its entries are cleared for the new
        // session.
        assertEquals(DanmakuLoadingState.Segmented, switched.loadingState)
        assertEquals(emptySet<Int>(), switched.loadedSegments)
        assertEquals(emptyList<String>(), switched.danmakuList.map { it.id })
        scope.cancel()
    }

    @Test
    fun pausingAndResumingTellTheHostOncePerChange() = runBlocking {
        val scope = CoroutineScope(coroutineContext + Job())
        val effects = mutableListOf<DanmakuEffect>()
        val machine = machine(scope) { synchronized(effects) { effects += it } }
        withTimeout(5_000) { machine.state.first { it.isEnabled } }

        machine.dispatch(DanmakuAction.SetPaused(true))
        withTimeout(5_000) { machine.state.first { it.isPaused } }
        // A repeated true changes nothing, so no second pause effect is expected; the false then
        // adds one.
        machine.dispatch(DanmakuAction.SetPaused(true))
        machine.dispatch(DanmakuAction.SetPaused(false))
        withTimeout(5_000) { machine.state.first { !it.isPaused } }
        val hostPauses = synchronized(effects) { effects.filterIsInstance<DanmakuEffect.PauseDanmakuHost>() }
        assertEquals(listOf(true, false), hostPauses.map { it.paused })
        scope.cancel()
    }

    @Test
    fun aBlockedWordDifferingOnlyInCaseIsAddedAndHidesThatCasing() {
        // The filter is case-sensitive, so "foo" alone never hides "Foo"; adding "Foo" must be allowed.
        val words = DanmakuBlockedWordPolicy.add(listOf("foo"), "Foo").getOrNull()
        // add returns a Result; the mixed-case word is kept next to the lowercase one.
        assertEquals(listOf("foo", "Foo"), words)
        // The selector hands each string over as its own text; a Foo b contains Foo and is hidden,
        // while x stays.
        assertEquals(listOf("x"), DanmakuBlockedWordPolicy.filter(listOf("a Foo b", "x"), words.orEmpty()) { it })
    }
}
