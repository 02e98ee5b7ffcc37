package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration
import com.yy.myuko.shared.presentation.screen.episode.model.SkipConfigurationUpdate

/**
 * The form of [VerticalMoreSettingsPanel] that the more-settings host calls: the chosen speed, the
 * sleep-timer label, the loaded skip configuration with its revision (a new revision resets the
 * range drafts), the playback position and duration for the skip editors, and the render mode
 * (direct rendering is the smooth mode; its toggle is off while a render switch runs).
 */
@Composable
internal fun VerticalMoreSettingsPanel(
    isVisible: Boolean,
    playbackSpeed: Float,
    onPlaybackSpeedSelected: (Float) -> Unit,
    sleepTimerLabel: String?,
    onSleepTimerClick: () -> Unit,
    onDanmakuSettingsClick: () -> Unit,
    skipConfig: SkipConfiguration,
    isSkipConfigLoaded: Boolean,
    onSkipConfigUpdate: (SkipConfigurationUpdate) -> Unit,
    onDismissRequest: () -> Unit,
    configRevision: Long,
    currentPositionMillis: Long,
    durationMillis: Long,
    isDirectRender: Boolean?,
    onToggleRenderMode: (Boolean) -> Unit,
    isRenderSwitching: Boolean,
    modifier: Modifier = Modifier,
    isFullPlayerScreen: Boolean = false,
) = VerticalMoreSettingsPanel(
    visible = isVisible,
    speed = playbackSpeed,
    onSelectSpeed = onPlaybackSpeedSelected,
    subtitle = sleepTimerLabel,
    onClickSleepTimer = onSleepTimerClick,
    onClickDanmakuSettings = onDanmakuSettingsClick,
    skipConfiguration = skipConfig,
    skipEnabledVisible = isSkipConfigLoaded,
    onSkipConfigurationUpdate = onSkipConfigUpdate,
    onDismissRequest = onDismissRequest,
    modifier = modifier,
    draftResetKey = configRevision,
    playbackPositionMs = currentPositionMillis,
    durationMs = durationMillis,
    streamingMode = isDirectRender,
    onStreamingModeChange = onToggleRenderMode,
    renderSwitchOn = isRenderSwitching,
    isFullPlayerScreen = isFullPlayerScreen,
)
