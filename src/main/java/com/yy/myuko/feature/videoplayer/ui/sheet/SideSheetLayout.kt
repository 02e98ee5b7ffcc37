/*
 * Draws a side sheet at the end of a full-screen box, sizes it from the available width, and can
 * leave a gap below it. The backdrop gradient is painted in one of two ways: as the sheet column's
 * own background, or, when a bottom gap is set, as a separate layer behind the sheet whose lower
 * edge fades out so whatever lies under the gap shows through. Taps outside the sheet reach a
 * full-screen clickable box that calls onDismissRequest, and an empty click handler on the sheet
 * keeps taps inside it from reaching that box. The header row animates with contentVisible, and
 * content always follows it.
 */
package com.yy.myuko.feature.videoplayer.ui.sheet

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.provider.ProvideTextStyleContentColor

/**
 * Side sheet anchored to the top end of the screen, with an optional header row (leading, title and
 * action slots) and a backdrop that can call [onDismissRequest] when tapped.
 */
@Composable
fun SideSheetLayout(
    contentVisible: Boolean = false,
    titleContent: @Composable () -> Unit = {},
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = Color.Transparent,
    leadingContent: @Composable () -> Unit = {},
    actionContent: @Composable () -> Unit = {},
    dismissOnBackdrop: Boolean = true,
    bottomGap: Dp = 0.dp,
    accentBrush: Brush? = null,
    content: @Composable () -> Unit,
) {
    // Only a positive bottomGap switches to the two-layer path; zero or a negative value keeps the
    // backdrop on the sheet itself.
    val hasBottomGap = bottomGap > 0.dp

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // maxWidth from BoxWithConstraints sizes both the backdrop layer and the sheet, so the two
        // line up. The BottomSheetDefaults insets pad the whole area, so neither layer extends
        // into the system bar regions.
        BoxWithConstraints(
            modifier =
                Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(BottomSheetDefaults.windowInsets)
                    .then(
                        if (dismissOnBackdrop) {
                            // With a null indication, backdrop taps show no ripple. remember keeps
                            // the same interaction source across recompositions.
                            Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = onDismissRequest,
                            )
                        } else {
                            Modifier
                        },
                    ),
            contentAlignment = Alignment.TopEnd,
        ) {
            if (hasBottomGap) {
                // This layer is drawn before the Surface and uses the same width modifiers, so it
                // sits directly behind the sheet and spans the full height, including the part
                // that the gap padding removes from the sheet. Its semantics are cleared, so
                // accessibility services skip this purely visual layer.
                Box(
                    modifier =
                        Modifier
                            .clearAndSetSemantics { testTag = "side_sheet_pass_through_backdrop" }
                            .fillMaxHeight()
                            .widthIn(400.dp, 460.dp)
                            .width(maxWidth * 0.56f)
                            .graphicsLayer(
                                compositingStrategy = CompositingStrategy.Offscreen,
                            ).drawWithContent {
                                // When accentBrush is set, it is painted over the base gradient,
                                // so the mask below fades both together.
                                drawRect(SideSheetBackdrop)
                                accentBrush?.let { drawRect(it) }
                                // Fade the backdrop out over the bottom gap so whatever lies below stays visible.
                                val fadeStart = (size.height - bottomGap.toPx()).coerceAtLeast(0f)
                                // Example: with a height of 800px, a bottomGap of 100px and
                                // density 2, the 24dp fade is 48px, so fadeStart is 700 and
                                // fadeEnd is 748. The clamps keep both values inside the layer
                                // when the gap is taller than the layer.
                                val fadeEnd =
                                    (fadeStart + SideSheetPassThroughFadeHeight.toPx())
                                        .coerceAtMost(size.height)
                                // DstIn keeps the pixels already drawn, scaled by the brush alpha.
                                // Rows above fadeStart stay opaque, and rows below fadeEnd are
                                // erased.
                                drawRect(
                                    brush =
                                        Brush.verticalGradient(
                                            0f to Color.Black,
                                            1f to Color.Transparent,
                                            startY = fadeStart,
                                            endY = fadeEnd,
                                        ),
                                    blendMode = BlendMode.DstIn,
                                )
                            },
                )
            }

            // The empty onClick that uses this source absorbs taps on the sheet, so they never
            // reach the dismissing backdrop behind it.
            val dismissInteractionSource = remember { MutableInteractionSource() }
            // The caller's modifier comes first, and the gap padding comes next, so the sheet ends
            // bottomGap above the backdrop layer's bottom edge.
            Surface(
                modifier =
                    modifier
                        .then(if (hasBottomGap) Modifier.padding(bottom = bottomGap) else Modifier)
                        .clickable(
                            interactionSource = dismissInteractionSource,
                            indication = null,
                            onClick = {},
                        ).fillMaxHeight()
                        .widthIn(400.dp, 460.dp)
                        .width(maxWidth * 0.56f),
                color = containerColor,
            ) {
                // Without a gap, the backdrop and accent become this column's background and stop
                // at the sheet's bounds. With a gap, the sibling layer already paints them, so the
                // column stays transparent.
                Column(
                    modifier =
                        if (hasBottomGap) {
                            Modifier.fillMaxSize()
                        } else {
                            Modifier
                                .fillMaxSize()
                                .background(SideSheetBackdrop)
                                .then(accentBrush?.let { Modifier.background(it) } ?: Modifier)
                        },
                ) {
                    // In this column scope, a hidden header collapses vertically and fades out,
                    // and content moves up to take its place.
                    AnimatedVisibility(visible = contentVisible) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // weight(1f) takes all the width left after the action box, so
                            // actionContent keeps its natural size at the end of the row.
                            Row(
                                modifier =
                                    Modifier
                                        .padding(start = 16.dp, end = 12.dp)
                                        .padding(vertical = 16.dp)
                                        .weight(1f),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                CompositionLocalProvider(
                                    LocalContentColor provides MaterialTheme.colorScheme.outline,
                                ) {
                                    leadingContent()
                                }
                                // The weighted title row fills the space between leadingContent
                                // and the action slot, so long titles cannot push the action slot
                                // out of the header.
                                Row(
                                    modifier = Modifier.weight(1f),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top,
                                ) {
                                    ProvideTextStyleContentColor(
                                        textStyle = MaterialTheme.typography.titleLarge,
                                        contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
                                    ) {
                                        titleContent()
                                    }
                                }
                            }
                            Box(
                                modifier = Modifier.padding(start = 12.dp),
                                contentAlignment = Alignment.TopStart,
                            ) {
                                actionContent()
                            }
                        }
                    }
                    content()
                }
            }
        }
    }
}

/**
 * Alpha rises from 0 at the left edge of the painted area to 0.78 at its right edge, which puts
 * the darkest part next to the end edge where the sheet is anchored.
 */
private val SideSheetBackdrop: Brush =
    Brush.horizontalGradient(
        0f to Color.Black.copy(alpha = 0f),
        0.35f to Color.Black.copy(alpha = 0.45f),
        0.7f to Color.Black.copy(alpha = 0.65f),
        1f to Color.Black.copy(alpha = 0.78f),
    )

/**
 * This is the height over which the pass-through backdrop goes from opaque to transparent,
 * measured down from the top of the bottom gap.
 */
private val SideSheetPassThroughFadeHeight: Dp = 24.dp
