/*
 * Builds a vertical sheet of player settings: a speed selector, a danmaku settings entry, optional
 * clear-screen and streaming-mode switches, and an auto-skip switch with intro and outro range
 * editors. VerticalMoreSettingsPanel places the content inside VerticalPanelSheet and routes the
 * callbacks that leave the panel through the sheet's hideSheet function. The content keeps slider
 * drafts in remembered SkipRangeDraft objects, which are rebuilt when the committed configuration,
 * the duration or draftResetKey changes. A drag updates only the draft, releasing the slider
 * commits one SkipConfigurationUpdate, and the locate buttons send Locate updates built from the
 * playback position. The slider scales and the state text come from small pure functions at the
 * end of the file.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yy.myuko.core.platform.formatDurationMs
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.videoplayer.ui.canonicalPlaybackSpeedTiers
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration
import com.yy.myuko.shared.domain.playback.model.SkipConfigurationPoint
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.arrowRight
import com.yy.myuko.shared.presentation.res.icon.playAspectRatio
import com.yy.myuko.shared.presentation.res.icon.playClear
import com.yy.myuko.shared.presentation.res.icon.playDanmakuSet
import com.yy.myuko.shared.presentation.res.icon.playSkip
import com.yy.myuko.shared.presentation.res.icon.playSpeed
import com.yy.myuko.shared.presentation.screen.episode.model.SkipConfigurationUpdate
import com.yy.myuko.shared.presentation.screen.episode.model.outroRangeUpdateFromSlider
import com.yy.myuko.shared.presentation.screen.episode.model.outroSliderRange
import com.yy.myuko.shared.presentation.screen.episode.model.SpeedUiModel
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipDoneButton
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipLocateButtonRow
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipRangeDraft
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipRangeSlider
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipRangeSliderInteraction
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipToggleIndicator

import kotlin.math.roundToInt

/**
 * Built once when the file loads, in the order of canonicalPlaybackSpeedTiers. Its positions are
 * the indices that the speed selector reports and that the selection lambda reads back.
 */
private val InlineSpeedOptions: List<SpeedUiModel> =
    canonicalPlaybackSpeedTiers.map { SpeedUiModel(inlineSpeedLabel(it), it) }

/**
 * Shared by the editor label and the range text so both centre their glyphs in the line box, and
 * Trim.None keeps the full line height above the first line and below the last.
 */
private val SkipRangeLineHeightStyle = LineHeightStyle(
    alignment = LineHeightStyle.Alignment.Center,
    trim = LineHeightStyle.Trim.None,
)

/**
 * Entry point that shows the panel in its sheet; the caller controls visibility and dismissal. The
 * sleep timer, danmaku settings, done and clear-screen callbacks are wrapped in hideSheet. Speed
 * selection, skip updates and streaming-mode changes are passed through as given, outside
 * hideSheet.
 */
@Composable
internal fun VerticalMoreSettingsPanel(
    visible: Boolean,
    speed: Float,
    onSelectSpeed: (Float) -> Unit,
    subtitle: String?,
    onClickSleepTimer: () -> Unit,
    onClickDanmakuSettings: () -> Unit,
    skipConfiguration: SkipConfiguration,
    skipEnabledVisible: Boolean,
    onSkipConfigurationUpdate: (SkipConfigurationUpdate) -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    showSheetHandle: Boolean = false,
    draftResetKey: Long = 0L,
    playbackPositionMs: Long = 0L,
    durationMs: Long = 0L,
    clearScreenEnabled: Boolean = false,
    onClearScreenEnabledChange: ((Boolean) -> Unit)? = null,
    streamingMode: Boolean? = null,
    onStreamingModeChange: ((Boolean) -> Unit)? = null,
    renderSwitchOn: Boolean = false,
    // Wide layouts keep the sheet at its maximum width.
    isFullPlayerScreen: Boolean = false,
) {
    VerticalPanelSheet(
        visible = visible,
        onDismissRequest = onDismissRequest,
        modifier = modifier,
        showSheetHandle = showSheetHandle,
        isFullPlayerScreen = isFullPlayerScreen,
    ) { hideSheet ->
        // Actions that leave this panel run after the sheet has been hidden.
        VerticalMoreSettingsPanelContent(
            speed = speed,
            onSelectSpeed = onSelectSpeed,
            subtitle = subtitle,
            onClickSleepTimer = { hideSheet { onClickSleepTimer() } },
            onClickDanmakuSettings = { hideSheet { onClickDanmakuSettings() } },
            skipConfiguration = skipConfiguration,
            skipEnabledVisible = skipEnabledVisible,
            onSkipConfigurationUpdate = onSkipConfigurationUpdate,
            draftResetKey = draftResetKey,
            playbackPositionMs = playbackPositionMs,
            durationMs = durationMs,
            onDismissRequest = { hideSheet {} },
            clearScreenEnabled = clearScreenEnabled,
            onClearScreenEnabledChange = if (onClearScreenEnabledChange == null) {
                // A null handler stays null so the content leaves out the clear-screen row
                // entirely; wrapping it unconditionally would always produce a non-null lambda and
                // show the row.
                null
            } else {
                { enabled -> hideSheet { onClearScreenEnabledChange(enabled) } }
            },
            streamingMode = streamingMode,
            onStreamingModeChange = onStreamingModeChange,
            renderSwitchOn = renderSwitchOn,
        )
    }
}

/**
 * Lays out the panel body and owns the temporary slider drafts. It can be used outside the sheet,
 * because dismissal arrives only through onDismissRequest, which defaults to doing nothing.
 */
@Composable
@Suppress("LongParameterList", "UnusedParameter")
internal fun VerticalMoreSettingsPanelContent(
    speed: Float,
    onSelectSpeed: (Float) -> Unit,
    subtitle: String?,
    onClickSleepTimer: () -> Unit,
    onClickDanmakuSettings: () -> Unit,
    skipConfiguration: SkipConfiguration,
    skipEnabledVisible: Boolean,
    onSkipConfigurationUpdate: (SkipConfigurationUpdate) -> Unit,
    modifier: Modifier = Modifier,
    draftResetKey: Long = 0L,
    playbackPositionMs: Long = 0L,
    durationMs: Long = 0L,
    onDismissRequest: () -> Unit = {},
    clearScreenEnabled: Boolean = false,
    onClearScreenEnabledChange: ((Boolean) -> Unit)? = null,
    streamingMode: Boolean? = null,
    onStreamingModeChange: ((Boolean) -> Unit)? = null,
    renderSwitchOn: Boolean = false,
) {
    val colorScheme = MyukoTheme.colorScheme
    // Intro slider draft, seeded from the committed intro bounds, so committed 30..90 seeds
    // 30f..90f. Keying on those bounds and draftResetKey lets a drag in progress survive
    // recomposition, but replaces the draft when the stored configuration changes or the caller
    // bumps the reset key.
    val skipDraft = remember(
        skipConfiguration.introStartSeconds,
        skipConfiguration.introEndSeconds,
        draftResetKey,
    ) {
        SkipRangeDraft(
            skipConfiguration.introStartSeconds.toFloat()..
                skipConfiguration.introEndSeconds.toFloat(),
        )
    }
    // Whole seconds by truncation: 1_440_999 ms becomes 1440, and anything under 1000 ms becomes
    // 0, which the scale helpers treat as an unknown duration.
    val durationSeconds = (durationMs / 1000L).toInt()
    // The outro draft is also keyed on durationSeconds, because outroSliderRange receives the
    // duration alongside the configuration; a new duration rebuilds the draft.
    val outroDraft = remember(
        draftResetKey,
        skipConfiguration.outroEndSecondsBeforeEnd,
        skipConfiguration.outroStartSecondsBeforeEnd,
        durationSeconds,
    ) {
        SkipRangeDraft(outroSliderRange(skipConfiguration, durationSeconds))
    }
    // Scales are keyed only on committed values, not on the draft, so the slider bounds stay fixed
    // while the user drags.
    val introScale = remember(skipConfiguration.introEndSeconds, durationSeconds) {
        verticalIntroSliderScale(
            introEndSeconds = skipConfiguration.introEndSeconds,
            durationSeconds = durationSeconds,
        )
    }
    val outroScale = remember(skipConfiguration.outroStartSecondsBeforeEnd, durationSeconds) {
        verticalOutroSliderScale(
            outroStartSecondsBeforeEnd = skipConfiguration.outroStartSecondsBeforeEnd,
            durationSeconds = durationSeconds,
        )
    }
    // Uses exact float comparison against the tier list, so a speed that is not one of the tiers
    // yields -1.
    val selectedSpeedIndex = InlineSpeedOptions.indexOfFirst { it.value == speed }
    // The range editors are only shown while skipping is available and switched on.
    val skipEnabledRow = skipEnabledVisible && skipConfiguration.isEnabled

    // The outer column scrolls when its content is taller than the available height. Its bottom
    // padding is the sum of two theme paddings.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = MyukoTheme.paddings.huge)
            .padding(top = MyukoTheme.paddings.extraSmall)
            .padding(bottom = MyukoTheme.paddings.extraGiant + MyukoTheme.paddings.extraMassive),
    ) {
        // Clipping comes before the background, so both the page background and the dividers drawn
        // by the cells are cut to the rounded card shape.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(MyukoTheme.paddings.medium))
                .background(colorScheme.bgColorPage),
        ) {
            VerticalSettingsCell(showDivider = true) {
                // The selector reports an index, which is mapped back to a speed through the same
                // InlineSpeedOptions list that supplied the labels, so the two always line up.
                VerticalSpeedSettingsRow(
                    selectedIndex = selectedSpeedIndex,
                    onSelect = { index -> onSelectSpeed(InlineSpeedOptions[index].value) },
                )
            }
            VerticalSettingsCell(showDivider = true) {
                // The danmaku entry passes its click callback straight to SettingsRow and shows a
                // trailing arrow icon tinted with the average text colour.
                SettingsRow(
                    AppIcons.playDanmakuSet,
                    "弹幕设置",
                    Modifier.padding(horizontal = MyukoTheme.paddings.huge, vertical = MyukoTheme.paddings.huge),
                    onClickDanmakuSettings,
                ) {
                    Icon(
                        AppIcons.arrowRight,
                        contentDescription = null,
                        modifier = Modifier.size(MyukoTheme.paddings.huge),
                        tint = colorScheme.textAndIconColorAverage,
                    )
                }
            }
            // The row exists only when a handler is supplied. toggleable with Role.Switch exposes
            // the whole row to accessibility services as a switch, and the trailing indicator only
            // mirrors clearScreenEnabled.
            if (onClearScreenEnabledChange != null) {
                VerticalSettingsCell(showDivider = true) {
                    SettingsRow(
                        AppIcons.playClear,
                        "清屏播放",
                        Modifier
                            .semantics { contentDescription = "清屏播放" }
                            .toggleable(
                                value = clearScreenEnabled,
                                role = Role.Switch,
                                onValueChange = onClearScreenEnabledChange,
                            )
                            .padding(horizontal = MyukoTheme.paddings.huge, vertical = MyukoTheme.paddings.huge),
                    ) {
                        SkipToggleIndicator(clearScreenEnabled, true)
                    }
                }
            }
            // Shown only when both the current mode and its handler are present. While
            // renderSwitchOn is true, the toggle is disabled and both the state text and the
            // indicator show the disabled switching state, so no second switch can start before
            // the first ends.
            if (streamingMode != null && onStreamingModeChange != null) {
                VerticalSettingsCell(showDivider = true) {
                    SettingsRow(
                        AppIcons.playAspectRatio,
                        "流畅模式",
                        Modifier
                            .semantics {
                                contentDescription = "画面模式"
                                stateDescription = renderModeStateText(streamingMode, renderSwitchOn)
                            }
                            .toggleable(
                                value = streamingMode,
                                enabled = !renderSwitchOn,
                                role = Role.Switch,
                                onValueChange = onStreamingModeChange,
                            )
                            .padding(horizontal = MyukoTheme.paddings.huge, vertical = MyukoTheme.paddings.huge),
                    ) {
                        Text(
                            renderModeStateText(streamingMode, renderSwitchOn),
                            color = colorScheme.textAndIconColorAverage,
                            style = MyukoTheme.typography.bodySmall.copy(lineHeight = 20.sp),
                        )
                        Spacer(modifier = Modifier.width(MyukoTheme.paddings.extraSmall))
                        SkipToggleIndicator(streamingMode, !renderSwitchOn)
                    }
                }
            }
            // The divider under the skip switch is drawn only when the range editors follow it.
            // When skipEnabledVisible is false, the switch is disabled and its label uses the
            // disabled colour, but the indicator still shows the stored isEnabled value.
            VerticalSettingsCell(showDivider = skipEnabledRow) {
                SettingsRow(
                    AppIcons.playSkip,
                    "跳过片头/尾",
                    Modifier
                        .semantics { contentDescription = "自动跳过片头片尾" }
                        .toggleable(
                            value = skipConfiguration.isEnabled,
                            enabled = skipEnabledVisible,
                            role = Role.Switch,
                            onValueChange = { enabled ->
                                onSkipConfigurationUpdate(SkipConfigurationUpdate.Enabled(enabled))
                            },
                        )
                        .padding(horizontal = MyukoTheme.paddings.huge, vertical = MyukoTheme.paddings.huge),
                    null,
                    if (skipEnabledVisible) colorScheme.textAndIconColorPrimary else colorScheme.textAndIconColorDisabled,
                ) {
                    SkipToggleIndicator(skipConfiguration.isEnabled, skipEnabledVisible)
                }
            }
            // The position line appears whenever skipping is available, even while it is switched
            // off. A duration of zero or less is passed to formatDurationMs as null.
            if (skipEnabledVisible) {
                Text(
                    "当前播放位置：" + formatDurationMs(playbackPositionMs, if (durationMs <= 0L) null else durationMs),
                    modifier = Modifier.padding(
                        horizontal = MyukoTheme.paddings.huge,
                        vertical = MyukoTheme.paddings.medium,
                    ),
                    color = colorScheme.textAndIconColorSecondary,
                    style = MyukoTheme.typography.bodySmall.copy(lineHeight = 20.sp),
                )
            }
            if (skipEnabledRow) {
                VerticalSettingsCell(showDivider = true) {
                    // The shown seconds are the rounded draft bounds, so the text follows the drag
                    // live; a draft of 29.6f..90.4f shows 30 and 90. On release, finishEditing
                    // returns the final range, which is rounded and sent as IntroRange with the
                    // duration in whole seconds, or null when that is 0 or less.
                    VerticalSkipRangeEditor(
                        label = "片头时长",
                        startSeconds = skipDraft.value.start.roundToInt(),
                        endSeconds = skipDraft.value.endInclusive.roundToInt(),
                        value = skipDraft.value,
                        scale = introScale,
                        durationMs = durationMs,
                        onValueChange = skipDraft::update,
                        onValueChangeFinished = {
                            val committed = skipDraft.finishEditing()
                            onSkipConfigurationUpdate(
                                SkipConfigurationUpdate.IntroRange(
                                    committed.start.roundToInt(),
                                    committed.endInclusive.roundToInt(),
                                    (durationMs / 1000L).toInt().takeIf { it > 0 },
                                ),
                            )
                        },
                        onLocateStart = {
                            emitLocateUpdate(SkipConfigurationPoint.IntroStart, playbackPositionMs, durationMs, onSkipConfigurationUpdate)
                        },
                        onLocateEnd = {
                            emitLocateUpdate(SkipConfigurationPoint.IntroEnd, playbackPositionMs, durationMs, onSkipConfigurationUpdate)
                        },
                    )
                }
                // The outro editor mirrors the intro one, but its released range lies on the
                // end-anchored scale, so it is converted through outroRangeUpdateFromSlider with
                // durationSeconds. It has no divider because the done row follows it.
                VerticalSettingsCell(showDivider = false) {
                    VerticalSkipRangeEditor(
                        label = "片尾时长",
                        startSeconds = outroDraft.value.start.roundToInt(),
                        endSeconds = outroDraft.value.endInclusive.roundToInt(),
                        value = outroDraft.value,
                        scale = outroScale,
                        durationMs = durationMs,
                        onValueChange = outroDraft::update,
                        onValueChangeFinished = {
                            onSkipConfigurationUpdate(
                                outroRangeUpdateFromSlider(outroDraft.finishEditing(), durationSeconds),
                            )
                        },
                        onLocateStart = {
                            emitLocateUpdate(SkipConfigurationPoint.OutroStart, playbackPositionMs, durationMs, onSkipConfigurationUpdate)
                        },
                        onLocateEnd = {
                            emitLocateUpdate(SkipConfigurationPoint.OutroEnd, playbackPositionMs, durationMs, onSkipConfigurationUpdate)
                        },
                    )
                }
                // The done button calls onDismissRequest; from VerticalMoreSettingsPanel, that
                // hides the sheet with an empty follow-up action.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = MyukoTheme.paddings.huge, vertical = MyukoTheme.paddings.medium),
                    horizontalArrangement = Arrangement.End,
                ) {
                    SkipDoneButton(onDismissRequest)
                }
            }
        }
    }
}

/** Sends a locate update for [point] at the current position; does nothing while the duration is unknown. */
private fun emitLocateUpdate(
    point: SkipConfigurationPoint,
    positionMs: Long,
    durationMs: Long,
    onSkipConfigurationUpdate: (SkipConfigurationUpdate) -> Unit,
) {
    if (durationMs <= 0L) return
    // Locate buttons are enabled under the same condition as this guard, durationMs > 0L, so the
    // two agree on when locating is possible.
    val durationSeconds = durationMs / 1000L
    // The position is floored to whole seconds and clamped into 0..duration. With durationMs
    // 1_440_500 and positionMs 1_500_000, the update carries 1440 for both the point and the
    // duration, and a negative position becomes 0.
    onSkipConfigurationUpdate(
        SkipConfigurationUpdate.Locate(
            point,
            (positionMs / 1000L).coerceIn(0L, durationSeconds).toInt(),
            durationSeconds.toInt(),
        ),
    )
}

/**
 * Wraps a row at full width. When asked, it draws a 1 dp divider aligned to the bottom of the same
 * Box, so the divider overlaps the row's lower edge instead of adding height.
 */
@Composable
private fun VerticalSettingsCell(
    showDivider: Boolean,
    content: @Composable () -> Unit,
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        content()
        if (showDivider) {
            HorizontalDivider(
                modifier = Modifier.align(Alignment.BottomCenter),
                thickness = 1.dp,
                color = MyukoTheme.colorScheme.componentStroke,
            )
        }
    }
}

/**
 * Renders one range editor: the label, slider and range text, then the start and end lines, the
 * current length and the locate buttons. It holds no draft itself; drags go out through
 * onValueChange, and the caller's draft comes back in as value.
 */
@Composable
@Suppress("LongParameterList")
private fun VerticalSkipRangeEditor(
    label: String,
    startSeconds: Int,
    endSeconds: Int,
    value: ClosedFloatingPointRange<Float>,
    scale: IntRange,
    durationMs: Long,
    onValueChange: (ClosedFloatingPointRange<Float>) -> Unit,
    onValueChangeFinished: () -> Unit,
    onLocateStart: () -> Unit,
    onLocateEnd: () -> Unit,
) {
    val colorScheme = MyukoTheme.colorScheme
    // scaleMax is at least 1 and scaleMin at most scaleMax - 1, so the slider always spans at
    // least one second. A scale of 0..0 becomes 0..1, while 1140..1440 stays as it is.
    val scaleMax = scale.last.coerceAtLeast(1)
    val scaleMin = scale.first.coerceIn(0, scaleMax - 1)
    // Keeps the displayed range inside the slider scale.
    val sliderValue = value.start.coerceIn(scaleMin.toFloat(), scaleMax.toFloat())..
        value.endInclusive.coerceIn(scaleMin.toFloat(), scaleMax.toFloat())
    // A duration of zero or less is treated as unknown and passed as null to every
    // formatDurationMs call here, except the current-length line, which passes no duration.
    val knownDurationMs = if (durationMs <= 0L) null else durationMs
    // Used as the slider's accessibility state description; for a scale of 1140..1440 it formats
    // 1_140_000 ms and 1_440_000 ms.
    val scaleText = "刻度 " + formatDurationMs(scaleMin * 1000L, knownDurationMs) + "-" +
        formatDurationMs(scaleMax * 1000L, knownDurationMs)
    val startText = formatDurationMs(startSeconds * 1000L, knownDurationMs)
    val endText = formatDurationMs(endSeconds * 1000L, knownDurationMs)
    val rangeTextStyle = MyukoTheme.typography.labelLarge.copy(
        lineHeight = 16.sp,
        lineHeightStyle = SkipRangeLineHeightStyle,
    )
    val textMeasurer = rememberTextMeasurer()
    // Reserves room for the widest range text so the slider width does not jump while dragging.
    val rangeTextMinWidth = with(LocalDensity.current) {
        // The template is chosen by how formatDurationMs renders zero for this duration: more than
        // five characters selects the three-part template. The measured pixel width is converted
        // to dp with the current density.
        textMeasurer.measure(
            if (formatDurationMs(0L, knownDurationMs).length > 5) "00:00:00-00:00:00" else "00:00-00:00",
            style = rangeTextStyle,
            softWrap = false,
            maxLines = 1,
        ).size.width.toDp()
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = MyukoTheme.paddings.huge),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .semantics { contentDescription = "$label 设置行" },
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                label,
                modifier = Modifier.padding(vertical = MyukoTheme.paddings.huge),
                color = colorScheme.textAndIconColorPrimary,
                style = MyukoTheme.typography.bodyMedium.copy(
                    lineHeight = 20.sp,
                    lineHeightStyle = SkipRangeLineHeightStyle,
                ),
            )
            // The slider and its gesture layer share one Box. SkipRangeSlider draws, and
            // SkipRangeSliderInteraction, sized with matchParentSize, covers the same area to take
            // input, with the same clamped value and bounds. mergeDescendants turns the pair into
            // one accessibility node, and minimumInteractiveComponentSize enlarges a small box to
            // the Material minimum touch size.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .semantics(mergeDescendants = true) {
                        contentDescription = "$label 范围"
                        stateDescription = scaleText
                    }
                    .minimumInteractiveComponentSize(),
                contentAlignment = Alignment.Center,
            ) {
                SkipRangeSlider(
                    sliderValue,
                    true,
                    scaleMax,
                    scaleMin,
                    colorScheme.brandColor.copy(alpha = 0.36f),
                    colorScheme.componentBorder,
                    colorScheme.brandColor,
                    Modifier.fillMaxWidth(),
                )
                SkipRangeSliderInteraction(
                    sliderValue,
                    true,
                    scaleMax,
                    scaleMin,
                    onValueChange,
                    onValueChangeFinished,
                    Modifier.matchParentSize(),
                )
            }
            // The measured minimum width stops this text from shrinking as the digits change, and
            // TextAlign.End keeps it against the right edge of the reserved width.
            Text(
                "$startText-$endText",
                modifier = Modifier
                    .widthIn(min = rangeTextMinWidth)
                    .semantics { contentDescription = "$label 区间" },
                color = colorScheme.textAndIconColorPrimary,
                textAlign = TextAlign.End,
                softWrap = false,
                maxLines = 1,
                style = rangeTextStyle,
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Text(
                "开始时间：$startText",
                color = colorScheme.textAndIconColorPrimary,
                style = MyukoTheme.typography.labelLarge.copy(lineHeight = 16.sp),
            )
            Text(
                "结束时间：$endText",
                color = colorScheme.textAndIconColorPrimary,
                style = MyukoTheme.typography.labelLarge.copy(lineHeight = 16.sp),
            )
        }
        // The length is end minus start, floored at 0, so an inverted draft shows zero; 30..120
        // gives 90_000 ms. The maximum shown after it is fixed text and is not derived from the
        // scale.
        Text(
            "当前时长：" + formatDurationMs((endSeconds - startSeconds).coerceAtLeast(0) * 1000L) + "/最长05:00",
            color = colorScheme.textAndIconColorSecondary,
            style = MyukoTheme.typography.labelLarge.copy(lineHeight = 16.sp),
        )
        // The label passed here is the editor label with its trailing 时长 removed, and the buttons
        // are enabled only while the duration is known.
        SkipLocateButtonRow(
            label.removeSuffix("时长"),
            durationMs > 0L,
            onLocateStart,
            onLocateEnd,
            Modifier.padding(bottom = MyukoTheme.paddings.medium),
        )
    }
}

/**
 * FlowRow with SpaceBetween puts the icon-and-title group at the start and the selector at the
 * end. When the two do not fit on one line, the selector wraps to a new line, spaced by
 * extraSmall.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun VerticalSpeedSettingsRow(
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val paddings = MyukoTheme.paddings
    FlowRow(
        modifier = modifier
            .fillMaxWidth()
            .semantics { contentDescription = "倍速设置行" }
            .padding(vertical = paddings.extraLarge),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalArrangement = Arrangement.spacedBy(paddings.extraSmall),
        itemVerticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier.padding(start = paddings.huge),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                AppIcons.playSpeed,
                contentDescription = null,
                modifier = Modifier.size(paddings.huge),
                tint = MyukoTheme.colorScheme.textAndIconColorPrimary,
            )
            Spacer(modifier = Modifier.width(paddings.medium))
            Text(
                "倍速",
                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                style = MyukoTheme.typography.bodyMedium.copy(lineHeight = 20.sp),
            )
        }
        SegmentedSelector(
            InlineSpeedOptions.map { it.label },
            selectedIndex,
            onSelect,
            Modifier
                .padding(end = paddings.huge)
                .semantics { contentDescription = "倍速选项" },
            paddings.medium,
            paddings.extraSmall,
            true,
        )
    }
}

/**
 * Whole values drop the fraction, so 1.0f gives "1x" and 2.0f gives "2x", while 1.5f keeps Float's
 * text form and gives "1.5x".
 */
private fun inlineSpeedLabel(value: Float): String =
    if (value % 1f == 0f) "${value.toInt()}x" else "${value}x"

/**
 * State text for the 流畅/兼容 row:
 *   - "切换中…" while a render mode switch is in progress.
 *   - Otherwise "流畅" when true, "兼容" when false.
 */
internal fun renderModeStateText(streamingMode: Boolean, renderSwitchOn: Boolean): String = when {
    renderSwitchOn -> "切换中…"
    streamingMode -> "流畅"
    else -> "兼容"
}

/**
 * 片头时长 slider scale: `[0..300]` while the duration is unknown, otherwise
 * `[0..max(300, introEnd)]` capped at the duration.
 */
internal fun verticalIntroSliderScale(introEndSeconds: Int, durationSeconds: Int): IntRange {
    if (durationSeconds <= 0) return 0..300
    // With a 1440-second duration, introEnd 90 gives 0..300 and introEnd 400 gives 0..400. A
    // 200-second video gives 0..200, so the scale never runs past the end.
    return 0..maxOf(300, introEndSeconds).coerceAtMost(durationSeconds)
}

/**
 * 片尾时长 slider scale: `[0..300]` while the duration is unknown, otherwise the last
 * `max(300, outroStart)` seconds (capped at the duration) before the end.
 */
internal fun verticalOutroSliderScale(
    outroStartSecondsBeforeEnd: Int,
    durationSeconds: Int,
): IntRange {
    if (durationSeconds <= 0) return 0..300
    val sliderCap = maxOf(300, outroStartSecondsBeforeEnd).coerceAtMost(durationSeconds)
    // The range is end-anchored in absolute seconds. Duration 1440 with outroStart 90 caps at 300
    // and gives 1140..1440, and outroStart 500 gives 940..1440. Duration 200 gives 0..200, and
    // since the cap never exceeds the duration, the lower bound is never negative.
    return (durationSeconds - sliderCap)..durationSeconds
}
