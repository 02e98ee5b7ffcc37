/*
 * Draws the player panel's episode cells and marks the playing episode with an animated audio
 * wave. EpisodeItem maps its playing, VIP and list flags onto EpisodeCellBase, which lays a cell
 * out as a list row, a grid cell or a chip, and uses MemberEpisodeCell for the VIP tag. In list
 * form the wave goes into the cell's leading slot, and in the other forms it goes into the overlay
 * slot. AudioWaveAnimation picks a progress source and hands it either to a drawer that paints
 * every bar on one canvas or to a row of boxes: a fixed value when LocalEpisodeIsPlaying is false,
 * a per-frame coroutine, or an infinite transition. Both drawers take bar heights from
 * audioWaveHeightFraction. The canvas drawer also computes bar positions with audioWaveRowGeometry
 * while measuring and reuses them when drawing.
 */
package com.yy.myuko.shared.presentation.screen.episode.player.panel

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.roundToInt
import kotlin.math.sin

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.data.perf.PerfWaveDrawSwitch
import com.yy.myuko.shared.data.perf.PerfWaveLowFpsSwitch
import com.yy.myuko.shared.presentation.membership.rememberEntryMembershipLabel
import com.yy.myuko.shared.presentation.membership.theme.rememberEntryMemberColors
import com.yy.myuko.shared.presentation.membership.theme.toHorizontalBrush
import com.yy.myuko.shared.presentation.widget.SingleText

// 当前剧集是否正在播放
val LocalEpisodeIsPlaying: ProvidableCompositionLocal<Boolean> = compositionLocalOf { true }

/**
 * Gap between adjacent bars. It serves as the Row spacing in the box-per-bar path and as the pixel
 * spacing passed to audioWaveRowGeometry, so both paths space the bars equally.
 */
private val AudioWaveBarSpacing = 1.5f.dp

/**
 * 音频律动动画：[barCount] 根圆角条按错相正弦起伏，高度比例在 [minFraction]..1 之间，
 * 一个周期为 [durationMillis] 毫秒。
 */
@Composable
fun AudioWaveAnimation(
    color: Color,
    modifier: Modifier = Modifier,
    barCount: Int = 4,
    barWidth: Dp = 1.5f.dp,
    barHeight: Dp = 10.dp,
    minFraction: Float = 0.4f,
    durationMillis: Int = 1000,
) {
    // LocalEpisodeIsPlaying defaults to true, so the bars animate unless an ancestor provides
    // false. Because this check comes first, a paused episode creates no transition or frame loop.
    if (!LocalEpisodeIsPlaying.current) {
        // 未在播放：以固定进度静态绘制
        AudioWaveCompositionProbe.onComposed?.let { onComposed -> SideEffect(onComposed) }
        // At progress 0.25 the sine peaks for bar 0. With the default 4 bars and minFraction 0.4
        // the heights come out as 1.0, 0.85, 0.55 and 0.4 of the bar height, a fixed descending
        // shape.
        val still = remember { mutableFloatStateOf(0.25f) }
        AudioWaveBars(still, color, modifier, barCount, barWidth, barHeight, minFraction)
        return
    }
    // This path needs both switches. With only PerfWaveDrawSwitch on, the infinite transition
    // below feeds the canvas drawer instead.
    if (PerfWaveDrawSwitch.active && PerfWaveLowFpsSwitch.active) {
        // 低帧率模式：由协程推进进度
        AudioWaveCompositionProbe.onComposed?.let { onComposed -> SideEffect(onComposed) }
        // Progress comes from a state that a coroutine writes once per frame, not from an
        // animation clock.
        AudioWaveBars(
            rememberSteppedWaveProgress(durationMillis),
            color, modifier, barCount, barWidth, barHeight, minFraction,
        )
        return
    }
    // A linear tween with Restart climbs from 0 to 1 once per durationMillis and then jumps back
    // to 0. The jump is invisible because the sine in audioWaveHeightFraction has the same value
    // at 0 and at 1.
    val progress = rememberInfiniteTransition(label = "WaveTransition")
        .animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = durationMillis, easing = LinearEasing),
                repeatMode = RepeatMode.Restart,
            ),
            label = "WaveProgress",
        )
    // When the probe's onComposed callback is set, SideEffect runs it after each applied
    // composition. Every branch registers it exactly once.
    AudioWaveCompositionProbe.onComposed?.let { onComposed -> SideEffect(onComposed) }
    // The canvas drawer reads progress only while drawing, so each animation frame just redraws.
    // The Row below reads progress.value during composition, so every frame recomposes it.
    if (PerfWaveDrawSwitch.active) {
        AudioWaveBars(progress, color, modifier, barCount, barWidth, barHeight, minFraction)
        return
    }
    // 每根条一个 Box 的实现
    Row(modifier = modifier.height(barHeight).wrapContentWidth(), horizontalArrangement = Arrangement.spacedBy(AudioWaveBarSpacing), verticalAlignment = Alignment.CenterVertically) {
        // One box per bar. fillMaxHeight takes the bar's fraction of the Row's barHeight, the Row
        // centers it vertically, and CircleShape rounds its ends.
        for (i in 0 until barCount) {
            Box(
                modifier = Modifier.width(barWidth).fillMaxHeight(audioWaveHeightFraction(progress.value, i, barCount, minFraction)).background(color, CircleShape),
            )
        }
    }
}

// 单个 Spacer 内用 drawBehind 画出所有条
@Composable
private fun AudioWaveBars(
    progress: State<Float>, color: Color, modifier: Modifier,
    barCount: Int, barWidth: Dp, barHeight: Dp, minFraction: Float,
) {
    // 测量时算出的条几何，供绘制阶段使用
    val geom = remember { arrayOfNulls<AudioWaveRowGeometry>(1) }
    // The Spacer has no content. The layout step sizes it from the bar geometry and drawBehind
    // paints each bar, so the whole wave is a single layout node whatever the bar count.
    Spacer(
        modifier = modifier
            .height(barHeight)
            .wrapContentWidth()
            .layout { measurable, constraints ->
                val maxW = if (constraints.hasBoundedWidth) constraints.maxWidth else Int.MAX_VALUE
                // An unbounded width becomes Int.MAX_VALUE, so no bar is truncated. For example,
                // 3px bars with 2px spacing and 4 bars give a width of 18.
                val g = audioWaveRowGeometry(maxW, barWidth.roundToPx(), AudioWaveBarSpacing.roundToPx(), barCount)
                // The geometry is kept in the one-slot array so drawBehind, which runs after this
                // measure pass, reads the same positions. The array is not state, so writing to it
                // triggers no recomposition.
                geom[0] = g
                val w = constraints.constrainWidth(g.width)
                // A bounded incoming height is used in full. barHeight sets the height only when
                // the incoming height is unbounded.
                val h = if (constraints.hasBoundedHeight) constraints.maxHeight else constraints.constrainHeight(barHeight.roundToPx())
                // Fixed constraints force the Spacer to exactly w by h.
                val p = measurable.measure(Constraints.fixed(w, h))
                layout(w, h) { p.place(0, 0) }
            }
            .drawBehind {
                AudioWaveCompositionProbe.onDrawn?.invoke()
                // Until the first measure pass has run the slot is null, and nothing is drawn.
                val g = geom[0] ?: return@drawBehind
                val targetH = size.height.roundToInt()
                // Reading progress inside the draw scope makes only this lambda re-run when
                // progress changes, with no recomposition or re-measure.
                val progressValue = progress.value
                for (i in 0 until barCount) {
                    // Bar height in whole pixels, clamped to the canvas. A 30px canvas and
                    // fraction 0.4 give 12px.
                    val hPx = (audioWaveHeightFraction(progressValue, i, barCount, minFraction) * targetH)
                        .roundToInt()
                        .coerceIn(0, targetH)
                    // Centers the bar vertically. With the 30px canvas and 12px bar, y is 9.
                    val y = ((targetH - hPx) / 2f).roundToInt()
                    val w = g.widths[i]
                    // Bars cut to zero width by audioWaveRowGeometry, or rounded to zero height,
                    // are skipped.
                    if (w <= 0 || hPx <= 0) continue
                    // RTL 时从右侧镜像排列
                    val x = if (layoutDirection == LayoutDirection.Rtl) size.width.roundToInt() - g.xs[i] - w else g.xs[i]
                    // A corner radius of half the shorter side turns each rect into a pill,
                    // matching the CircleShape boxes of the Row path.
                    drawRoundRect(
                        color = color,
                        topLeft = Offset(x.toFloat(), y.toFloat()),
                        size = Size(w.toFloat(), hPx.toFloat()),
                        cornerRadius = CornerRadius(minOf(w, hPx) / 2f),
                    )
                }
            },
    )
}

// 按帧推进 0→1 循环的进度
@Composable
private fun rememberSteppedWaveProgress(durationMillis: Int): State<Float> =
    remember { mutableFloatStateOf(0f) }.also { progress ->
        LaunchedEffect(durationMillis) {
            // Clamped to at least 1 so the modulo below never divides by zero.
            val period = durationMillis.coerceAtLeast(1)
            // The first frame's timestamp is the zero point. Each restart, whether from a new
            // durationMillis or from re-entering composition, therefore begins at progress 0.
            val startMillis = withFrameMillis { it }
            while (true) {
                // withFrameMillis suspends until the next frame, so the loop writes at most once
                // per frame. The loop stops when the effect is cancelled.
                val elapsedMillis = withFrameMillis { it } - startMillis
                // Wraps elapsed time into 0..1. With a 1000ms period and 2350ms elapsed, progress
                // is 0.35.
                progress.floatValue = (elapsedMillis % period).toFloat() / period
            }
        }
    }

/**
 * 剧集 Cell 基组件，按 [mode] 以列表、Grid 或 Chip 形式展示。
 * @param label 剧集号
 * @param modifier Modifier
 * @param isActive 是否选中
 * @param style 文字样式
 * @param isVip 是否会员剧集
 * @param onClick 点击事件回调
 */
@Composable
fun EpisodeCellBase(
    label: String,
    modifier: Modifier = Modifier,
    isList: Boolean = false,
    mode: EpisodeCellLayoutMode = if (isList) EpisodeCellLayoutMode.List else EpisodeCellLayoutMode.Grid,
    isActive: Boolean = false,
    activeBackground: Color = Color.White.copy(alpha = 0.16f),
    inactiveBackground: Color = Color.White.copy(alpha = 0.16f),
    activeTextColor: Color = MyukoTheme.colorScheme.brandColor,
    inactiveTextColor: Color = Color.White.copy(alpha = 0.66f),
    style: TextStyle = MyukoTheme.typography.bodyMedium,
    isVip: Boolean = false,
    memberLabel: String? = null,
    bordered: Boolean = false,
    onClick: () -> Unit,
    overlay: (@Composable BoxScope.() -> Unit)? = null,
    statusPosition: EpisodeCellStatusPosition = EpisodeCellStatusPosition.Start,
    leading: @Composable (RowScope.() -> Unit)? = null,
    status: @Composable (() -> Unit)? = null,
) {
    val backgroundColor = if (isActive) activeBackground else inactiveBackground
    // 仅选中且需要描边时显示边框
    val borderWidth = if (isActive && bordered) 1.dp else 0.dp
    val borderColor = if (isActive && bordered) MyukoTheme.colorScheme.brandColor else Color.Transparent
    // 会员标签：优先传入的文案，其次会员目录文案，最后回退为 "VIP"
    val vipLabel = if (isVip) (memberLabel ?: rememberEntryMembershipLabel() ?: "VIP") else ""
    val labelColor = if (isActive) activeTextColor else inactiveTextColor

    // List mode builds a full-width row in this order: optional leading content, the label filling
    // the leftover width, then the VIP tag. Grid and Chip share the box branch below.
    if (mode == EpisodeCellLayoutMode.List) {
        // The click has no indication, so a tap shows no ripple. The interaction source is
        // remembered, so it stays the same across recompositions.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .background(backgroundColor, MyukoTheme.shapes.small)
                .border(borderWidth, borderColor, MyukoTheme.shapes.small)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
                .padding(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.medium),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // leading receives this RowScope, so it can use weights and alignment like the
                // other row children.
                leading?.invoke(this)

                // The label's weight(1f) takes the row's leftover width. While active,
                // basicMarquee keeps scrolling the text whenever it overflows that width.
                SingleText(
                    text = label,
                    modifier = if (isActive) Modifier.weight(1f).basicMarquee(iterations = Int.MAX_VALUE) else Modifier.weight(1f),
                    color = labelColor,
                    style = style,
                )
                if (isVip) {
                    Spacer(Modifier.width(MyukoTheme.paddings.small))
                    // fill = false lets the tag shrink below its weighted share without stretching
                    // to fill it, and the 160dp cap bounds it.
                    MemberEpisodeCell(text = vipLabel, modifier = Modifier.weight(1f, fill = false).widthIn(max = 160.dp))
                }
            }
        }
    } else {
        // Grid cells fill the width the parent gives them, while chips wrap their content. Both
        // are at least 48dp in each direction and at most 160dp wide.
        Box(
            modifier = (if (mode == EpisodeCellLayoutMode.Grid) modifier.fillMaxWidth() else modifier)
                .sizeIn(minWidth = 48.dp, minHeight = 48.dp, maxWidth = 160.dp)
                .background(backgroundColor, MyukoTheme.shapes.small)
                .border(borderWidth, borderColor, MyukoTheme.shapes.small)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick),
            contentAlignment = Alignment.TopStart,
        ) {
            // The label and the optional status row are centered in the box. Chips get the larger
            // horizontal padding.
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(
                        horizontal = if (mode == EpisodeCellLayoutMode.Chip) {
                            MyukoTheme.paddings.large
                        } else {
                            MyukoTheme.paddings.small
                        },
                        vertical = MyukoTheme.paddings.small,
                    ),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                SingleText(
                    text = label,
                    modifier = if (isActive) Modifier.basicMarquee(iterations = Int.MAX_VALUE) else Modifier,
                    color = labelColor,
                    style = style,
                )
                // With a status slot, the VIP tag (outside Chip mode) sits beside the status on
                // the side chosen by statusPosition. Without one, the tag goes under the label
                // further below.
                if (status != null) {
                    Row(
                        modifier = (if (mode == EpisodeCellLayoutMode.Grid) Modifier.fillMaxWidth() else Modifier)
                            .widthIn(max = 160.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = if (statusPosition == EpisodeCellStatusPosition.Start) {
                            Arrangement.Start
                        } else {
                            Arrangement.End
                        },
                    ) {
                        if (statusPosition == EpisodeCellStatusPosition.Start) {
                            status()
                            // weight(1f) gives the tag whatever width the status leaves. Chips
                            // skip it here because they carry the tag in their corner.
                            if (isVip && mode != EpisodeCellLayoutMode.Chip) {
                                Spacer(Modifier.width(MyukoTheme.paddings.extraSmall))
                                MemberEpisodeCell(
                                    text = vipLabel,
                                    modifier = Modifier.weight(1f).widthIn(max = 160.dp),
                                )
                            }
                        }
                        if (statusPosition == EpisodeCellStatusPosition.End) {
                            // For End the order is reversed: tag, then spacer, then the status at
                            // the far end.
                            if (isVip && mode != EpisodeCellLayoutMode.Chip) {
                                MemberEpisodeCell(
                                    text = vipLabel,
                                    modifier = Modifier.weight(1f).widthIn(max = 160.dp),
                                )
                                Spacer(Modifier.width(MyukoTheme.paddings.extraSmall))
                            }
                            status()
                        }
                    }
                }
                // Covers VIP cells that have no status slot. Chips are excluded because their tag
                // is placed at the top-end corner.
                if (status == null && mode != EpisodeCellLayoutMode.Chip && isVip) {
                    MemberEpisodeCell(text = vipLabel, modifier = Modifier.widthIn(max = 160.dp))
                }
            }
            // The overlay is added after the column, so it draws over the label. EpisodeItem uses
            // it for the wave marker.
            overlay?.invoke(this)
            // Chip 模式下会员标签放在右上角
            if (mode == EpisodeCellLayoutMode.Chip && isVip) {
                // Added last in the box, so the corner tag draws above both the content and the
                // overlay.
                MemberEpisodeCell(text = vipLabel, modifier = Modifier.align(Alignment.TopEnd).widthIn(max = 160.dp))
            }
        }
    }
}

/**
 * 剧集 Item
 * @param label 剧集号
 * @param isVip 是否会员剧集
 * @param isList 是否列表形式
 * @param isPlaying 是否正在播放
 * @param bordered 选中时是否显示描边
 * @param onClick 点击事件回调
 */
@Composable
fun EpisodeItem(
    label: String,
    isVip: Boolean = false,
    isList: Boolean = false,
    isPlaying: Boolean = false,
    activeBackground: Color = Color.White.copy(alpha = 0.16f),
    inactiveBackground: Color = Color.White.copy(alpha = 0.16f),
    activeTextColor: Color = MyukoTheme.colorScheme.brandColor,
    inactiveTextColor: Color = Color.White.copy(alpha = 0.66f),
    bordered: Boolean = false,
    onClick: () -> Unit,
) {
    // isPlaying drives the active look, and the mode follows isList (List or Grid), so this path
    // never yields a chip. No status slot is passed, so a VIP grid cell shows its tag below the
    // label.
    EpisodeCellBase(
        label = label,
        isList = isList,
        isActive = isPlaying,
        activeBackground = activeBackground,
        inactiveBackground = inactiveBackground,
        activeTextColor = activeTextColor,
        inactiveTextColor = inactiveTextColor,
        isVip = isVip,
        bordered = bordered,
        onClick = onClick,
        overlay = {
            if (isPlaying && !isList) {
                // In grid form the wave is pinned to the cell's bottom-start corner inside a 12dp
                // square, drawn over the label.
                AudioWaveAnimation(
                    color = MyukoTheme.colorScheme.brandColor,
                    modifier = Modifier.align(Alignment.BottomStart).padding(
                        start = MyukoTheme.paddings.extraSmall,
                        bottom = MyukoTheme.paddings.extraSmall
                    ).size(12.dp),
                )
            }
        },
        leading = if (isPlaying && isList) {
            {
                // In list form the wave precedes the label inside the row, at its default bar
                // height.
                AudioWaveAnimation(
                    color = MyukoTheme.colorScheme.brandColor,
                    modifier = Modifier.padding(end = MyukoTheme.paddings.small),
                )
            }
        } else null,
    )
}

/**
 * 会员标签：有会员配色时使用渐变背景与对应文字色，否则使用品牌色背景。
 */
@Composable
fun MemberEpisodeCell(
    text: String,
    modifier: Modifier = Modifier,
) {
    val colors = rememberEntryMemberColors()
    // The brush is rebuilt only when the member colors change. If either the colors or their
    // border color is null, the brush is null and the background falls back to a solid brand
    // color.
    val memberGradient = remember(colors) {
        colors?.buttonIconLabelBorder?.let { toHorizontalBrush(it) }
    }

    Box(
        modifier = modifier.clip(MyukoTheme.shapes.small)
            .background(memberGradient ?: SolidColor(MyukoTheme.colorScheme.brandColor))
            .padding(
                horizontal = MyukoTheme.paddings.small,
                vertical = MyukoTheme.paddings.extraSmall / 2,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Text color follows the member palette when one exists, otherwise the theme's anti color.
        // Text runs to at most two lines, then ends with an ellipsis.
        SingleText(
            text = text,
            color = colors?.textButtonPrimary
                ?: MyukoTheme.colorScheme.textAndIconColorAnti,
            style = MyukoTheme.typography.labelSmall,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = true,
            maxLines = 2,
        )
    }
}

/**
 * 第 [index] 条（共 [barCount] 条）在当前 [progress]（0→1 循环）下的高度比例（minFraction..1）。
 * 各条按正弦起伏，相邻条相位差 π/(barCount-1)。
 */
internal fun audioWaveHeightFraction(progress: Float, index: Int, barCount: Int, minFraction: Float): Float =
    (minFraction + (1f - minFraction) * ((sin(progress * 2 * PI + PI / (barCount - 1) * index).toFloat() + 1f) / 2f))

// 在 maxWidth 内依次放置各条：宽度与间距按剩余空间截断，xs 按完整条宽加间距累计
internal fun audioWaveRowGeometry(maxWidth: Int, barWidth: Int, spacing: Int, barCount: Int): AudioWaveRowGeometry {
    // The first pass walks left to right, giving each bar its full width and trailing gap only as
    // far as maxWidth allows. cursor tracks the running right edge, including the last gap.
    val widths = IntArray(barCount)
    var cursor = 0
    var gap = 0
    for (i in 0 until barCount) {
        val remaining = maxWidth - cursor
        // Once cursor reaches maxWidth, remaining is zero and every later bar gets width 0.
        val width = barWidth.coerceAtMost(remaining.coerceAtLeast(0))
        // The gap after a bar is cut to the width that remains. The last gap is kept so it can be
        // subtracted from the total.
        gap = spacing.coerceAtMost((remaining - width).coerceAtLeast(0))
        cursor += width + gap
        widths[i] = width
    }
    // The second pass places bars in steps of full bar width plus spacing, whatever the
    // truncation. Zero-width bars still get positions, which drawBehind then skips.
    val xs = IntArray(barCount)
    var x = 0
    for (i in 0 until barCount) {
        xs[i] = x
        x += widths[i] + spacing
    }
    // Example: maxWidth 10, bar 3, spacing 2 and 4 bars give widths 3,3,0,0, xs 0,5,10,15 and
    // width 10, because the gap subtracted is the 0 of a truncated bar. Unbounded, the same bars
    // give 20 minus 2, which is 18. With no bars the width is 0.
    return AudioWaveRowGeometry(xs, widths, (cursor - gap).coerceAtLeast(0))
}
