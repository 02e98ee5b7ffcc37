/*
 * Shows the danmaku settings panel as a bottom sheet, with a blocked-words sub-sheet that takes
 * its place when opened. The outer composable owns a remembered flag that picks which of the two
 * VerticalPanelSheet calls is visible. The content composable keeps a local copy of the config so
 * the sliders update at once. Every slider edit and the reset go through one handler that updates
 * that copy and then reports the new config to the caller. The blocked-word toggle, count and list
 * are not held here; they come straight from the caller's parameters and callbacks.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.danmaku.config.DanmakuConfig
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.arrowRight
import com.yy.myuko.shared.presentation.res.icon.playClearRestore
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSettingSwitch
import com.yy.myuko.shared.presentation.screen.episode.component.PausePlaybackWhileVisible
import com.yy.myuko.shared.presentation.screen.episode.component.SteppedSlider
import com.yy.myuko.shared.presentation.screen.episode.component.SteppedSliderDefaults
import com.yy.myuko.shared.presentation.screen.episode.component.VerticalDanmakuBlockedWordsContent
import com.yy.myuko.shared.presentation.screen.episode.component.danmakuDisplayAreaSteps
import com.yy.myuko.shared.presentation.screen.episode.component.danmakuFontSizeSteps
import com.yy.myuko.shared.presentation.screen.episode.component.danmakuOpacitySteps
import com.yy.myuko.shared.presentation.screen.episode.component.danmakuSpeedSteps
import com.yy.myuko.shared.presentation.screen.episode.component.findClosestStepIndex
import com.yy.myuko.shared.presentation.screen.episode.component.withDisplayArea
import com.yy.myuko.shared.presentation.screen.episode.component.withFontSize
import com.yy.myuko.shared.presentation.screen.episode.component.withOpacity
import com.yy.myuko.shared.presentation.screen.episode.component.withSpeed
import com.yy.myuko.shared.presentation.screen.episode.statemachine.danmaku.DanmakuBlockedWordAddConfirmation

import org.tallator.mediamp.MediampPlayer

/**
 * Renders both sheets on every composition but gates them on opposite values of
 * showBlockedWordsSheet, so while visible is true exactly one of them is shown, and when visible
 * is false neither is.
 */
@Composable
fun VerticalDanmakuSettingsPanel(
    visible: Boolean,
    config: DanmakuConfig,
    onUpdateConfig: (DanmakuConfig) -> Unit,
    onDismissRequest: () -> Unit,
    playerState: MediampPlayer,
    blockedWords: List<String>,
    blockedWordsEnabled: Boolean,
    blockedWordsAddConfirmation: DanmakuBlockedWordAddConfirmation,
    onManageBlockedWords: () -> Unit,
    onBlockedWordsEnabledChange: (Boolean) -> Unit,
    onAddBlockedWord: (String) -> Unit,
    onRemoveBlockedWord: (String) -> Unit,
    modifier: Modifier = Modifier,
    tappableDismiss: Boolean = false,
    // Wide layouts keep both sheets at their maximum width.
    isFullPlayerScreen: Boolean = false,
) {
    // Sub-sheet visibility state
    val showBlockedWordsSheet = remember { mutableStateOf(false) }
    // Clears the sub-sheet flag whenever the panel is hidden, so reopening the panel starts on the
    // main settings sheet rather than the blocked-words list; the sub-sheet itself already hides
    // at once because its visibility also requires visible.
    LaunchedEffect(visible) {
        if (!visible) {
            showBlockedWordsSheet.value = false
        }
    }

    // Receives true only while the panel is visible and the blocked-words sub-sheet is open; the
    // main settings sheet on its own never passes true here.
    PausePlaybackWhileVisible(visible && showBlockedWordsSheet.value, playerState)

    // Main panel (shown only when blocked words sheet is NOT open)
    VerticalPanelSheet(
        visible = visible && !showBlockedWordsSheet.value,
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        tappableDismiss = tappableDismiss,
        isFullPlayerScreen = isFullPlayerScreen,
    ) {
        // The manage callback sets the sub-sheet flag before calling the caller's
        // onManageBlockedWords, so the swap to the sub-sheet does not depend on what the caller
        // does.
        VerticalDanmakuSettingsPanelContent(
            config = config,
            onUpdateConfig = onUpdateConfig,
            blockedWordsCount = blockedWords.size,
            blockedWordsEnabled = blockedWordsEnabled,
            onBlockedWordsEnabledChange = onBlockedWordsEnabledChange,
            onManageBlockedWords = { showBlockedWordsSheet.value = true; onManageBlockedWords() },
        )
    }

    // Blocked words sub-sheet
    VerticalPanelSheet(
        visible = visible && showBlockedWordsSheet.value,
        onDismissRequest = { showBlockedWordsSheet.value = false },
        modifier = modifier,
        tappableDismiss = tappableDismiss,
        isFullPlayerScreen = isFullPlayerScreen,
        containerColor = MyukoTheme.colorScheme.bgColorPage,
        dragHandle = {},
    ) {
        // Back and the sub-sheet's own dismiss both only clear the flag, returning to the main
        // sheet while visible stays true; neither calls onDismissRequest.
        VerticalDanmakuBlockedWordsContent(
            words = blockedWords,
            blockedWordsAddConfirmation = blockedWordsAddConfirmation,
            onAddWord = onAddBlockedWord,
            onRemoveWord = onRemoveBlockedWord,
            onBackClick = { showBlockedWordsSheet.value = false },
        )
    }
}

/**
 * Holds edits in local state so the sliders and labels react before the caller feeds a new config
 * back; blocked-word state is not copied and always reflects the parameters.
 */
@Composable
fun VerticalDanmakuSettingsPanelContent(
    config: DanmakuConfig,
    onUpdateConfig: (DanmakuConfig) -> Unit,
    blockedWordsCount: Int,
    blockedWordsEnabled: Boolean,
    onBlockedWordsEnabledChange: (Boolean) -> Unit,
    onManageBlockedWords: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MyukoTheme.colorScheme
    // currentConfig is what the UI draws; pendingExternalConfig is the last config received from
    // the caller, used only to detect when the caller sends a different one.
    var currentConfig by remember { mutableStateOf(config) }
    var pendingExternalConfig by remember { mutableStateOf(config) }

    // Resync the local copy when the caller passes a different config
    if (config != pendingExternalConfig) {
        pendingExternalConfig = config
        currentConfig = config
    }

    // Updates the local copy before notifying the caller, so the next composition already shows
    // the new value even if the caller is slow to pass it back.
    val handleUpdateConfig = { newConfig: DanmakuConfig ->
        currentConfig = newConfig
        onUpdateConfig(newConfig)
    }

    // Indices are derived from currentConfig, not config, and each one is used to read a label
    // from the same step list, so it has to be a valid position in that list.
    val displayAreaIndex = findClosestStepIndex(danmakuDisplayAreaSteps, currentConfig.displayArea)
    val opacityIndex = findClosestStepIndex(danmakuOpacitySteps, currentConfig.style.alpha)
    val fontSizeIndex = findClosestStepIndex(
        danmakuFontSizeSteps,
        currentConfig.style.fontSize.value,
    )
    val speedIndex = findClosestStepIndex(danmakuSpeedSteps, currentConfig.speed)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = MyukoTheme.paddings.huge)
            .padding(bottom = MyukoTheme.paddings.colossal + MyukoTheme.paddings.massive),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.huge),
        horizontalAlignment = Alignment.Start,
    ) {
        // Title + reset row
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "弹幕设置",
                color = colorScheme.textAndIconColorPrimary,
                style = MyukoTheme.typography.bodyMedium.copy(
                    fontWeight = FontWeight.Medium,
                    lineHeight = 20.sp,
                ),
            )
            // Takes the remaining width so the reset control sits at the far end of the title row.
            Spacer(Modifier.weight(1f))

            val resetInteraction = remember { MutableInteractionSource() }
            // The reset goes through handleUpdateConfig, so both the local copy and the caller
            // receive DanmakuConfig.Default; indication is null, so the tap shows no ripple.
            Row(
                modifier = Modifier.clickable(
                    interactionSource = resetInteraction,
                    indication = null,
                    onClick = {
                        val defaultConfig = DanmakuConfig.Default
                        handleUpdateConfig(defaultConfig)
                    },
                ),
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    AppIcons.playClearRestore,
                    contentDescription = null,
                    modifier = Modifier.size(MyukoTheme.paddings.large),
                    tint = colorScheme.textAndIconColorAverage,
                )
                Text(
                    text = "恢复默认设置",
                    color = colorScheme.textAndIconColorAverage,
                    style = MyukoTheme.typography.labelLarge.copy(
                        lineHeight = 16.sp,
                    ),
                )
            }
        }

        // Settings card
        PanelCardItems {
            // 显示范围
            item {
                // Each slider builds its update from currentConfig rather than config, so an edit
                // here keeps earlier edits from other sliders that the caller has not yet passed
                // back.
                SliderSettingRow(
                    title = "显示范围",
                    label = danmakuDisplayAreaSteps[displayAreaIndex].label,
                    steps = danmakuDisplayAreaSteps.size,
                    index = displayAreaIndex,
                    onValueChange = { handleUpdateConfig(currentConfig.withDisplayArea(it)) },
                )
            }
            // 不透明度
            item {
                SliderSettingRow(
                    title = "不透明度",
                    label = danmakuOpacitySteps[opacityIndex].label,
                    steps = danmakuOpacitySteps.size,
                    index = opacityIndex,
                    onValueChange = { handleUpdateConfig(currentConfig.withOpacity(it)) },
                )
            }
            // 字体大小
            item {
                SliderSettingRow(
                    title = "字体大小",
                    label = danmakuFontSizeSteps[fontSizeIndex].label,
                    steps = danmakuFontSizeSteps.size,
                    index = fontSizeIndex,
                    onValueChange = { handleUpdateConfig(currentConfig.withFontSize(it)) },
                )
            }
            // 弹幕速度
            item {
                SliderSettingRow(
                    title = "弹幕速度",
                    label = danmakuSpeedSteps[speedIndex].label,
                    steps = danmakuSpeedSteps.size,
                    index = speedIndex,
                    onValueChange = { handleUpdateConfig(currentConfig.withSpeed(it)) },
                )
            }
        }

        // Blocked words card
        PanelCardItems {
            // 启用屏蔽词 toggle
            item {
                // The switch state comes straight from the blockedWordsEnabled parameter and is
                // not mirrored locally, so it only moves once the caller passes the new value.
                VerticalBlockedWordsToggleRow(
                    checked = blockedWordsEnabled,
                    onCheckedChange = onBlockedWordsEnabledChange,
                )
            }
            // 管理屏蔽词
            item {
                // Opening the list goes through the onManageBlockedWords given by the outer panel,
                // which also switches the visible sheet.
                VerticalBlockedWordsSettingsRow(
                    count = blockedWordsCount,
                    onClick = onManageBlockedWords,
                )
            }
        }
    }
}

/**
 * Lays out title, one-line description and switch in a single row; the switch reports changes only
 * through onCheckedChange.
 */
@Composable
private fun VerticalBlockedWordsToggleRow(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    val colorScheme = MyukoTheme.colorScheme
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "启用屏蔽词",
            color = colorScheme.textAndIconColorPrimary,
            style = MyukoTheme.typography.bodyMedium.copy(lineHeight = 20.sp),
        )
        // The weight gives the description whatever width is left after the title and switch, and
        // maxLines = 1 keeps it from pushing the switch onto another line.
        Text(
            text = "开启后，含屏蔽词的弹幕不再显示",
            modifier = Modifier.weight(1f),
            color = colorScheme.textAndIconColorAverage,
            maxLines = 1,
            style = MyukoTheme.typography.labelLarge.copy(lineHeight = 16.sp),
        )
        DanmakuSettingSwitch(
            checked = checked,
            onCheckedChange = onCheckedChange,
        )
    }
}

/**
 * The whole row is the tap target, with no ripple because indication is null; the count is shown
 * against a fixed 100 and nothing here limits how many words are added.
 */
@Composable
private fun VerticalBlockedWordsSettingsRow(
    count: Int,
    onClick: () -> Unit,
) {
    val colorScheme = MyukoTheme.colorScheme
    // Remembered so the same interaction source survives recomposition instead of a new one being
    // created each time.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "管理屏蔽词",
            color = colorScheme.textAndIconColorPrimary,
            style = MyukoTheme.typography.bodyMedium,
        )
        Spacer(Modifier.weight(1f))
        Text(
            text = "已添加 $count/100",
            color = colorScheme.textAndIconColorAverage,
            style = MyukoTheme.typography.labelLarge,
        )
        Icon(
            imageVector = AppIcons.arrowRight,
            contentDescription = null,
            modifier = Modifier.size(MyukoTheme.paddings.large),
            tint = colorScheme.textAndIconColorAverage,
        )
    }
}

/**
 * steps is the length of the step list and index the selected position in it; the slider's integer
 * callback is passed through unchanged to the caller's onValueChange.
 */
@Composable
private fun SliderSettingRow(
    title: String,
    label: String,
    steps: Int,
    index: Int,
    onValueChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MyukoTheme.colorScheme
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            color = colorScheme.textAndIconColorPrimary,
            style = MyukoTheme.typography.bodyMedium.copy(lineHeight = 20.sp),
        )
        // The weight lets the slider fill the space between the title and the label, which both
        // keep their natural widths.
        SteppedSlider(
            steps = steps,
            index = index,
            onValueChange = onValueChange,
            colors = SteppedSliderDefaults.panelColors(),
            modifier = Modifier.weight(1f),
        )
        Text(
            text = label,
            color = colorScheme.textAndIconColorPrimary,
            style = MyukoTheme.typography.labelLarge.copy(lineHeight = 16.sp),
        )
    }
}
