package com.yy.myuko.shared.presentation.screen.episode

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.yy.myuko.core.platform.logger
import com.yy.myuko.shared.domain.playback.model.PlaybackDecodeMode
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionStore
import com.yy.myuko.shared.domain.playback.usecase.PlaybackDiagnosticSessionTracker
import com.yy.myuko.shared.domain.playback.usecase.ReportPlaybackDiagnosticUseCase
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.PlaybackDecodeModeProbe
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.PlaybackDiagnosticCoordinator
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.PlaybackQualitySwitchRuntimeState
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.PlaybackRenderState
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.PlaybackTuningSettings
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.readPlaybackDiagnosticNetworkEnvironment
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import kotlin.time.Duration.Companion.seconds
import org.tallator.mediamp.MediampPlayer

/**
 * The page's playback diagnostics ([EpisodeViewModel.playbackDiagnosticCoordinator]): reports go
 * through the app's [ReportPlaybackDiagnosticUseCase] into the session store the playback machine
 * shares, about this page's active player.
 */
internal fun EpisodeViewModel.newPlaybackDiagnosticCoordinator(): PlaybackDiagnosticCoordinator {
    val koin = getKoin()
    val report = koin.get<ReportPlaybackDiagnosticUseCase>()
    val device = koin.get<DeviceProvider>()
    val context = koin.getOrNull<Context>()
    var renderState: PlaybackRenderState? = null
    return PlaybackDiagnosticCoordinator(
        scope = viewModelScope,
        reportUseCase = report,
        sessionStore = koin.getOrNull<PlaybackDiagnosticSessionStore>() ?: PlaybackDiagnosticSessionStore(),
        deviceProvider = device,
        // The bound session's player, read without [EpisodeViewModel.activePlayer]'s lazy flow: that one
        // starts in viewModelScope, which a session finished while the page is cleared must not reach.
        activePlayer = { _activePlayerSession.value.player },
        currentPositionMs = { _activePlayerSession.value.player.getCurrentPositionMillis() },
        // The page's players don't tell how they decode.
        decodeModeProbe = object : PlaybackDecodeModeProbe {
            override fun current(player: MediampPlayer): PlaybackDecodeMode? = null
        },
        playerCore = "garlenex",
        slowStartThreshold = 10.seconds,
        networkEnvironment = { context?.let(::readPlaybackDiagnosticNetworkEnvironment).orEmpty() },
        // The page knows its players by episode number, not by episode id: the live position is used.
        activePlayerEpisodeId = { null },
        tracker = PlaybackDiagnosticSessionTracker(),
        coordinatorLogger = logger("PlaybackDiagnosticCoordinator"),
        longStallThresholdMs = 10_000L,
        slowStartThresholdMs = 10_000L,
        reportPlaybackDiagnosticUseCase = report,
        providePlatformInfo = device,
        playbackContextKeyProvider = { currentState.selection },
        mediaTimelineRevisionProvider = { _activePlayerSession.value.playbackGeneration },
        getState = {
            val state = currentState as? EpisodeState.Active
            val identity = "${state?.videoId}:${state?.selection?.episodeNum}"
            renderState?.takeIf { it.playbackIdentity == identity }
                ?: PlaybackRenderState(identity, state?.playbackAttemptEpoch ?: 0L)
        },
        getSwitchState = { PlaybackQualitySwitchRuntimeState() },
        getTuning = { PlaybackTuningSettings() },
        updateState = { renderState = it },
    )
}
