/*
 * Renders the landscape danmaku settings side sheet and a fullscreen blocked-words editor, and
 * switches between them with a local flag. DanmakuSettingsPanel owns that flag, hands it to the
 * playback helper, and reports editor visibility to the caller when the editor opens, when it
 * closes and when the panel leaves composition. LandscapeDanmakuSettingsContent keeps a local
 * draft of the config, so slider positions move at once, and resets that draft whenever a
 * different config arrives from the caller. Every edit goes through one callback that writes the
 * draft and then forwards the new config. Private row composables lay out the title and reset row,
 * four stepped sliders, and the blocked-words toggle and manage entry.
 */
package com.yy.myuko.shared.presentation.screen.episode.player.panel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.theme.OnDarkSurface
import com.yy.myuko.feature.danmaku.config.DanmakuConfig
import com.yy.myuko.feature.videoplayer.ui.sheet.SideSheetLayout
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowRight
import com.yy.myuko.shared.presentation.res.icon.PlayClearRestore
import com.yy.myuko.shared.presentation.res.icon.PlayDanmakuSet
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuDisplayAreaSteps
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuFontSizeSteps
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuOpacitySteps
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSettingSwitch
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSpeedSteps
import com.yy.myuko.shared.presentation.screen.episode.component.FullscreenDanmakuBlockedWordsContent
import com.yy.myuko.shared.presentation.screen.episode.component.PausePlaybackWhileVisible
import com.yy.myuko.shared.presentation.screen.episode.component.SteppedSlider
import com.yy.myuko.shared.presentation.screen.episode.component.SteppedSliderDefaults
import com.yy.myuko.shared.presentation.screen.episode.component.findClosestStepIndex
import com.yy.myuko.shared.presentation.screen.episode.component.withDisplayArea
import com.yy.myuko.shared.presentation.screen.episode.component.withFontSize
import com.yy.myuko.shared.presentation.screen.episode.component.withOpacity
import com.yy.myuko.shared.presentation.screen.episode.component.withSpeed
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuBlockedWordAddConfirmation
import org.tallator.mediamp.MediampPlayer

/**
 * Hosts both views; config and blocked-word state come from the caller and changes flow back
 * through the callbacks, so the only state held here is the fullscreen flag.
 */
@Composable
fun DanmakuSettingsPanel(
    onDismissRequest: () -> Unit,
    config: DanmakuConfig,
    onUpdateConfig: (DanmakuConfig) -> Unit,
    playerState: MediampPlayer,
    blockedWords: List<String>,
    blockedWordsVisible: Boolean,
    confirmation: DanmakuBlockedWordAddConfirmation,
    onBlockedWordsVisibilityChange: (Boolean) -> Unit,
    onBlockedWordsEnabledChange: (Boolean) -> Unit,
    onAddBlockedWord: (String) -> Unit,
    onRemoveBlockedWord: (String) -> Unit,
) {
    // Held locally, so it starts false each time the panel enters composition; the caller's
    // blockedWordsVisible does not set it.
    var isInFullscreen by remember { mutableStateOf(false) }
    // Keeps the latest callback so the dispose handler below calls the current lambda and not the
    // one captured at first composition.
    val currentBlockedWordsVisibilityChange by rememberUpdatedState(onBlockedWordsVisibilityChange)
    // Keyed on Unit, so it is set up once; when the panel leaves composition, for example when
    // dismissed while the editor is open, the caller is told the editor is no longer visible.
    DisposableEffect(Unit) {
        onDispose {
            currentBlockedWordsVisibilityChange(false)
        }
    }
    // Gets the fullscreen flag and the player together, so its effect follows editor visibility
    // from this same flag.
    PausePlaybackWhileVisible(isInFullscreen, playerState)

    // The early return replaces the side sheet entirely. The settings content and its remembered
    // draft and scroll state leave composition, so on return the draft is rebuilt from config and
    // the scroll starts at the top.
    if (isInFullscreen) {
        OnDarkSurface {
            FullscreenDanmakuBlockedWordsContent(
                blockedWords,
                confirmation,
                onAddBlockedWord,
                onRemoveBlockedWord,
                {
                    // Both steps are needed: the flag swaps the view back, and the callback keeps
                    // the caller's visibility state in step with it.
                    isInFullscreen = false
                    onBlockedWordsVisibilityChange(false)
                },
            )
        }
        return
    }

    // onDismissRequest is wired only to the side sheet branch.
    SideSheetLayout(onDismissRequest = onDismissRequest) {
        OnDarkSurface {
            LandscapeDanmakuSettingsContent(
                config = config,
                blockedWordCount = blockedWords.size,
                blockedWordsEnabled = blockedWordsVisible,
                onUpdateConfig = onUpdateConfig,
                onBlockedWordsEnabledChange = onBlockedWordsEnabledChange,
                onManageBlockedWords = {
                    isInFullscreen = true
                    onBlockedWordsVisibilityChange(true)
                },
            )
        }
    }
}

/**
 * Shows the icon and title on the left and a tappable reset label on the right; with indication
 * set to null, the tap shows no ripple.
 */
@Composable
private fun DanmakuSettingsTitleRow(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MyukoTheme.colorScheme
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
        ) {
            Icon(
                AppIcons.PlayDanmakuSet,
                contentDescription = null,
                modifier = Modifier.size(MyukoTheme.paddings.huge),
                tint = colorScheme.textAndIconColorPrimary,
            )
            Text(
                "弹幕设置",
                color = colorScheme.textAndIconColorPrimary,
                style = MyukoTheme.typography.bodyMedium.copy(lineHeight = 20.sp),
            )
        }

        // The remembered interaction source keeps one instance across recompositions instead of
        // creating one on every pass.
        Row(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = with(MyukoTheme) { Arrangement.spacedBy(paddings.small) },
        ) {
            Icon(
                AppIcons.PlayClearRestore,
                contentDescription = null,
                modifier = Modifier.size(MyukoTheme.paddings.large),
                tint = colorScheme.textAndIconColorAverage,
            )
            Text(
                "恢复默认设置",
                color = colorScheme.textAndIconColorAverage,
                style = MyukoTheme.typography.labelLarge.copy(lineHeight = 16.sp),
            )
        }
    }
}

/**
 * Shows the toggle row with its caption, then a tappable row that opens the editor. That row's
 * label shows count against a fixed 100, which is display only and is not enforced here.
 */
@Composable
private fun LandscapeBlockedWordsSettings(
    enabled: Boolean,
    count: Int,
    onEnabledChange: (Boolean) -> Unit,
    onManage: () -> Unit,
) {
    val colorScheme = MyukoTheme.colorScheme
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    "启用屏蔽词",
                    color = colorScheme.textAndIconColorPrimary,
                    style = MyukoTheme.typography.bodyMedium.copy(lineHeight = 20.sp),
                )
                DanmakuSettingSwitch(
                    enabled,
                    onEnabledChange,
                )
            }
            Text(
                "开启后，包含屏蔽词的弹幕将不会显示",
                color = colorScheme.textAndIconColorAverage,
                style = MyukoTheme.typography.labelLarge.copy(lineHeight = 16.sp),
            )
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onManage,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "管理屏蔽词",
                color = colorScheme.textAndIconColorSecondary,
                style = MyukoTheme.typography.bodySmall.copy(
                    letterSpacing = 0.26.sp,
                    lineHeight = 20.sp,
                ),
            )
            // The weighted spacer pushes the count and the arrow to the trailing edge.
            Spacer(Modifier.weight(1f))
            Text(
                "已添加 $count/100",
                color = colorScheme.textAndIconColorSecondary,
                style = MyukoTheme.typography.bodySmall.copy(
                    letterSpacing = 0.26.sp,
                    lineHeight = 20.sp,
                ),
            )
            Icon(
                AppIcons.ArrowRight,
                contentDescription = null,
                modifier = Modifier.size(MyukoTheme.paddings.huge),
                tint = colorScheme.textAndIconColorSecondary,
            )
        }
    }
}

/**
 * Stateless toward the caller except for the draft: the sliders read the draft, and every change
 * is pushed out through onUpdateConfig.
 */
@Composable
fun LandscapeDanmakuSettingsContent(
    config: DanmakuConfig,
    blockedWordCount: Int,
    blockedWordsEnabled: Boolean,
    onUpdateConfig: (DanmakuConfig) -> Unit,
    onBlockedWordsEnabledChange: (Boolean) -> Unit,
    onManageBlockedWords: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The start inset is extraMassive plus three times extraColossal, while the end inset below is
    // extraColossal plus colossal, so the content sits wider on the start side.
    val horizontalPadding =
        MyukoTheme.paddings.extraMassive + MyukoTheme.paddings.extraColossal * 3
    // Sliders read draft rather than config, so a step shows immediately, even before the caller
    // passes the new config back.
    var draft by remember { mutableStateOf(config) }
    var lastConfig by remember { mutableStateOf(config) }
    // Reset the local draft whenever a new config arrives from outside.
    if (config != lastConfig) {
        lastConfig = config
        draft = config
    }
    // Remembered per onUpdateConfig instance. The draft is written before forwarding, so the UI
    // does not wait for the round trip.
    val updateConfig: (DanmakuConfig) -> Unit = remember(onUpdateConfig) {
        { newConfig ->
            draft = newConfig
            onUpdateConfig(newConfig)
        }
    }
    val scrollState = rememberScrollState()

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(top = MyukoTheme.paddings.extraGiant)
            .padding(start = horizontalPadding, end = MyukoTheme.paddings.extraColossal + MyukoTheme.paddings.colossal)
            .verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.giant),
        horizontalAlignment = Alignment.Start,
    ) {
        // Reset sends DanmakuConfig.Default through the same path, so the draft and the caller
        // both receive it.
        DanmakuSettingsTitleRow(
            onClick = {
                updateConfig(DanmakuConfig.Default)
            },
        )
        val displayAreaSteps = DanmakuDisplayAreaSteps
        // This index sets both the slider position and the label lookup, so whatever
        // findClosestStepIndex returns must lie within displayAreaSteps, even when the stored
        // value falls between steps.
        val currentScreenRangeIndex = findClosestStepIndex(displayAreaSteps, draft.displayArea)
        LandscapeDanmakuSliderRow(
            title = "显示范围",
            valueLabel = displayAreaSteps[currentScreenRangeIndex].label,
            stepCount = displayAreaSteps.size,
            stepIndex = currentScreenRangeIndex,
            onStepChange = { newIndex ->
                val newConfig = draft.withDisplayArea(newIndex)
                updateConfig(newConfig)
            },
        )

        val opacitySteps = DanmakuOpacitySteps
        // Opacity is matched against the style's alpha value, using the same step-to-index pattern
        // as display area.
        val currentOpacityIndex = findClosestStepIndex(opacitySteps, draft.style.alpha)
        LandscapeDanmakuSliderRow(
            title = "不透明度",
            valueLabel = opacitySteps[currentOpacityIndex].label,
            stepCount = opacitySteps.size,
            stepIndex = currentOpacityIndex,
            onStepChange = { newIndex ->
                val newConfig = draft.withOpacity(newIndex)
                updateConfig(newConfig)
            },
        )

        val fontSizeSteps = DanmakuFontSizeSteps
        // The font size is unwrapped to its plain number before matching against the steps.
        val currentFontSizeIndex = findClosestStepIndex(fontSizeSteps, draft.style.fontSize.value)
        LandscapeDanmakuSliderRow(
            title = "字体大小",
            valueLabel = fontSizeSteps[currentFontSizeIndex].label,
            stepCount = fontSizeSteps.size,
            stepIndex = currentFontSizeIndex,
            onStepChange = { newIndex ->
                val newConfig = draft.withFontSize(newIndex)
                updateConfig(newConfig)
            },
        )

        val speedSteps = DanmakuSpeedSteps
        // Speed is matched directly against the speed steps; withSpeed receives the chosen index,
        // not a raw value.
        val currentSpeedIndex = findClosestStepIndex(speedSteps, draft.speed)
        LandscapeDanmakuSliderRow(
            title = "弹幕速度",
            valueLabel = speedSteps[currentSpeedIndex].label,
            stepCount = speedSteps.size,
            stepIndex = currentSpeedIndex,
            onStepChange = { newIndex ->
                val newConfig = draft.withSpeed(newIndex)
                updateConfig(newConfig)
            },
        )

        // Separates the config-backed sliders from the blocked-words section, whose state lives
        // with the caller and not in the draft.
        HorizontalDivider(thickness = 1.dp, color = MyukoTheme.colorScheme.componentStroke)

        // The toggle and manage callbacks are passed through unchanged; this composable does not
        // touch the blocked-word list itself.
        LandscapeBlockedWordsSettings(
            enabled = blockedWordsEnabled,
            count = blockedWordCount,
            onEnabledChange = onBlockedWordsEnabledChange,
            onManage = onManageBlockedWords,
        )
    }
}

/**
 * Lays out the title, a slider that takes the remaining width through its weight, and the value
 * label; the row itself holds no state.
 */
@Composable
private fun LandscapeDanmakuSliderRow(
    title: String,
    valueLabel: String,
    stepCount: Int,
    stepIndex: Int,
    onStepChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MyukoTheme.colorScheme
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.huge),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            title,
            color = colorScheme.textAndIconColorPrimary,
            style = MyukoTheme.typography.bodySmall.copy(
                letterSpacing = 0.26.sp,
                lineHeight = 20.sp,
            ),
        )
        // The position shown is the stepIndex passed in; onStepChange reports a new index, and the
        // slider moves only once the caller recomposes with an updated index.
        SteppedSlider(
            stepCount,
            stepIndex,
            onStepChange,
            SteppedSliderDefaults.darkColors(),
            Modifier.weight(1f),
            MyukoTheme.paddings.huge,
        )
        // The label is computed by the caller from the same index as the slider, so the two always
        // match.
        Text(
            valueLabel,
            color = colorScheme.textAndIconColorPrimary,
            style = MyukoTheme.typography.bodySmall.copy(
                letterSpacing = 0.26.sp,
                lineHeight = 20.sp,
            ),
        )
    }
}
