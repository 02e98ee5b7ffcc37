package com.yy.myuko.shared.presentation.screen.episode.statemachine.pip

import androidx.compose.ui.geometry.Rect
import com.yy.myuko.feature.videoplayer.ui.pip.PipAspectRatio
import com.yy.myuko.feature.videoplayer.ui.pip.PipController
import com.yy.myuko.shared.presentation.screen.episode.ScreenMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The picture-in-picture rules of the episode screen, against a recording controller. */
@RunWith(RobolectricTestRunner::class)
class PipStateMachineTest {
    private class RecordingController(private val supported: Boolean) : PipController {
        val calls = mutableListOf<String>()
        override val isInPipMode = MutableStateFlow(false)
        override val closeRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
        override fun isPipSupported() = supported
        override fun enterPip(bounds: Rect, aspectRatio: PipAspectRatio) = true
        override fun exitPip() { synchronized(calls) { calls += "exit" } }
        override fun setAutoEnterEnabled(enabled: Boolean, aspectRatio: PipAspectRatio?) {
            synchronized(calls) { calls += "auto=$enabled" }
        }
        override fun release() = Unit
    }

    private val effects = mutableListOf<PipEffect>()

    private suspend fun awaitEffects(count: Int) =
        withTimeout(5_000) { while (synchronized(effects) { effects.size } < count) delay(10) }

    private fun launch(scope: CoroutineScope, controller: PipController, initial: PipState) =
        PipStateMachine(controller, { synchronized(effects) { effects += it } }, initial).launchIn(scope)

    @Test
    fun enterGoesThroughTheHostAndACloseRequestRestoresDanmaku() = runBlocking {
        val scope = CoroutineScope(coroutineContext + Job())
        val controller = RecordingController(supported = true)
        val machine = launch(scope, controller, PipState(isPipSupported = true, autoEnterEnabled = true))
        val rect = Rect(0f, 0f, 160f, 90f)
        machine.dispatch(PipAction.EnterPip(danmakuEnabled = true, sourceRect = rect, aspectRatio = PipAspectRatio.Default))
        awaitEffects(1)
        assertEquals(PipEffect.EnterPip(true, rect, PipAspectRatio.Default), effects[0])
        // auto-enter is switched off on the controller before the explicit request
        assertEquals(listOf("auto=true", "auto=false"), synchronized(controller.calls) { controller.calls.toList() })
        // the state follows the controller, not the request
        assertFalse(machine.state.value.isInPictureInPictureMode)
        controller.isInPipMode.value = true
        withTimeout(5_000) { machine.state.first { it.isInPictureInPictureMode } }

        // the parent stores what to restore; a close from the PIP window hands danmaku back and exits
        machine.dispatch(PipAction.SetAutoEnterPip(preferred = false, enabled = false, aspectRatio = null))
        withTimeout(5_000) { machine.state.first { !it.autoEnterEnabled } }
        controller.closeRequests.tryEmit(Unit)
        withTimeout(5_000) { machine.state.first { !it.isInPictureInPictureMode } }
        assertTrue(synchronized(controller.calls) { "exit" in controller.calls })
        scope.cancel()
    }

    @Test
    fun unsupportedDeviceDropsTheRequestAndCloseOutsidePipChangesNothing() = runBlocking {
        val scope = CoroutineScope(coroutineContext + Job())
        val controller = RecordingController(supported = false)
        val initial = PipState(danmakuEnabledBeforePip = true, screenModeToRestoreOnExit = ScreenMode.NarrowNormal)
        val machine = launch(scope, controller, initial)
        machine.dispatch(PipAction.EnterPip(danmakuEnabled = true, sourceRect = Rect.Zero, aspectRatio = null))
        controller.closeRequests.tryEmit(Unit)
        machine.dispatch(PipAction.SetAutoEnterPip(preferred = true, enabled = true, aspectRatio = PipAspectRatio.Default))
        withTimeout(5_000) { machine.state.first { it.autoEnterEnabled } }
        assertTrue(synchronized(effects) { effects.isEmpty() })
        assertFalse(synchronized(controller.calls) { "exit" in controller.calls })
        assertEquals(ScreenMode.NarrowNormal, machine.state.value.screenModeToRestoreOnExit)
        // turning auto-enter off outside PIP forgets the screen mode to restore
        machine.dispatch(PipAction.ClearAutoEnterPip)
        withTimeout(5_000) { machine.state.first { it.screenModeToRestoreOnExit == null } }
        scope.cancel()
    }
}
