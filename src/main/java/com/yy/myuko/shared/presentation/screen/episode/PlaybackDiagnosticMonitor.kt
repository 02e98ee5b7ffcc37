/*
 * Collects first-frame diagnostics for the current Playing playback and hands each to
 * collectDiagnostic along with the snapshot captured at the start.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.freeletics.flowredux2.State
import kotlinx.coroutines.flow.flowOf
import com.yy.myuko.shared.presentation.screen.episode.diagnostic.observePlaybackDiagnosticFirstFrame

/**
 * 播放诊断监听器：只在 `Playing` 阶段观察首帧诊断，并把每条诊断记录交给本地处理。
 */
suspend fun EpisodeViewModel.playbackDiagnosticMonitor(state: State<EpisodeState.Active>) {
    val snapshot = state.snapshot
    // Any other playback phase ends the monitor without collecting.
    val playing = snapshot.playback as? PlaybackState.Playing ?: return
    observePlaybackDiagnosticFirstFrame(
        flowOf(playing),
        _activePlayerSession,
        { target, session -> isBoundToPlayback(session, target) },
        ::playbackStateFlow,
        ::mediaPropertiesFlow,
        ::firstFrameRenderedFlow,
    ).collect { diagnostic ->
        collectDiagnostic(snapshot, playing, diagnostic)
    }
}
