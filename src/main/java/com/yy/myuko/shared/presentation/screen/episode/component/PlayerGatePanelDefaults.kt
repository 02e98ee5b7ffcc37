package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The gate panel's primary button: brand colour, or the member gradient. */
enum class GatePrimaryStyle { Brand, Member }

/** Member colours of a gate: the button gradient, its colour stops and the text on it. */
@Immutable
data class GateMemberColors(
    val brush: Brush,
    val stops: List<Color>,
    val text: Color,
)

/** The narrow gate layout that fits: its button height and whether the link still fits below. */
data class NarrowGateLayout(
    val buttonHeight: Dp,
    val showLink: Boolean,
)

/** Sizes of the player gate panel. */
object GatePanelDefaults {
    /** Panels narrower than this try the one-line narrow layout (and hide on narrow players). */
    val narrowMaxWidth = 280.dp
    val contentHorizontalMargin = 16.dp
    /** Panels lower than this put their buttons side by side. */
    val compactMaxHeight = 180.dp
    val maxContentWidth = 320.dp
    val titleGap = 16.dp
    val buttonGap = 12.dp
    val linkGap = 8.dp
    /** Title, button and link gaps of the narrow layout. */
    val narrowGap = 8.dp
    val primaryHeight = 40.dp
    val narrowMinButtonHeight = 32.dp
    val primaryHorizontalPadding = 24.dp
    val pillHorizontalPadding = 16.dp
    val pillVerticalPadding = 6.dp
    /** The link's minimum height (GateTextLink's own minimum). */
    val linkMinHeight = 32.dp
    val linkColor = Color.White.copy(alpha = 0.7f)
}
