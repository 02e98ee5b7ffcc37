package com.yy.myuko.shared.presentation.screen.episode.statemachine.screenmode

import com.yy.myuko.shared.presentation.screen.episode.ScreenMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The episode player's screen-mode rules, run by the FlowRedux stand-in. */
@RunWith(RobolectricTestRunner::class)
class ScreenModeStateMachineTest {
    private val effects = mutableListOf<ScreenModeEffect>()

    private fun launch(scope: CoroutineScope, initial: ScreenMode) =
        ScreenModeStateMachine(onEffect = { synchronized(effects) { effects += it } }, initialState = initial).launchIn(scope)

    private suspend fun awaitEffects(count: Int) = withTimeout(5_000) { while (synchronized(effects) { effects.size } < count) delay(10) }

    @Test
    fun wideFullscreenHidesBarsAndBackLeavesItKeepingTheRatio() = runBlocking {
        val scope = CoroutineScope(coroutineContext + Job())
        val machine = launch(scope, ScreenMode.NarrowNormal)
        awaitEffects(2)
        assertEquals(listOf(ScreenModeEffect.SetSystemBarsVisible(true), ScreenModeEffect.SetLandscapeMode(false)), effects.toList())

        machine.dispatch(ScreenModeAction.SetFullscreen(true, true))
        withTimeout(5_000) { machine.state.first { it == ScreenMode.WideFull } }
        awaitEffects(4)
        assertEquals(listOf(ScreenModeEffect.SetSystemBarsVisible(false), ScreenModeEffect.SetLandscapeMode(true)), effects.subList(2, 4).toList())

        machine.dispatch(ScreenModeAction.PressBack.INSTANCE)
        withTimeout(5_000) { machine.state.first { it == ScreenMode.WideNormal } }
        machine.dispatch(ScreenModeAction.ChangeViewportRatio(false))
        withTimeout(5_000) { machine.state.first { it == ScreenMode.NarrowNormal } }
        scope.cancel()
    }

    @Test
    fun backOutsideFullscreenLeavesThePage() = runBlocking {
        val scope = CoroutineScope(coroutineContext + Job())
        val machine = launch(scope, ScreenMode.WideNormal)
        awaitEffects(2)
        machine.dispatch(ScreenModeAction.PressBack.INSTANCE)
        awaitEffects(3)
        scope.cancel()
        assertEquals(ScreenModeEffect.NavigateBack.INSTANCE, effects[2])
        assertEquals(ScreenMode.WideNormal, machine.state.value)
    }
}
