/*
 * Drives a DanmakuHost overlay from a timed danmaku stream that follows the player's position and
 * playback speed. The UI models become DanmakuInfo and feed a TimeBasedDanmakuSession bound to the
 * position flow. That session's events are shared in the composition's coroutine scope. One effect
 * forwards those events into the host state as single adds or whole-list repopulations, and
 * another mirrors the paused flag onto the host.
 */
package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.util.parseHexColor
import com.yy.myuko.feature.danmaku.api.DanmakuContent
import com.yy.myuko.feature.danmaku.api.DanmakuEvent
import com.yy.myuko.feature.danmaku.api.DanmakuInfo
import com.yy.myuko.feature.danmaku.api.TimeBasedDanmakuSession
import com.yy.myuko.feature.danmaku.ui.DanmakuHost
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState
import com.yy.myuko.feature.danmaku.ui.DanmakuPresentation
import com.yy.myuko.shared.data.perf.PerfDanmakuIdleSwitch
import com.yy.myuko.shared.presentation.screen.episode.model.DanmakuUiModel
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.features.PlaybackSpeed

@Composable
internal fun EpisodeDanmakuPlayer(
    danmakuHostState: DanmakuHostState,
    danmakuList: List<DanmakuUiModel>,
    playerState: MediampPlayer,
    paused: Boolean,
    modifier: Modifier = Modifier,
) {
    // Scope for the shared event flow; it is cancelled when this composable leaves composition,
    // which also stops the session collection.
    val coroutineScope = rememberCoroutineScope()

    val speedFeature = remember(playerState) { playerState.features[PlaybackSpeed.Key] }
    // Without a playback speed feature, the speed stays fixed at 1.
    val speedFlow = speedFeature?.valueFlow ?: flowOf(1f)
    // The session reads speed through this State inside a lambda, so speed changes take effect
    // without rebuilding the remembered flow.
    val speedState = rememberUpdatedState(speedFlow.collectAsStateWithLifecycle(1f).value)

    val positionMillisFlow = remember(playerState) { playerState.currentPositionMillis.map { it.milliseconds } }
    // A changed list remaps every item and, through the key below, restarts the session.
    val danmakuInfos = remember(danmakuList) { danmakuList.map { it.toDanmakuInfo() } }

    // Speed is not a key here, only the danmaku set and the player. With replay 0, events emitted
    // before a collector subscribes are lost, and upstream stays active for 5 s after the last
    // collector leaves.
    val flow = remember(danmakuInfos, playerState) {
        TimeBasedDanmakuSession.create(danmakuInfos.asSequence(), Dispatchers.Default)
            .at(
                positionMillisFlow,
                { speedState.value },
                null,
            )
            .events
            .shareIn(coroutineScope, SharingStarted.WhileSubscribed(5000), 0)
    }

    // Re-runs whenever the flag or the host state changes, pushing the latest paused value to the
    // host.
    LaunchedEffect(danmakuHostState, paused) {
        danmakuHostState.setPaused(paused)
    }

    // Restarts collection whenever a new shared flow is built; Add sends one item without
    // suspending, and Repopulate hands the whole converted list with its play time to the host.
    LaunchedEffect(flow) {
        flow.collect { event ->
            when (event) {
                is DanmakuEvent.Add -> danmakuHostState.trySend(DanmakuPresentation(event.danmaku))
                is DanmakuEvent.Repopulate ->
                    danmakuHostState.repopulate(
                        event.list.map { DanmakuPresentation(it) },
                        event.playTimeMillis,
                    )
            }
        }
    }

    // Recreate the host when the state instance changes
    key(danmakuHostState) {
        DanmakuHost(
            state = danmakuHostState,
            modifier = modifier.fillMaxSize(),
            shouldBePlaying = PerfDanmakuIdleSwitch.active,
        )
    }
}

/**
 * Copies timeMs into playTimeMillis and converts the hex color string to an ARGB int.
 */
private fun DanmakuUiModel.toDanmakuInfo(): DanmakuInfo = DanmakuInfo(
    id = id,
    content = DanmakuContent(
        playTimeMillis = timeMs,
        color = parseHexColor(color).toArgb(),
        content = content,
        location = location,
    ),
    isSelf = isSelf,
    canReport = canReport,
    canBlock = canBlock,
    reportableTarget = reportableTarget,
)
