package com.yy.myuko.shared.presentation.screen.episode.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import com.yy.myuko.feature.danmaku.config.DanmakuConfig
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.QualityOptionUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.SpeedUiModel
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuBlockedWordAddConfirmation
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelItem
import org.tallator.mediamp.MediampPlayer
import org.tallator.mediamp.features.AspectRatioMode
import com.yy.myuko.shared.presentation.screen.episode.player.panel.AspectRatioPanel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.DanmakuSettingsPanel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.LandscapeMorePanel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.LinePanel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.ResolutionPanel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SelectEpisodePanel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SpeedPanel

/*
 * The landscape player's side panels (player/panel) in the forms its sheets call them: onBack closes the sheet and
 * the values keep the names the sheet bodies give them. Each form hands on to the panel itself.
 */

/** The play-source lines the landscape source sheet lists; the player provides them around its sheets. */
val LocalPlaySourcePanelItems: ProvidableCompositionLocal<List<VerticalPlaySourcePanelItem>> =
    compositionLocalOf { emptyList() }

@Composable
fun AspectRatioPanel(
    onBack: () -> Unit,
    currentMode: AspectRatioMode,
    onSelect: (AspectRatioMode) -> Unit,
) = AspectRatioPanel(onDismissRequest = onBack, mode = currentMode, onModeChange = onSelect)

/** [qualities] are the speed tiers the sheet was opened with; the listed lines are [LocalPlaySourcePanelItems]. */
@Composable
fun LinePanel(
    onBack: () -> Unit,
    qualities: List<Float>?,
    selectedCode: String?,
    onSelectQuality: (String) -> Unit,
) = LinePanel(
    onDismissRequest = onBack,
    items = LocalPlaySourcePanelItems.current,
    playerCode = selectedCode,
    onPlayerCodeChange = onSelectQuality,
)

@Composable
fun SpeedPanel(
    onBack: () -> Unit,
    speedList: List<SpeedUiModel>,
    speedSwitchIndex: Int,
    onSpeedChanged: (Float) -> Unit,
) = SpeedPanel(onDismissRequest = onBack, speeds = speedList, selectedIndex = speedSwitchIndex, onClick = onSpeedChanged)

@Composable
fun SelectEpisodePanel(
    onBack: () -> Unit,
    catalogList: PlayCatalogUiModel,
    episodeViewSelect: EpisodeSelection,
    onEpisodeSelect: (EpisodeUiItem) -> Unit,
) = SelectEpisodePanel(
    onDismissRequest = onBack,
    uiModel = catalogList,
    episodeSelection = episodeViewSelect,
    onClick = onEpisodeSelect,
)

@Composable
fun ResolutionPanel(
    onBack: () -> Unit,
    qualityOptions: List<QualityOptionUiModel>,
    qualitySwitchIndex: Int,
    onQualitySelectionChanged: (QualityOptionUiModel) -> Unit,
) = ResolutionPanel(
    onDismissRequest = onBack,
    qualities = qualityOptions,
    selectedIndex = qualitySwitchIndex,
    onSelect = onQualitySelectionChanged,
)

/** [renderMode] is true while the direct (smooth) render mode is in effect. */
@Composable
fun LandscapeMorePanel(
    onBack: () -> Unit,
    renderMode: Boolean,
    changeRenderMode: (Boolean) -> Unit,
    renderModeOverride: Boolean?,
) = LandscapeMorePanel(
    onDismissRequest = onBack,
    isSwitching = renderModeOverride == true,
    onRenderModeSmoothChange = changeRenderMode,
    isSmooth = renderMode,
)

/** Adding and removing words go out as [EpisodeAction]s through [onAddBlockedWord] and [onBlockedWordSubmit]. */
@Composable
fun DanmakuSettingsPanel(
    onBack: () -> Unit,
    danmakuConfig: DanmakuConfig,
    onUpdateConfig: (DanmakuConfig) -> Unit,
    player: MediampPlayer,
    blockedWords: List<String>,
    blockedWordsEnabled: Boolean,
    blockedWordAddConfirmation: DanmakuBlockedWordAddConfirmation?,
    onBlockedWordsPageVisibleChange: (Boolean) -> Unit,
    onBlockedWordsEnabledChange: (Boolean) -> Unit,
    onBlockedWordSubmit: (EpisodeAction) -> Unit,
    onAddBlockedWord: (EpisodeAction) -> Unit,
) = DanmakuSettingsPanel(
    onDismissRequest = onBack,
    config = danmakuConfig,
    onUpdateConfig = onUpdateConfig,
    playerState = player,
    blockedWords = blockedWords,
    blockedWordsVisible = blockedWordsEnabled,
    // Before any word is accepted the editor gets an empty confirmation that matches no word.
    confirmation = blockedWordAddConfirmation ?: DanmakuBlockedWordAddConfirmation(0L, ""),
    onBlockedWordsVisibilityChange = onBlockedWordsPageVisibleChange,
    onBlockedWordsEnabledChange = onBlockedWordsEnabledChange,
    onAddBlockedWord = { onAddBlockedWord(EpisodeAction.AddDanmakuBlockedWord(it)) },
    onRemoveBlockedWord = { onBlockedWordSubmit(EpisodeAction.RemoveDanmakuBlockedWord(it)) },
)

