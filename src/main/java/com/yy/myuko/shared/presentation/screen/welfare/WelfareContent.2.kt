package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.arrowRightSmall
import com.yy.myuko.shared.presentation.widget.SingleText

/**
 * Sign-in card with a header row, a strip of sign-in cells and an optional milestone track. Every
 * tap is reported through onAction as a WelfareAction.
 */
@Composable
internal fun DailySignInCard(
    header: DailySignInHeaderUi,
    cells: List<SignInCellUi>,
    cellsEnabled: Boolean,
    cellsCompact: Boolean = true,
    entry: SignInCardEntryUi? = null,
    milestones: SignInMilestoneTrackUi? = null,
    showsGlow: Boolean,
    onAction: (WelfareAction) -> Unit,
) {
    val colors = MyukoTheme.colorScheme
    // Dark mode uses the secondary container colour for the card. Light mode uses the plain
    // container colour.
    val cardBackground = if (LocalActualDarkMode.current == ActualDarkMode.Dark) {
        colors.bgColorSecondaryContainer
    } else {
        colors.bgColorContainer
    }
    // The clip comes before the background so the fill and the glow both follow the card shape.
    // The negative offset pushes the glow past the top-start edge, and the clip trims that
    // overflow.
    Box(
        modifier = Modifier.fillMaxWidth()
            .testTag("welfare-sign-in-card").clip(MyukoTheme.shapes.medium).background(cardBackground).border(
                1.dp,
                colors.componentStroke,
                MyukoTheme.shapes.medium,
            ),
    ) {
        // The glow is declared before the Column, so it draws underneath the text and cells.
        if (showsGlow) {
            // Soft radial glow behind the top-start corner of the card.
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .offset((-30).dp, (-20).dp)
                    .fillMaxWidth(0.56f)
                    .aspectRatio(5.2777777f)
                    .drawWithCache {
                        // The glow is 56% of the card width, and its height is that width divided
                        // by 5.2777777. For a 360dp card that is about 201.6dp by 38.2dp. The
                        // gradient is centred at 22%/42% of that box and its radius is 0.95 of the
                        // longer side, so it fades out across the whole oval.
                        onDrawBehind {
                            drawOval(
                                brush = Brush.radialGradient(
                                    colors = listOf(Color(0xFFFFC44D).copy(alpha = 0.14f), Color.Transparent),
                                    center = Offset(size.width * 0.22f, size.height * 0.42f),
                                    radius = 0.95f * size.maxDimension,
                                ),
                            )
                        }
                    },
            )
        }
        Column(
            modifier = Modifier.fillMaxWidth().padding(MyukoTheme.paddings.large),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                SingleText(
                    text = header.title,
                    style = MyukoTheme.typography.bodyLarge,
                    color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                    fontWeight = FontWeight.Medium,
                    lineHeight = DailySignInCardTitleLineHeight,
                )
                // Weight 1 with end alignment makes the status take the leftover width. That
                // pushes the optional entry to the far end of the row.
                SignInStatusText(
                    text = header.statusText,
                    numbers = header.emphasisNumbers,
                    style = MyukoTheme.typography.labelLarge,
                    color = MyukoTheme.colorScheme.textAndIconColorAverage,
                    lineHeight = DailySignInCardSubtitleLineHeight,
                    textAlign = TextAlign.End,
                    modifier = Modifier.weight(1f).testTag("welfare-sign-in-status"),
                )
                if (entry != null) {
                    val interaction = remember { MutableInteractionSource() }
                    // The entry is clickable only when it is enabled and has an action. It shows
                    // no ripple.
                    val clickable = entry.enabled && entry.action != null
                    Row(
                        modifier = Modifier.testTag("welfare-sign-in-dialog-entry").clickable(
                            interactionSource = interaction,
                            indication = null,
                            enabled = clickable,
                        ) { entry.action?.let(onAction) },
                        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall / 2f),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        SingleText(
                            text = entry.text,
                            style = MyukoTheme.typography.labelLarge,
                            color = MyukoTheme.colorScheme.textAndIconColorAverage,
                            lineHeight = DailySignInCardSubtitleLineHeight,
                        )
                        if (entry.showsArrow) {
                            Icon(
                                imageVector = AppIcons.arrowRightSmall,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = MyukoTheme.colorScheme.textAndIconColorAverage,
                            )
                        }
                    }
                }
            }
            SignInCellStrip(
                cells = cells,
                enabled = cellsEnabled,
                onSignIn = { onAction(WelfareAction.SignInFromPage) },
                compact = cellsCompact,
                onSelect = { index -> onAction(WelfareAction.SelectSignInCellFromPage(index)) },
            )
            // The milestone track is shown only when milestones is non-null.
            if (milestones != null) SignInMilestoneTrack(milestones, Modifier, true)
        }
    }
}

private val DailySignInCardTitleLineHeight = 22.sp

private val DailySignInCardSubtitleLineHeight = 16.sp
