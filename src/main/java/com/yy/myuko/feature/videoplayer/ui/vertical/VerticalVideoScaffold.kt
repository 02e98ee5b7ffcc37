/*
 * Lays out a full-screen vertical video page as stacked layers whose content comes from
 * caller-supplied slots. A weighted, clipped box layers the video slot, a gradient scrim, an
 * overlay, a centered slot, a fading control column and a spacer slot, in that order. An optional
 * bottom column sits below that box, and a final end slot is drawn over everything. Two layout
 * callbacks record pixel positions into shared state, and their difference is handed to the spacer
 * slot as a height. The empty stubs at the top can be passed to any slot to leave it blank.
 */
package com.yy.myuko.feature.videoplayer.ui.vertical

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.theme.OnDarkSurface

// --- Slot Definitions ---
@Composable
fun BoxScope.renderBoxTop() {}
/**
 * Every stub here has an empty body, so passing one draws nothing; the receiver types match the
 * BoxScope and ColumnScope slot parameters below.
 */
@Composable
fun BoxScope.renderBoxPlaceholder() {}
@Composable
fun BoxScope.renderBoxOverlay() {}
@Composable
fun renderEmptyContent() {
}
@Composable
fun BoxScope.renderBoxSpacer() {}
@Composable
fun BoxScope.renderBoxDpSpacer(height: Dp) {}
@Composable
fun ColumnScope.renderColumnTop() {}
@Composable
fun ColumnScope.renderColumnMiddle() {}
@Composable
fun ColumnScope.renderColumnBottom() {}

/**
 * showBottomBar gates four things together: the fading control column, the bottom column, the end
 * slot, and whether the spacer slot gets a height.
 */
@Composable
fun VerticalVideoScaffold(
    modifier: Modifier = Modifier,
    topContent: @Composable BoxScope.() -> Unit = {},
    overlayContent: @Composable BoxScope.() -> Unit = {},
    bodyContent: @Composable () -> Unit = {},
    columnTopContent: @Composable ColumnScope.() -> Unit = {},
    columnCenterContent: @Composable ColumnScope.() -> Unit = {},
    columnBottomContent: @Composable ColumnScope.() -> Unit = {},
    boxBottomContent: @Composable BoxScope.() -> Unit = {},
    boxEndContent: @Composable BoxScope.() -> Unit = {},
    showBottomBar: Boolean = true,
    topPadding: Dp = 0.dp,
    backgroundColor: Color = Color.Black,
    boxSpacerContent: @Composable BoxScope.(Dp?) -> Unit = {},
) {
    OnDarkSurface {
        // Both values are root-relative pixels and start at 0f, filled in only after layout. Until
        // both callbacks have run, bottomBounds is not greater than topBounds, so the spacer slot
        // receives null on the first frame.
        val topBounds = remember { mutableStateOf(0f) }
        val bottomBounds = remember { mutableStateOf(0f) }
        // The density is captured here so that pixel differences can be turned into Dp inside the
        // slot call below.
        val dpOfTopBounds = LocalDensity.current
        // The background is applied after the status-bar inset padding, so it fills only the area
        // below the status bar.
        Box(
            modifier = modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.statusBars)
                .background(backgroundColor),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // weight(1f) gives this box all the height the optional bottom column leaves free.
                // Its children are stacked in declaration order, so each one is drawn above the
                // ones before it.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .clip(MyukoTheme.shapes.medium)
                        .onGloballyPositioned { coordinates ->
                            topBounds.value = coordinates.boundsInRoot().top
                        },
                    contentAlignment = Alignment.TopStart,
                ) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        topContent()
                    }
                    // The scrim darkens the top to 45% alpha, is clear from 35% to 70% of the
                    // height, then darkens to 72% at the bottom. Because it sits between the video
                    // slot and the overlay, the controls stay readable.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                Brush.verticalGradient(
                                    0f to Color.Black.copy(alpha = 0.45f),
                                    0.35f to Color.Transparent,
                                    0.7f to Color.Transparent,
                                    1f to Color.Black.copy(alpha = 0.72f),
                                ),
                            ),
                    )
                    // topPadding shifts only the overlay slot; the other layers ignore it.
                    Box(modifier = Modifier.fillMaxSize().padding(top = topPadding), contentAlignment = Alignment.TopStart) {
                        overlayContent()
                    }
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        boxBottomContent()
                    }
                    // Qualified so the ColumnScope overload is not picked through the outer Column.
                    androidx.compose.animation.AnimatedVisibility(
                        visible = showBottomBar,
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        // Fading this column keeps it in composition while it animates out, unlike
                        // the bottom column, which is removed outright.
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .windowInsetsPadding(WindowInsets.statusBars)
                                .padding(horizontal = MyukoTheme.paddings.huge)
                                .padding(top = MyukoTheme.paddings.mediumLarge, bottom = MyukoTheme.paddings.large),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // The wrapper's bottom edge marks where the body content ends, and it
                            // is the lower reference point for the spacer height.
                            Box(
                                modifier = Modifier.onGloballyPositioned { coordinates ->
                                    bottomBounds.value = coordinates.boundsInRoot().bottom
                                },
                            ) {
                                bodyContent()
                            }
                            // The spacer takes all the free height, which pushes the row below it
                            // to the bottom of the column.
                            Spacer(modifier = Modifier.weight(1f))
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Bottom,
                            ) {
                                // columnCenterContent fills the width left over on the left.
                                // columnTopContent takes only its own width on the right, centered
                                // within itself.
                                Column(
                                    modifier = Modifier.weight(1f),
                                    verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
                                    horizontalAlignment = Alignment.Start,
                                ) {
                                    columnCenterContent()
                                }
                                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                                    columnTopContent()
                                }
                            }
                            Spacer(modifier = Modifier.height(MyukoTheme.paddings.small))
                        }
                    }
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                        // Example: with topBounds at 80px, bottomBounds at 380px and a density of
                        // 2, the slot receives 150.dp. It receives null when the bar is hidden or
                        // when the body's bottom is not below the box top.
                        boxSpacerContent(
                            if (showBottomBar && bottomBounds.value > topBounds.value) {
                                with(dpOfTopBounds) { (bottomBounds.value - topBounds.value).toDp() }
                            } else {
                                null
                            },
                        )
                    }
                }
                // Removing this column immediately lets the weighted box grow to full height while
                // the faded layers are still animating.
                if (showBottomBar) {
                    Column(
                        modifier = Modifier.fillMaxWidth().navigationBarsPadding(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        columnBottomContent()
                    }
                }
            }
            // This layer is declared last in the outer box, so the end slot is drawn above both
            // the weighted box and the bottom column, and it fades with showBottomBar.
            AnimatedVisibility(
                visible = showBottomBar,
                enter = fadeIn(),
                exit = fadeOut(),
            ) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    boxEndContent()
                }
            }
        }
    }
}
