package com.yy.myuko.shared.presentation.screen.episode.statemachine.skip

import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.shared.data.player.SkipConfigurationRepositoryImpl
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration
import com.yy.myuko.shared.domain.playback.model.SkipConfigurationPoint
import com.yy.myuko.shared.domain.playback.usecase.ClearSkipConfigurationUseCase
import com.yy.myuko.shared.domain.playback.usecase.GetSkipConfigurationUseCase
import com.yy.myuko.shared.domain.playback.usecase.SaveSkipConfigurationUseCase
import com.yy.myuko.shared.presentation.screen.episode.model.SkipConfigurationUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Skipping the intro and outro of an episode, with the setting stored per video. */
@RunWith(RobolectricTestRunner::class)
class SkipStateMachineTest {
    private val repository = SkipConfigurationRepositoryImpl(SharedPreferencesSettings.Factory(RuntimeEnvironment.getApplication()))
    private val seeks = mutableListOf<Long>()
    private val messages = mutableListOf<String>()
    private val progress = MutableSharedFlow<SkipPlaybackProgress>(extraBufferCapacity = 16)

    private fun machine(scope: CoroutineScope) = SkipStateMachine(
        videoId = "v1",
        getSkipConfigurationUseCase = GetSkipConfigurationUseCase(repository),
        saveSkipConfigurationUseCase = SaveSkipConfigurationUseCase(repository),
        clearSkipConfigurationUseCase = ClearSkipConfigurationUseCase(repository),
        progress = progress,
        onSeekTo = { _, position, _ -> synchronized(seeks) { seeks += position }; true },
        onMessage = { synchronized(messages) { messages += it } },
    ).launchIn(scope)

    /** 10-minute episode, session [session], at [positionMs]. */
    private fun at(positionMs: Long, session: Long = 1L, resumeTargetMs: Long = 0L) =
        SkipPlaybackProgress("v1#1", session, 600_000L, 0L, resumeTargetMs, positionMs)

    @Test
    fun introIsSkippedOncePerWatchSessionAndOutroAtItsStart() = runBlocking {
        repository.save("v1", SkipConfiguration(true, 0, 30, 60, 0))
        val scope = CoroutineScope(coroutineContext + Job())
        val machine = machine(scope)
        withTimeout(5_000) { machine.state.first { it.isLoaded } }

        progress.emit(at(1_000L))
        withTimeout(5_000) { machine.state.first { it.consumption?.hasSkippedIntro == true } }
        assertEquals(listOf(30_000L), synchronized(seeks) { seeks.toList() })
        // seeking back into the intro in the same session plays it
        progress.emit(at(5_000L))
        progress.emit(at(545_000L))
        withTimeout(5_000) { machine.state.first { it.consumption?.hasSkippedOutro == true } }
        assertEquals(listOf(30_000L, 600_000L), synchronized(seeks) { seeks.toList() })
        assertEquals(listOf(SKIPPED_INTRO_MESSAGE, SKIPPED_OUTRO_MESSAGE), synchronized(messages) { messages.toList() })

        // a new session that resumes past the intro does not jump
        progress.emit(at(100_000L, session = 2L, resumeTargetMs = 100_000L))
        withTimeout(5_000) { machine.state.first { it.consumption?.watchSession == 2L } }
        assertEquals(2, synchronized(seeks) { seeks.size })
        scope.cancel()
    }

    @Test
    fun settingChangesAreStoredAndOffMeansNoSkip() = runBlocking {
        val scope = CoroutineScope(coroutineContext + Job())
        val machine = machine(scope)
        withTimeout(5_000) { machine.state.first { it.isLoaded } }
        assertEquals(SkipConfiguration.Default, machine.state.value.configuration)

        machine.dispatch(SkipAction.UpdateConfiguration(SkipConfigurationUpdate.Locate(SkipConfigurationPoint.IntroEnd, 40, 600)))
        machine.dispatch(SkipAction.UpdateConfiguration(SkipConfigurationUpdate.Enabled(true)))
        withTimeout(5_000) { machine.state.first { it.configurationRevision == 2L } }
        val stored = repository.get("v1").getOrNull()
        assertEquals(SkipConfiguration(true, 0, 40, 0, 0), stored)
        assertTrue(synchronized(messages) { messages.any { it.startsWith("已设片头终点") } })

        machine.dispatch(SkipAction.UpdateConfiguration(SkipConfigurationUpdate.Enabled(false)))
        withTimeout(5_000) { machine.state.first { it.configurationRevision == 3L } }
        progress.emit(at(1_000L))
        withTimeout(5_000) { machine.state.first { it.lastProgress != null } }
        assertTrue(synchronized(seeks) { seeks.isEmpty() })
        scope.cancel()
    }
}
