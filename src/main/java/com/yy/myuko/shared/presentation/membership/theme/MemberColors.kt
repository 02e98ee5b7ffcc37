package com.yy.myuko.shared.presentation.membership.theme

import androidx.compose.foundation.background
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The palette of one membership level: solid colours for buttons, text buttons and labels, and
 * gradient stops (left to right) for icon/label borders, icon tints and container backgrounds.
 */
@Immutable
data class MemberColors(
    val buttonBg: Color,
    val buttonText: Color,
    val buttonText2: Color,
    val textButtonPrimary: Color,
    val textButtonSecondary: Color,
    val bg1: Color,
    val labelBg: Color,
    val buttonIconLabelBorder: List<Color>,
    val textIcon: List<Color>,
    val borderContainerBg: List<Color>,
)

/** Main text on the dark member card. */
val MemberColors.onDarkCardPrimary: Color get() = textButtonPrimary

/** Secondary text on the dark member card. */
val MemberColors.onDarkCardSecondary: Color get() = textButtonSecondary

/** Left-to-right gradient of the stops; one stop gives a solid colour, none a transparent one. */
fun List<Color>.toHorizontalBrush(): Brush = when (size) {
    0 -> Brush.horizontalGradient(listOf(Color.Transparent, Color.Transparent))
    1 -> Brush.horizontalGradient(listOf(first(), first()))
    else -> Brush.horizontalGradient(this)
}

/** Top-to-bottom gradient of the stops, on the same rules as [toHorizontalBrush]. */
fun List<Color>.toVerticalBrush(): Brush = when (size) {
    0 -> Brush.verticalGradient(listOf(Color.Transparent, Color.Transparent))
    1 -> Brush.verticalGradient(listOf(first(), first()))
    else -> Brush.verticalGradient(this)
}

@JvmName("horizontalBrushOf")
fun toHorizontalBrush(colors: List<Color>): Brush = colors.toHorizontalBrush()

@JvmName("verticalBrushOf")
fun toVerticalBrush(colors: List<Color>): Brush = colors.toVerticalBrush()

/** The dark member card: the container gradient of the level. */
fun Modifier.memberDarkCardBackground(colors: MemberColors): Modifier =
    background(colors.borderContainerBg.toHorizontalBrush())

@JvmName("memberDarkCardBackgroundOf")
fun memberDarkCardBackground(modifier: Modifier, colors: MemberColors): Modifier =
    modifier.memberDarkCardBackground(colors)
