/*
 * Draws image placeholders. There is a static block with an optional centred glyph, an animated
 * shimmer sweep, and a canvas-drawn "no image" frame. Composition locals let callers turn off
 * animation, the glyph and the label, or reserve a bottom inset. In the shimmer, a progress State
 * is chosen by policy. drawWithCache builds the gradient only when the size changes. Each frame
 * reads progress, turns it into a band start X, and paints the band shifted to that X over the
 * base colour.
 */
package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay

/**
 * Draws EmptyImageGlyph tinted to one colour; the null content description leaves it out of
 * accessibility announcements.
 */
@Composable
private fun EmptyTvGlyph(
    color: Color,
    modifier: Modifier = Modifier,
) {
    Image(
        EmptyImageGlyph,
        contentDescription = null,
        colorFilter = ColorFilter.tint(color),
        modifier = modifier,
    )
}

/**
 * When false, ImageShimmer uses a fixed progress of 1f, so only the static base colour is painted.
 */
val LocalLoadingAnimationsEnabled = compositionLocalOf { true }
/**
 * Read by NoImagePlaceholder and clamped there to between zero and half the available height.
 */
val LocalNoImagePlaceholderBottomInset = compositionLocalOf<Dp> { 0.dp }
/**
 * When false, ImagePlaceholder neither tracks its size nor shows the glyph.
 */
private val LocalImagePlaceholderGlyphEnabled = compositionLocalOf { true }
/**
 * A container whose smaller side is below this shows no glyph; for example, a 40dp square stays
 * blank.
 */
private val IMAGE_PLACEHOLDER_GLYPH_MIN_SIDE = 48.dp
/**
 * Read by NoImagePlaceholder, which also needs at least 72dp width and 56dp usable height before
 * it shows the label.
 */
val LocalNoImagePlaceholderLabelEnabled = compositionLocalOf { true }

/**
 * 海报骨架：同色静态背景，容器足够大时在中央显示空图标。
 */
@Composable
fun ImagePlaceholder(modifier: Modifier = Modifier) {
    val isDark = isSkeletonDark()
    val glyphEnabled = LocalImagePlaceholderGlyphEnabled.current
    // Holds the smaller container side in pixels. It starts at 0, so the first frame has no glyph
    // until onSizeChanged writes a value and triggers recomposition.
    val containerSide = remember { mutableIntStateOf(0) }
    val density = LocalDensity.current
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(SkeletonColors.block(isDark))
            .then(
                if (glyphEnabled) {
                    Modifier.onSizeChanged { size ->
                        containerSide.intValue = minOf(size.width, size.height)
                    }
                } else {
                    Modifier
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Pixels are converted to dp with the current density. A 200×120dp box gives 120dp, which
        // passes the 48dp minimum; the glyph is then 120×0.24 = 28.8dp, while 300dp gives 72dp,
        // clamped to 40dp.
        val side = with(density) { containerSide.intValue.toDp() }
        if (glyphEnabled && side >= IMAGE_PLACEHOLDER_GLYPH_MIN_SIDE) {
            EmptyTvGlyph(
                color = SkeletonColors.glyph(isDark),
                modifier = Modifier
                    .size((side * 0.24f).coerceIn(18.dp, 40.dp))
                    .testTag("image-placeholder-glyph"),
            )
        }
    }
}

/**
 * 扫光骨架。[ImageShimmerPolicy.Continuous] 无限循环扫光，其他策略先扫两次再间歇扫光；
 * 关闭加载动画时只绘制静态底色。
 */
@Composable
fun ImageShimmer(
    modifier: Modifier = Modifier,
    policy: ImageShimmerPolicy = ImageShimmerPolicy.Continuous,
) {
    val canAnimate = LocalLoadingAnimationsEnabled.current
    // With animations off, progress is a fixed 1f, which the draw step treats as finished, so only
    // the base colour fills the box.
    val progressState: State<Float> = if (!canAnimate) {
        remember { mutableFloatStateOf(1f) }
    } else if (policy == ImageShimmerPolicy.Continuous) {
        continuousShimmerProgress()
    } else {
        limitedThenIntermittentShimmerProgress()
    }
    val isDark = isSkeletonDark()
    // In light mode, base and highlight are literal colours; dark mode takes them from
    // SkeletonColors and the precomputed dark highlight.
    val base = if (isDark) SkeletonColors.blockDark else Color(0xFFC9CFD8)
    val highlight = if (isDark) ImageShimmerDarkHighlight else Color(0xFFF5F8FC)
    Box(
        modifier = modifier
            .fillMaxSize()
            .drawWithCache {
                // 渐变只在尺寸变化时重建，每帧只读取进度。
                val bandWidth = size.width * 0.45f
                // The brush is rebuilt only when the size changes. Its gradient runs diagonally
                // across a box bandWidth wide and the full height.
                val band = imageShimmerBandBrush(bandWidth, size.height, base, highlight)
                onDrawBehind {
                    drawRect(color = base)
                    // Progress is read inside the draw lambda, so each animation frame only
                    // redraws and does not recompose.
                    val progress = progressState.value
                    // At progress 1 the band would start at x = width, fully off the right edge,
                    // so drawing it is skipped.
                    if (progress >= 1f) return@onDrawBehind
                    // For width 200 the band is 90 wide; at progress 0.5 the start is 290×0.5−90 =
                    // 55.
                    drawImageShimmerBand(band, imageShimmerStartX(size.width, bandWidth, progress))
                }
            },
    )
}

/**
 * Moves linearly from 0 to 1 over 1100ms, then jumps back to 0 and repeats with no pause.
 */
@Composable
private fun continuousShimmerProgress(): State<Float> =
    rememberInfiniteTransition(label = "ImageShimmer").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1100, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "ImageShimmerProgress",
    )

@Composable
private fun limitedThenIntermittentShimmerProgress(): State<Float> {
    // The Animatable is remembered, and the effect is keyed on it, so the sweep loop starts once
    // and is cancelled when this leaves composition.
    val progress = remember { Animatable(0f) }
    LaunchedEffect(progress) {
        // Snapping to 0 first makes every sweep start just off the left edge, even after the
        // previous one ended at 1.
        suspend fun sweepOnce() {
            progress.snapTo(0f)
            progress.animateTo(1f, tween(durationMillis = 1100, easing = LinearEasing))
        }
        // There are two back-to-back sweeps, about 2200ms in total. After that, each sweep follows
        // 1900ms of idle time, during which progress rests at 1 and the band is hidden.
        repeat(2) { sweepOnce() }
        val idleMillis = 1900L
        val intermittent: suspend () -> Unit = {
            while (true) {
                delay(idleMillis)
                sweepOnce()
            }
        }
        // 测试环境可通过 InfiniteAnimationPolicy 接管无限动画。
        val policy = currentCoroutineContext()[InfiniteAnimationPolicy]
        if (policy != null) {
            policy.onInfiniteOperation(intermittent)
        } else {
            intermittent()
        }
    }
    // Exposes the Animatable as read-only State for the draw lambda.
    return progress.asState()
}

/**
 * Base colour holds until 40% of the gradient, peaks as the highlight at 50%, and returns to base
 * by 60%. The stripe therefore sits at the midpoint of the diagonal from the origin to (bandWidth,
 * bandHeight).
 */
fun imageShimmerBandBrush(
    bandWidth: Float,
    bandHeight: Float,
    base: Color,
    highlight: Color,
): Brush = Brush.linearGradient(
    0f to base,
    0.4f to base,
    0.5f to highlight,
    0.6f to base,
    1f to base,
    start = Offset.Zero,
    end = Offset(bandWidth, bandHeight),
)

/**
 * 扫光带起点：progress=0 时为 -bandWidth（刚好在画面左侧外），progress=1 时为 width。
 */
fun imageShimmerStartX(width: Float, bandWidth: Float, progress: Float): Float =
    (width + bandWidth) * progress - bandWidth

/**
 * 把扫光带平移到 startX 处绘制，覆盖整个画面尺寸。
 */
fun DrawScope.drawImageShimmerBand(
    band: Brush,
    startX: Float,
) {
    // The canvas is shifted by startX, and the rect is then placed at −startX. The rect still
    // covers the original area, but the gradient, fixed in local coordinates, moves right by
    // startX.
    drawContext.transform.translate(left = startX, top = 0f)
    // The finally block undoes the translation even if drawing throws, so later drawing in this
    // scope is not shifted.
    try {
        drawRect(
            brush = band,
            topLeft = Offset(-startX, 0f),
            size = size,
        )
    } finally {
        drawContext.transform.translate(left = -startX, top = -0f)
    }
}

/**
 * 无图占位。
 */
@Composable
fun NoImagePlaceholder(modifier: Modifier = Modifier) {
    val isDark = LocalActualDarkMode.current == ActualDarkMode.Dark
    val background = SkeletonColors.block(isDark)
    val outline = Color(if (isDark) 0xFF565C66 else 0xFFC2C8D1)
    val label = Color(if (isDark) 0xFF787E88 else 0xFF9BA1AB)
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .background(background),
        contentAlignment = Alignment.Center,
    ) {
        // For example, a 100dp height with a 70dp inset clamps to 50dp, leaving 50dp usable.
        val safeBottomInset =
            LocalNoImagePlaceholderBottomInset.current.coerceIn(0.dp, maxHeight / 2)
        val safeHeight = maxHeight - safeBottomInset
        val showLabel = LocalNoImagePlaceholderLabelEnabled.current &&
            maxWidth >= 72.dp && safeHeight >= 56.dp
        // This is 32% of the smaller of width and usable height, kept between 18dp and 40dp. A
        // 120×80dp area gives 80×0.32 = 25.6dp.
        val glyphSize = (minOf(maxWidth, safeHeight) * 0.32f).coerceIn(18.dp, 40.dp)
        // Bottom padding equal to the inset keeps the content centred within the area above the
        // inset.
        Column(
            modifier = Modifier.padding(bottom = safeBottomInset),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The frame is inset by half the stroke width so the stroke stays inside the canvas.
            // The stroke is 7% of the width, at least 1px.
            Canvas(
                modifier = Modifier
                    .size(glyphSize)
                    .testTag("no-image-placeholder-glyph"),
                onDraw = {
                    val w = size.width
                    val h = size.height
                    val stroke = Stroke(width = (w * 0.07f).coerceAtLeast(1f))
                    drawRoundRect(
                        color = outline,
                        topLeft = Offset(stroke.width / 2f, stroke.width / 2f),
                        size = Size(w - stroke.width, h - stroke.width),
                        cornerRadius = CornerRadius(w * 0.16f, w * 0.16f),
                        style = stroke,
                    )
                    drawCircle(
                        color = outline,
                        center = Offset(w * 0.34f, h * 0.34f),
                        radius = w * 0.085f,
                    )
                    drawPath(
                        path = Path().apply {
                            // The points, given as fractions of the canvas, form a closed outline
                            // that drawPath fills, since no style is passed.
                            moveTo(w * 0.16f, h * 0.80f)
                            lineTo(w * 0.42f, h * 0.50f)
                            lineTo(w * 0.58f, h * 0.66f)
                            lineTo(w * 0.71f, h * 0.53f)
                            lineTo(w * 0.86f, h * 0.80f)
                            close()
                        },
                        color = outline,
                    )
                },
            )
            // The spacer and text appear only when width and usable height both pass the label
            // thresholds and the label local is enabled.
            if (showLabel) {
                Spacer(Modifier.height(6.dp))
                Text(
                    text = "暂无图片",
                    color = label,
                    textAlign = TextAlign.Center,
                    style = MyukoTheme.typography.labelSmall,
                )
            }
        }
    }
}

/**
 * White at 12% alpha is composited over blockDark once, giving a single opaque colour for the dark
 * band's highlight.
 */
private val ImageShimmerDarkHighlight = Color.White.copy(alpha = 0.12f).compositeOver(SkeletonColors.blockDark)
