/*
 * Handles an episode switch that has a preloaded player. It waits for any still-loading preload
 * and the switch ad gate in parallel, then checks the loaded player again and returns Hit with a
 * Playing state only when nothing forces a miss. Every miss goes through
 * resolvePreloadedSwitchMiss with a reason string. Misses found after the gate also carry a
 * PreGrantedAdGate, so the gate's token and signature travel with the miss.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.presentation.screen.episode.ContinueWatchingResolution
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.PreGrantedAdGate
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import com.yy.myuko.shared.presentation.screen.episode.mapper.toUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import org.tallator.mediamp.features.AspectRatioMode

/**
 * 预载命中分支：等待广告门禁与已加载的播放器，可复用时直接播放，否则返回 miss。
 */
internal suspend fun CoroutineScope.resolvePreloadedSwitchHit(
    machine: PlaybackStateMachine,
    alreadyLoaded: Playable?,
    episodeName: String,
    episodeNum: Int,
    isSuperseded: () -> Boolean,
    selection: EpisodeSelection,
    playbackSpeed: Float,
    aspectRatioMode: AspectRatioMode,
    actionTag: String,
    targetQuality: VideoQualityUi?,
): PlaybackStateMachine.PreloadSwitch {
    // 尚无已加载的播放器时，等待在途的预载
    val inFlightDeferred = if (alreadyLoaded == null) {
        // UNDISPATCHED runs the wait at once until it first suspends. If the preload is already
        // settled, the deferred is complete by the isCompleted check below.
        async(start = CoroutineStart.UNDISPATCHED) {
            inFlightWait(
                machine,
                episodeName,
                episodeNum
            )
        }
    } else null
    // 在途预载已完成时先行判定，未命中则不必再等门禁
    if (inFlightDeferred != null && inFlightDeferred.isCompleted) {
        // Early exit: when the preload has already finished, a miss returns here before the gate
        // is ever requested, and without any PreGrantedAdGate.
        val adopt = inFlightDeferred.await()
        if (adopt == null) {
            return PlaybackStateMachine.resolvePreloadedSwitchMiss(
                actionTag,
                episodeName,
                "no-loaded-player"
            )
        }
        val missDuringWait = PlaybackStateMachine.resolvePreloadedSwitchMissReasonFor(
            machine,
            episodeName,
            episodeNum,
            selection,
            targetQuality,
            adopt
        )
        if (missDuringWait != null) {
            return PlaybackStateMachine.resolvePreloadedSwitchMiss(
                actionTag,
                episodeName,
                missDuringWait
            )
        }
    }
    // 门禁与等待已加载的播放器并行进行
    val gateStartMark = TimeSource.Monotonic.markNow()
    val hitGateDeadline = machine.takeSwitchAdDeadline()
    // The gate runs in its own async, so it overlaps the await on the in-flight preload just
    // below.
    val gateAsync = async {
        machine.gateAsync(
            selection,
            hitGateDeadline
        )
    }
    var loadedPlayable = alreadyLoaded
    // This await happens only when nothing was loaded at call time. The gate is awaited after it,
    // so the total wait is about the longer of the two.
    if (loadedPlayable == null && inFlightDeferred != null) loadedPlayable = inFlightDeferred.await()
    val gateResult = gateAsync.await()
    // timedOut means the gate was cut off at the deadline. That case is only logged, and the flow
    // carries on with whatever result came back.
    val (result, timedOut) = gateResult
    val gateWaitMs = gateStartMark.elapsedNow().inWholeMilliseconds
    val adShown = result.adToken != null
    // This is built before any exit, so every later miss passes the gate's token and signature on.
    val prePayGate = PreGrantedAdGate(result.adToken, result.adSignature)
    if (timedOut) {
        PlaybackStateMachine.Logger.w {
            "PreloadHitGate \u5230\u603b\u4e0a\u9650\u653e\u884c episode=" + episodeName + " waitMs=" + gateWaitMs + " adToken=" + (result.adToken != null) + " signature=" + (result.adSignature != null)
        }
    }
    // 门禁等待期间可能已有更新的已加载播放器
    loadedPlayable = machine.getLoadedPlayable(
        episodeName,
        episodeNum
    ) ?: loadedPlayable
    // The miss reason is checked again after the gate, because the source, quality or loaded
    // player may have changed during the wait.
    val missReason = if (loadedPlayable == null) {
        "no-loaded-player"
    } else {
        PlaybackStateMachine.resolvePreloadedSwitchMissReasonFor(
            machine,
            episodeName,
            episodeNum,
            selection,
            targetQuality,
            loadedPlayable
        )
    }
    PlaybackStateMachine.SwitchRaceLogger.d {
        "PlaybackSM: " + actionTag + " \u2192 preload hit gate for " + episodeName + " \u73b0\u573a\u95ee\u95f8(gateMs=" + gateWaitMs + " adShown=" + adShown + " timedOut=" + timedOut + ")" + " waitMs=" + gateWaitMs + " reuse=" + (missReason == null) + (if (missReason == null) "" else " miss=" + missReason)
    }
    // Supersession is checked after the gate returns, so a newer switch wins even when this one
    // would have hit.
    if (isSuperseded()) {
        return PlaybackStateMachine.resolvePreloadedSwitchMiss(
            actionTag,
            episodeName,
            "superseded",
            prePayGate
        )
    }
    // This check also smart-casts loadedPlayable to non-null for the Playing state. The
    // "no-loaded-player" fallback matches the reason set above for a null player.
    if (loadedPlayable == null || missReason != null) {
        return PlaybackStateMachine.resolvePreloadedSwitchMiss(
            actionTag,
            episodeName,
            missReason ?: "no-loaded-player",
            prePayGate
        )
    }
    // 已展示广告或需签名时，交由 exchange 流程处理
    if (adShown) {
        return PlaybackStateMachine.resolvePreloadedSwitchMiss(
            actionTag,
            episodeName,
            "ad-shown-exchange-with-token",
            prePayGate
        )
    }
    if (result.adSignature != null) {
        return PlaybackStateMachine.resolvePreloadedSwitchMiss(
            actionTag,
            episodeName,
            "signature-exchange",
            prePayGate
        )
    }
    // A hit needs a cached resolved source. If none is found, this throws instead of returning a
    // miss.
    val cachedNow = machine.getCachedResolvedSource(
        episodeName,
        episodeNum
    )
        ?: throw IllegalArgumentException("Required value was null.")
    val uiQualities = cachedNow.qualityOptions.map {
        it.toUiModel()
    }
    val initialIndex = cachedNow.selectedQualityIndex
    PlaybackStateMachine.SwitchRaceLogger.d {
        "PlaybackSM: " + actionTag + " \u2192 preload hit, direct play for " + episodeName + " (skip access check + exchange; ad gate passed in " + gateWaitMs + "ms)"
    }
    val resumePositionMs = machine.onResumePreloaded(
        episodeName,
        episodeNum
    )
    // getOrNull skips starting auto-downgrade tracking when the cached index falls outside the
    // quality list.
    uiQualities.getOrNull(initialIndex)?.let {
        machine.qualityAutoDowngrade.onPlaybackStarted(it.quality)
    }
    machine.qualityAutoDowngrade.takeEnteredByLineSwitch()
    // continueWatchingResolution is set to Completed directly, since this path skips the access
    // check and exchange.
    return PlaybackStateMachine.PreloadSwitch.Hit(
        PlaybackState.Playing(
            selection = selection,
            qualityOptions = uiQualities,
            selectedQualityIndex = initialIndex,
            currentPlayable = loadedPlayable,
            continueWatchingResolution =
            ContinueWatchingResolution.Completed,
            playbackSpeed = playbackSpeed,
            aspectRatioMode = aspectRatioMode
        )
    )
}

/** Waits for a preload of the episode that is still loading; null when none comes. */
private suspend fun inFlightWait(
    machine: PlaybackStateMachine,
    episodeName: String,
    episodeNum: Int,
): Playable? = machine.awaitInFlightPreload(episodeName, episodeNum)

/** The switch-episode ad gate within the switch's deadline: (result, capped). */
private suspend fun PlaybackStateMachine.gateAsync(
    selection: EpisodeSelection,
    deadline: TimeMark?,
): Pair<PlaybackStateMachine.GateResult, Boolean> =
    requestSwitchGateWithinDeadline(selection, ResolveCause.SwitchEpisode.adSlot, deadline)
