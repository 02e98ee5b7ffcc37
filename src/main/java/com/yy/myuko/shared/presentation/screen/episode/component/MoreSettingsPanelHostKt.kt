/*
 * Drives the episode screen's "more settings" sheet and its four sub-panels: play source, sleep
 * timer, custom timer and danmaku settings. It also holds helpers that decide when danmaku
 * interaction is allowed and whether a render-mode switch is still within its suppression window.
 * MoreSettingsPanelHost keeps one saveable visibility flag per sub-panel and reports whether any
 * layer is open. It reads position and duration from the player's flows and turns user choices
 * into EpisodeAction values sent through onAction. The sleep timer runs as a self-relaunching
 * effect that counts down in whole seconds and pauses playback when it reaches zero.
 */
package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.yy.myuko.feature.videoplayer.player.RenderMode
import com.yy.myuko.feature.videoplayer.player.RenderModeStore
import com.yy.myuko.feature.videoplayer.player.stableKey
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipLockState
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.ReportEpisodeModalLayerVisibility
import com.yy.myuko.shared.presentation.screen.episode.activePlayerCode
import com.yy.myuko.shared.presentation.screen.episode.currentCatalog
import com.yy.myuko.shared.presentation.screen.episode.menuQualityOptions
import com.yy.myuko.shared.presentation.screen.episode.menuSelectedQualityIndex
import com.yy.myuko.shared.presentation.screen.episode.playback
import com.yy.myuko.shared.presentation.screen.episode.selection
import com.yy.myuko.shared.presentation.screen.episode.videoDetailData
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.settingsPanelPlaybackSpeed
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.SleepTimerOption
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.SleepTimerOptionSaver
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalCustomTimerPanel
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalDanmakuSettingsPanel
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanel
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanel
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSleepTimerPanel
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.screen.episode.widget.buildPlaySourcePanelItems
import kotlinx.coroutines.delay
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState as EpisodePlaybackState

/**
 * Zero or negative duration always blocks. PLAYING is always allowed. PAUSED and PAUSED_BUFFERING
 * are allowed only once the current session has confirmed a start, and every other state is
 * rejected. For example, PAUSED with a 90000 ms duration but no confirmation gives false.
 */
fun isDanmakuPlaybackAvailable(
    playbackState: PlaybackState,
    durationMillis: Long,
    hasConfirmedPlaybackStart: Boolean,
): Boolean {
    // Duration falls back to 0 until mediaProperties emits, so even a PLAYING state returns false
    // before the media length is known.
    if (durationMillis <= 0L) return false
    return when (playbackState) {
        PlaybackState.PLAYING -> true
        PlaybackState.PAUSED,
        PlaybackState.PAUSED_BUFFERING,
        ->
            hasConfirmedPlaybackStart

        else -> false
    }
}

/**
 * This check is stricter than the availability check, because paused states never notify. A
 * session can therefore only become confirmed through real playback with a known length.
 */
fun shouldNotifyPlaybackStarted(
    playbackState: PlaybackState,
    durationMillis: Long,
): Boolean = playbackState == PlaybackState.PLAYING && durationMillis > 0L

/**
 * Combines the episode match, the player's playback state and a per-session start confirmation
 * stored in EpisodeState.Active. It reports a start through onPlaybackStarted, and the caller is
 * expected to write that key back into the state.
 */
@Composable
fun rememberDanmakuInteractionAvailable(
    state: EpisodeState,
    playerState: MediampPlayer,
    item: EpisodeUiItem? = null,
    onPlaybackStarted: (String) -> Unit = {},
): Boolean {
    val playing = state.playback as? EpisodePlaybackState.Playing
    // A null item accepts whatever episode is playing. Otherwise both the episode name and the
    // episode number must equal the current selection.
    val isDanmakuActive =
        playing != null &&
            (
                item == null ||
                    (
                        playing.selection.episodeName == item.episodeName &&
                            playing.selection.episodeNum == item.episodeNum
                        )
                )
    // The key joins player code, episode name, episode number and the playable's stableKey with
    // ":". Changing any one of them, for example switching source, produces a new key that no
    // longer matches the stored confirmation.
    val playbackSessionKey =
        playing?.let {
            listOf(
                it.selection.playerCode,
                it.selection.episodeName,
                it.selection.episodeNum,
                it.currentPlayable.stableKey,
            ).joinToString(":")
        }
    val mediaProperties by playerState.mediaProperties.collectAsStateWithLifecycle()
    val playbackStateValue by playerState.playbackState.collectAsStateWithLifecycle()
    val durationMillis = mediaProperties?.durationMillis ?: 0L
    // Only an Active state carries a stored key, so every other state counts as unconfirmed.
    val hasConfirmedPlaybackStart =
        state is EpisodeState.Active &&
            state.danmakuPlaybackStartedSessionKey == playbackSessionKey
    // 当前会话进入播放且时长已知时上报播放已开始
    LaunchedEffect(playbackSessionKey, playbackStateValue, durationMillis) {
        // Without a Playing state there is no session key, so nothing is reported.
        val sessionKey = playbackSessionKey ?: return@LaunchedEffect
        // The effect relaunches whenever the key, the playback state or the duration changes.
        // Resuming after a pause re-enters PLAYING, so the same key can be reported more than
        // once.
        if (shouldNotifyPlaybackStarted(playbackStateValue, durationMillis)) {
            onPlaybackStarted(sessionKey)
        }
    }
    return isDanmakuActive &&
        isDanmakuPlaybackAvailable(
            playbackState = playbackStateValue,
            durationMillis = durationMillis,
            hasConfirmedPlaybackStart = hasConfirmedPlaybackStart,
        )
}

/**
 * Length of the window during which a switch to direct rendering counts as in progress.
 */
private const val DANMAKU_REBUILD_SUPPRESS_MS = 5_000L

/**
 * Returns true from the start of a switch to direct rendering until DANMAKU_REBUILD_SUPPRESS_MS
 * has passed since switchStartedAtMs. It returns false at once when switching stops.
 */
@Composable
fun rememberRenderModeSwitching(
    state: RenderModeStore.State?,
    nowMs: () -> Long = RenderModeStore::nowMs,
): Boolean {
    val switching = state?.switchingToDirect == true
    val switchStartedAtMs = state?.switchStartedAtMs
    // 切换开始后的剩余窗口时长，每轮新切换重新计算
    val remainingAtStart =
        remember(state?.switches, switchStartedAtMs) {
            if (switchStartedAtMs != null) {
                DANMAKU_REBUILD_SUPPRESS_MS - (nowMs() - switchStartedAtMs)
            } else {
                DANMAKU_REBUILD_SUPPRESS_MS
            }
        }
    // Reset for each new switch. It starts as already expired if the window ran out before this
    // composition, for instance when remainingAtStart is negative.
    var expired by remember(state?.switches, switchStartedAtMs) { mutableStateOf(remainingAtStart <= 0L) }
    // If switching turns false, the effect is cancelled before expiry. The result is false anyway
    // because switching is part of the return condition.
    LaunchedEffect(switching, state?.switches, switchStartedAtMs) {
        if (switching && !expired) {
            delay(remainingAtStart)
            expired = true
        }
    }
    return switching && !expired
}

@Composable
fun MoreSettingsPanelHost(
    visible: Boolean,
    state: EpisodeState,
    playerState: MediampPlayer,
    danmakuInputPlaybackController: DanmakuInputPlaybackController,
    fastSkipLockState: PlayerFastSkipLockState,
    danmakuInteractionAvailable: Boolean,
    playerCodes: List<String>,
    onAction: (EpisodeAction) -> Unit,
    onDismiss: () -> Unit,
    onDownload: () -> Unit,
    onNavigateToFeedback: () -> Unit,
    onModalLayerVisibilityChange: (Boolean) -> Unit = {},
    isSwitching: Boolean = false,
) {
    val playerTipController = LocalPlayerTipController.current
    val playbackPauseController = LocalPlaybackPauseController.current
    // rememberSaveable keeps the open sub-panel across configuration changes and process
    // restoration.
    var playSourceVisible by rememberSaveable { mutableStateOf(false) }
    var sleepTimerVisible by rememberSaveable { mutableStateOf(false) }
    var customTimerVisible by rememberSaveable { mutableStateOf(false) }
    var danmakuSettingsVisible by rememberSaveable { mutableStateOf(false) }
    // The modal layer counts as visible while the main sheet or any sub-panel is open.
    ReportEpisodeModalLayerVisibility(
        isMoreSettingsModalLayerVisible(
            visible,
            playSourceVisible,
            sleepTimerVisible,
            customTimerVisible,
            danmakuSettingsVisible,
        ),
        onModalLayerVisibilityChange,
    )
    val mediaProperties by playerState.mediaProperties.collectAsStateWithLifecycle()
    val positionMillis by playerState.currentPositionMillis.collectAsStateWithLifecycle()
    val durationMillis = mediaProperties?.durationMillis ?: 0L
    // Render mode comes from the global RenderModeStore, not from this screen's state.
    val renderState by RenderModeStore.state.collectAsStateWithLifecycle()
    // 休眠定时器状态
    var sleepTimerOption by rememberSaveable(stateSaver = SleepTimerOptionSaver) { mutableStateOf(SleepTimerOption.Off) }
    var sleepTimerRemainingMs by rememberSaveable { mutableLongStateOf(0L) }
    // 倒计时 tick：带倒计时的选项（分钟或自定义），每次剩余时间变化后重启
    LaunchedEffect(sleepTimerOption, sleepTimerRemainingMs) {
        val isCountingDown =
            (
                sleepTimerOption == SleepTimerOption.ThirtyMinutes ||
                    sleepTimerOption == SleepTimerOption.Custom
            ) &&
                sleepTimerRemainingMs > 0L
        if (!isCountingDown) return@LaunchedEffect
        delay(1000L)
        sleepTimerRemainingMs -= 1000L
        if (sleepTimerRemainingMs <= 0L) {
            // 时间到暂停播放
            danmakuInputPlaybackController.onPlaybackPausedExternally()
            // When a pause controller is provided it receives getters and callbacks for the
            // player. Otherwise the player is paused directly.
            if (playbackPauseController != null) {
                playbackPauseController.pausePersistently(
                    { playerState.playbackState.value },
                    playerState::pause,
                    playerState::resume,
                    playerState,
                )
            } else {
                playerState.pause()
            }
            // Returning to Off stops the chain, because the effect's countdown check now fails.
            sleepTimerOption = SleepTimerOption.Off
        }
    }
    val sleepTimerLabel: String? = when (sleepTimerOption) {
        SleepTimerOption.Off -> null
        SleepTimerOption.ThirtyMinutes -> formatTimerRemaining(sleepTimerRemainingMs)
        SleepTimerOption.Custom -> formatTimerRemaining(sleepTimerRemainingMs)
        SleepTimerOption.AfterEpisode -> "播完本集"
        SleepTimerOption.AfterSeries -> "播完本剧"
    }
    val qualityOptions = menuQualityOptions(state.playback)
    // Any negative index is clamped to 0, so the first quality option appears selected.
    val selectedQualityIndex = menuSelectedQualityIndex(state.playback).coerceAtLeast(0)
    val playbackSpeed = settingsPanelPlaybackSpeed(state.playback)
    val activeSelection = state.selection
    // Without a current selection, the state's own active player code is used.
    val activePlayerCode = activeSelection?.playerCode ?: state.activePlayerCode
    val playSourceItems =
        buildPlaySourcePanelItems(
            state.currentCatalog,
            playerCodes,
            state.videoDetailData?.playerCodeToName.orEmpty(),
        )
    // 跳过配置：非 Active 状态退回默认配置
    val activeDomain = state as? EpisodeState.Active
    // A non-Active state uses the default skip configuration and hides the skip toggle, since
    // isSkipConfigLoaded is false.
    val skipConfig = activeDomain?.skip?.configuration ?: SkipConfiguration.Default
    val isSkipConfigLoaded = activeDomain?.skip?.isLoaded == true
    // The revision is passed as draftResetKey, so each new configuration revision resets the
    // panel's draft.
    val skipConfigRevision = activeDomain?.skip?.configurationRevision ?: 0L
    val currentPositionMillis = positionMillis
    // This is null while the store has no state, and the panel receives that null as
    // streamingMode.
    val isDirectRender = renderState?.effective?.let { it == RenderMode.DIRECT }
    val isRenderSwitching = rememberRenderModeSwitching(renderState)
    VerticalMoreSettingsPanel(
        visible = visible,
        speed = playbackSpeed,
        onSelectSpeed = { speed ->
            onAction(EpisodeAction.SetPlaybackSpeed(speed))
            fastSkipLockState.clear()
            playerTipController.showSpeedChanged(speed)
        },
        subtitle = sleepTimerLabel,
        onClickSleepTimer = { sleepTimerVisible = true },
        onClickDanmakuSettings = { danmakuSettingsVisible = true },
        skipConfiguration = skipConfig,
        skipEnabledVisible = isSkipConfigLoaded,
        onSkipConfigurationUpdate = { update -> onAction(EpisodeAction.UpdateSkipConfiguration(update)) },
        onDismissRequest = onDismiss,
        isFullPlayerScreen = isSwitching,
        draftResetKey = skipConfigRevision,
        playbackPositionMs = currentPositionMillis,
        durationMs = durationMillis,
        streamingMode = isDirectRender,
        onStreamingModeChange = ::selectRenderModeSmooth,
        renderSwitchOn = isRenderSwitching,
    )

    VerticalPlaySourcePanel(
        playSourceVisible,
        playSourceItems,
        activePlayerCode,
        { playSourceVisible = false },
        { playerCode ->
            if (playerCode != activePlayerCode) {
                onAction(EpisodeAction.SelectPlayer(playerCode))
            }
        },
        isFullPlayerScreen = isSwitching,
    )
    VerticalSleepTimerPanel(
        sleepTimerVisible,
        sleepTimerOption,
        { sleepTimerVisible = false },
        { option ->
            if (option == SleepTimerOption.Custom) {
                sleepTimerVisible = false
                customTimerVisible = true
            } else {
                sleepTimerOption = option
                // Only ThirtyMinutes resets the remaining time. Other options leave the old value,
                // which is unused because they are not counted down.
                if (option == SleepTimerOption.ThirtyMinutes) {
                    sleepTimerRemainingMs = 30L * 60L * 1000L
                }
            }
        },
        isFullPlayerScreen = isSwitching,
    )
    VerticalCustomTimerPanel(
        customTimerVisible,
        { customTimerVisible = false },
        { hours, minutes ->
            sleepTimerOption = SleepTimerOption.Custom
            // For example, 1 hour and 30 minutes gives (1800 + 3600) × 1000 = 5,400,000 ms. Zero
            // for both leaves Custom with 0 ms, which never ticks and is labelled "00:00".
            sleepTimerRemainingMs = (minutes * 60L + hours * 3600L) * 1000L
            customTimerVisible = false
        },
        isSwitching,
    )
    // A missing add-confirmation is replaced by NoBlockedWordAddConfirmation, so the panel always
    // receives a value.
    VerticalDanmakuSettingsPanel(
        danmakuSettingsVisible,
        state.danmaku.config,
        { config -> onAction(EpisodeAction.UpdateDanmakuConfig(config)) },
        { danmakuSettingsVisible = false },
        playerState,
        state.danmaku.blockedWords,
        state.danmaku.blockedWordsEnabled,
        state.danmaku.blockedWordAddConfirmation ?: NoBlockedWordAddConfirmation,
        { onAction(EpisodeAction.RefreshDanmakuBlockedWords) },
        { enabled -> onAction(EpisodeAction.SetDanmakuBlockedWordsEnabled(enabled)) },
        { input -> onAction(EpisodeAction.AddDanmakuBlockedWord(input)) },
        { word -> onAction(EpisodeAction.RemoveDanmakuBlockedWord(word)) },
        isFullPlayerScreen = isSwitching,
    )
}

/**
 * true selects DIRECT and false selects GL, recorded as the user's mode in the global store.
 */
fun selectRenderModeSmooth(smooth: Boolean) {
    RenderModeStore.setUserMode(if (smooth) RenderMode.DIRECT else RenderMode.GL)
}

/**
 * Returns true when the main sheet or any sub-panel is visible.
 */
fun isMoreSettingsModalLayerVisible(
    isMoreSettingsVisible: Boolean,
    isPlaySourceVisible: Boolean,
    isSleepTimerVisible: Boolean,
    isCustomTimerVisible: Boolean,
    isDanmakuSettingsVisible: Boolean,
): Boolean =
    isMoreSettingsVisible ||
        isPlaySourceVisible ||
        isSleepTimerVisible ||
        isCustomTimerVisible ||
        isDanmakuSettingsVisible

/**
 * Milliseconds are truncated to whole seconds and negatives clamp to zero. For example, 5,400,000
 * formats as "1:30:00", 65,000 as "01:05" and 1,999 as "00:01". Hours appear only when they are
 * positive and are not zero-padded.
 */
private fun formatTimerRemaining(remainingMs: Long): String {
    val totalSeconds = (remainingMs / 1000).coerceAtLeast(0L)
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) {
        "${hours}:${minutes.toString().padStart(2, '0')}:${seconds.toString().padStart(2, '0')}"
    } else {
        "${minutes.toString().padStart(2, '0')}:${seconds.toString().padStart(2, '0')}"
    }
}
