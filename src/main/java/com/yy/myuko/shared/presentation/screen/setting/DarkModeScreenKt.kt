/*
 * Renders the dark-mode settings page, with one switch for dark mode and one for following the
 * system setting. The current DarkMode is read from the LocalDarkMode holder, and both switch
 * states are derived from it. Toggles are sent as actions to DarkModeViewModel, and the screen
 * never changes the mode directly. A LaunchedEffect collects the view model's side effects, and
 * each ApplyMode writes the chosen mode back into the holder. SwitchCell lays out a label row
 * around CompactSwitch, an animated track-and-thumb toggle that holds no state of its own.
 */
package com.yy.myuko.shared.presentation.screen.setting

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.DarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalDarkMode
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.setting.SettingRepository
import com.yy.myuko.shared.presentation.screen.skinstore.onManualDarkModeChange
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.SingleText

import org.koin.mp.KoinPlatform

/**
 * 紧凑型开关：圆角轨道 + 滑块，未启用时轨道使用边框色。
 */
@Composable
private fun CompactSwitch(
    checked: Boolean,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MyukoTheme.colorScheme
    val trackWidth = 36.dp
    val trackHeight = 20.dp
    val thumbSize = 16.dp
    // paddingPx is a dp value that leaves the gap between the thumb and the track ends; vertically
    // the gap is (20 - 16) / 2 = 2dp, so it matches.
    val paddingPx = 2.dp

    // A disabled switch always gets the border color, even when checked, so only the thumb
    // position shows its state; color changes animate rather than jump.
    val trackColor by animateColorAsState(
        targetValue =
            if (!enabled) {
                colorScheme.componentBorder
            } else if (checked) {
                colorScheme.brandColor
            } else {
                colorScheme.componentBorder
            },
    )
    // Checked puts the thumb at 36 - 16 - 2 = 18dp, so its right edge sits 2dp from the track end;
    // unchecked leaves it 2dp from the start.
    val thumbOffset by animateDpAsState(
        targetValue = if (checked) trackWidth - thumbSize - paddingPx else paddingPx,
    )
    // Remembered so the same source survives recomposition; with indication set to null below,
    // taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // A tap only reports the inverted value to the caller, and the switch moves only once the
    // caller passes a new checked value back in; when enabled is false, the clickable ignores
    // taps.
    Box(
        modifier =
            modifier
                .width(trackWidth)
                .height(trackHeight)
                .clip(CircleShape)
                .background(trackColor)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = enabled,
                    onClick = { onCheckedChange(!checked) },
                ),
    ) {
        // The thumb is pinned to the vertical center of the track's start edge and slides sideways
        // only through the animated offset.
        Box(
            modifier =
                Modifier
                    .offset(x = thumbOffset)
                    .align(Alignment.CenterStart)
                    .size(thumbSize)
                    .clip(CircleShape)
                    .background(colorScheme.textAndIconColorAnti),
        )
    }
}

/**
 * 深色模式设置页：两个开关行（手动深色模式 + 跟随系统设置）。
 */
@Composable
fun DarkModeScreen(
    onBack: () -> Unit,
) {
    // viewModel keeps one instance per owner across recompositions, so the LaunchedEffect keyed on
    // it is not restarted by ordinary recomposition.
    val viewModel: DarkModeViewModel = viewModel { DarkModeViewModel() }
    val darkModeHolder = LocalDarkMode.current
    // Dark mode changes on this screen only by assigning to this holder in the effect collector
    // below, never by the switches themselves.
    val darkMode = darkModeHolder.value

    // UI 状态由 darkMode 派生：
    //   * `followSystem`：darkMode == System
    //   * `isDarkMode`：Light/Dark 直接决定；System 时由 LocalActualDarkMode 反映当前实际渲染模式
    val followSystem = darkMode == DarkMode.System

    // For example, with System mode while the system renders dark, isDarkMode is true and
    // followSystem is true. Both values are passed into the dispatched actions, so the view model
    // computes the next mode from the state at the moment of the tap.
    val isDarkMode =
        when (darkMode) {
            DarkMode.Dark -> true
            DarkMode.Light -> false
            DarkMode.System -> LocalActualDarkMode.current == ActualDarkMode.Dark
        }

    // 副作用消费协程：DarkModeEffect.ApplyMode 在这里收到后写回 LocalDarkMode 的 holder
    LaunchedEffect(viewModel) {
        // Collection lasts as long as this composable stays in composition; effects arrive one at
        // a time in emission order.
        viewModel.sideEffects.collect { effect ->
            when (effect) {
                is DarkModeEffect.ApplyMode -> {
                    // The repository is looked up from Koin on every ApplyMode, and this call runs
                    // before the holder is updated.
                    onManualDarkModeChange(
                        settingRepository = KoinPlatform.getKoin().get<SettingRepository>(),
                    )
                    // Writing the holder is what actually switches the theme for everything
                    // reading LocalDarkMode.
                    darkModeHolder.value = effect.mode
                }
            }
        }
    }

    // Full-screen page: the nav bar sits on top, with the padded column of switch rows below it.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(MyukoTheme.colorScheme.bgColorSecondaryPage),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // NavBar 顶部
        NavBar(title = "深色模式", onBackClick = onBack)

        // 主体：两个开关行
        Column(
            modifier = Modifier.padding(MyukoTheme.paddings.huge),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
            horizontalAlignment = Alignment.Start,
        ) {
            // 行 1：手动切换深色模式
            SwitchCell(
                label = "深色模式",
                checked = isDarkMode,
                onCheckedChange = { newChecked ->
                    viewModel.dispatchAction(DarkModeAction.SetDarkMode(checked = newChecked, followSystem = followSystem))
                },
            )
            // 行 2：跟随系统设置
            SwitchCell(
                label = "跟随系统设置",
                subtitle = "根据系统设置切换深/浅模式",
                checked = followSystem,
                onCheckedChange = { newChecked ->
                    viewModel.dispatchAction(DarkModeAction.SetFollowSystem(checked = newChecked, isDarkMode = isDarkMode))
                },
            )
        }
    }
}

/**
 * 单个开关行 cell（label + 可选副标题 + CompactSwitch）。
 */
@Composable
private fun SwitchCell(
    label: String,
    subtitle: String? = null,
    checked: Boolean,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
) {
    // The label side takes weight 1f, which pushes the switch to the far end and keeps it at its
    // fixed 36 by 20 dp size.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(MyukoTheme.shapes.mediumSmall)
                .background(MyukoTheme.colorScheme.bgColorContainer)
                .padding(
                    start = MyukoTheme.paddings.huge,
                    end = MyukoTheme.paddings.huge,
                    top = MyukoTheme.paddings.huge,
                    bottom = MyukoTheme.paddings.huge,
                ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 左侧：标签 + 副标题
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SingleText(
                text = label,
                style = MyukoTheme.typography.bodyMedium,
            )
            // The subtitle sits beside the label in the same row, not under it; a null subtitle
            // leaves only the label.
            if (subtitle != null) {
                SingleText(
                    text = subtitle,
                    color = MyukoTheme.colorScheme.textAndIconColorDisabled,
                    style = MyukoTheme.typography.labelLarge,
                )
            }
        }
        // 右侧开关
        CompactSwitch(
            checked = checked,
            enabled = enabled,
            onCheckedChange = onCheckedChange,
        )
    }
}
