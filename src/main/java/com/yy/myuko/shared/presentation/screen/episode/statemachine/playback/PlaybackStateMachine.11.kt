package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.model.Episode
import com.yy.myuko.shared.domain.playback.model.PlayCatalog
import com.yy.myuko.shared.domain.playback.model.ResolvedParseMode
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackLoginRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionOutcome
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySelectionRequest
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySoftSwitch
import com.yy.myuko.shared.presentation.screen.episode.PlaybackQualitySwitchTimeoutStage
import com.yy.myuko.shared.presentation.screen.episode.PlaybackRetryContext
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import kotlinx.atomicfu.AtomicRef
import kotlinx.atomicfu.atomic

/**
 * Builds the playback state machine; player control, timeout hints, login callbacks and the wall
 * clock all come in through the constructor.
 */
class PlaybackStateMachine(
    /** 由壳子注入：停止当前播放器。 */
    private val onStopPlayer: suspend (playbackTitle: String, episodeNumber: Int) -> Unit,

    /** 由壳子注入：画质切换超时提示。 */
    private val onQualitySwitchTimeout: (
        kept: String,
        target: String,
        remainingMs: Long,
        stage: PlaybackQualitySwitchTimeoutStage,
    ) -> Unit,

    /** 由壳子注入：登录重试请求处理完毕后的回调。 */
    private val onLoginRetryFinished: (PlaybackLoginRequest) -> Unit,

    /** 由壳子注入：墙钟毫秒时戳 getter。 */
    private val wallClockMs: () -> Long,

    /** SM 端 SlowStart 单步状态账本。 */
    private val slowStartStepLedger: SlowStartStepLedger,
) : FlowReduxStateMachineFactory<PlaybackState, PlaybackAction>() {

    companion object {
        private val Logger = logger("PlaybackSM")

        /** 画质切换失败的 toast 文本：提示已保持 [keptQualityLabel]。 */
        internal fun qualitySwitchFailedToast(keptQualityLabel: String): String =
            "切换失败，已保持$keptQualityLabel"
    }

    /** 恢复检查点时戳：`(deadline, 写入时墙钟)`。 */
    private val recoveryCheckpointStamp: AtomicRef<Pair<Long, Long>?> = atomic(null)

    /** 最近一次选画质请求及其墙钟时戳 `(request, tappedAtMs)`。 */
    private val qualitySelectionTappedAt: AtomicRef<Pair<PlaybackQualitySelectionRequest, Long>?> = atomic(null)

    /**
     * 画质切换超时后的恢复路径：停止当前播放器，并以原画质重新进入 [PlaybackState.AccessPending]
     * （[PlaybackQualitySwitchTimeoutStage.Restarted]）。
     */
    private suspend fun restartOriginalQualityAfterSwitchTimeout(
        state: ChangeableState<PlaybackState.Playing>,
        success: PlaybackQualitySelectionOutcome.Success,
        pendingSwitch: PlaybackQualitySoftSwitch,
        triggerDeadlineMs: Long,
    ): ChangedState<PlaybackState> {
        // Selection and quality are read from the snapshot before any suspending call, so the
        // restart targets the episode and quality that were playing when the timeout fired.
        val playing = state.snapshot
        val currentSelection = playing.selection
        val currentQuality = playing.selectedQuality.quality
        val canSkipAdGate = canRecoverySkipAdGate(currentSelection)
        val revertRestartKey = decodeRetryKey(currentSelection)
        // The revert restart is marked only for episodes whose key has rendered before.
        if (slowStartStepLedger.renderedEver(revertRestartKey)) {
            val anchor = qualitySelectionTappedAt.value
            // The tap time counts only when the stored request is this same instance; a newer tap
            // or an empty slot leaves it null.
            val originTappedAt = anchor?.takeIf { it.first === success.request }?.second
            // The pre-arm deadline is 42 seconds after the tap, e.g. a tap at 1_000 gives 43_000;
            // with no matching tap it stays null.
            val preArmDeadline = originTappedAt?.plus(42_000L)
            slowStartStepLedger.markRevertRestart(
                key = revertRestartKey,
                preArmDeadlineEpochMs = preArmDeadline,
            )
            slowStartStepLedger.armAttempt(revertRestartKey)
            Logger.w {
                // This is computed inside the log lambda and is null when no matching tap was
                // found.
                val originAgeMs = originTappedAt?.let { wallClockMs() - it }
                "event=switch_revert_restart_marked episode=$revertRestartKey " +
                    "quality=${currentQuality.code} elapsedSinceTapMs=$originAgeMs"
            }
        }
        onStopPlayer(currentSelection.episodeName, currentSelection.episodeNum)
        // Because of short-circuiting, the toast claim is not consumed when the high-definition
        // timeout hint was already shown.
        val shouldToast = !pendingSwitch.uhdTimeoutHinted &&
            claimQualitySwitchToast(targetQualityCode(success))
        if (shouldToast) {
            slowStartStepLedger.deferRevertFailedToast(
                key = decodeRetryKey(currentSelection),
                text = qualitySwitchFailedToast(pendingSwitch.previousQualityLabel),
            )
        }

        // The remaining time passed here is always a fixed 8_000 ms.
        onQualitySwitchTimeout(
            pendingSwitch.previousQualityLabel,
            success.qualityLabel,
            8_000L,
            PlaybackQualitySwitchTimeoutStage.Restarted,
        )
        // This fires before the state check below, so the login retry finishes even if the state
        // is then left unchanged.
        success.request.loginRetryRequest?.let { loginRetryRequest ->
            onLoginRetryFinished(loginRetryRequest)
        }
        return state.override {
            restartOriginalQualityAfterSwitchTimeoutOverride(
                success,
                currentSelection,
                currentQuality,
                triggerDeadlineMs,
                canSkipAdGate,
                this,
            )
        }
    }

    /** 仅当仍是同一次画质选择结果时，才以原画质转入 [PlaybackState.AccessPending]。 */
    private fun restartOriginalQualityAfterSwitchTimeoutOverride(
        success: PlaybackQualitySelectionOutcome.Success,
        currentSelection: EpisodeSelection,
        currentQuality: VideoQualityUi,
        triggerDeadlineMs: Long,
        canSkipAdGate: Boolean,
        playing: PlaybackState.Playing,
    ): PlaybackState {
        // The identity check drops a stale timeout: if the quality outcome has been replaced
        // meanwhile, playback continues untouched.
        if (playing.qualitySelectionOutcome !== success) return playing
        // Both the start position and the restart position are the trigger deadline. Server
        // playlists stay off when the current parse mode is already server-side.
        return PlaybackState.AccessPending(
            selection = currentSelection,
            targetQuality = currentQuality,
            startWith = triggerDeadlineMs,
            playbackSpeed = playing.playbackSpeed,
            aspectRatioMode = playing.aspectRatioMode,
            forceResolve = true,
            skipLocal = playing.skipLocal,
            allowServerPlaylist = playing.allowServerPlaylist && playing.parseMode != ResolvedParseMode.ServerSide,
            restartFromMs = triggerDeadlineMs,
            resolveCause = ResolveCause.Retry,
            resumePaused = success.resumePaused,
            suppressAutoOpening = canSkipAdGate,
        )
    }

    /**
     * 把重试上下文（清晰度/倍速/长宽比/forceResolve/skipLocal/allowServerPlaylist）
     * 转译为 [PlaybackState.AccessPending]。
     */
    private fun retryAccessPending(
        selection: EpisodeSelection,
        context: PlaybackRetryContext,
        pendingStartWith: Long = context.startWith,
    ): PlaybackState.AccessPending = PlaybackState.AccessPending(
        selection = selection,
        targetQuality = context.targetQuality,
        startWith = pendingStartWith,
        playbackSpeed = context.playbackSpeed,
        aspectRatioMode = context.aspectRatioMode,
        forceResolve = context.forceResolve,
        skipLocal = context.skipLocal,
        allowServerPlaylist = context.allowServerPlaylist,
        resolveCause = ResolveCause.Retry,
    )

    /** 源侧拒绝的去重键：`(集名, 播放代次)`。 */
    private fun sourceRejectedKey(playing: PlaybackState.Playing): Pair<String, Long> =
        playing.selection.episodeName to playing.playbackGeneration

    /**
     * 错误 owner 归属：在当前可选画质中找到 [userSelectedQualityLabel] 对应的画质，
     * 若它不是当前已加载的画质则返回它，否则返回 null。
     */
    private fun staleErrorOwnerOrNull(
        playing: PlaybackState.Playing,
        userSelectedQualityLabel: String,
    ): VideoQualityUi? = when {
        // 仅远程播放源参与画质错误归属。
        playing.currentPlayable !is Playable.Remote -> null
        else -> (playing.qualitySwitchApplying?.qualityOptions ?: playing.qualityOptions)
            .firstOrNull { it.quality.label == userSelectedQualityLabel }
            ?.quality
            ?.takeIf { !it.code.equals(playing.loadedQuality.code, ignoreCase = true) }
    }

    /**
     * 写入 `recoveryCheckpointStamp`（deadline 与当前墙钟），并原样返回 deadline。
     */
    private fun stampRecoveryCheckpoint(deadline: Long): Long {
        // The stamp keeps the deadline together with the wall clock at write time. Each call
        // replaces the previous pair.
        recoveryCheckpointStamp.value = deadline to wallClockMs()
        return deadline
    }

    /**
     * On failure this returns the catalog's availability error as a Left.
     */
    private fun switchEpisode(
        catalog: PlayCatalog,
        animeKey: String,
        episode: String,
    ): Either<PlaybackError.Availability, Episode> =
        catalog.getEpisodeOrError(animeKey, episode)
}
