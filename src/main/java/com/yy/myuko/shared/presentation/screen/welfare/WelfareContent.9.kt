package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.Black_a46
import com.yy.myuko.core.ui.foundation.theme.LocalActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.welfare.model.TaskLadder
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.decideAdaptiveItemWidth
import com.yy.myuko.shared.presentation.widget.rememberWidestTextWidthWithPadding

/**
 * Card with a title, today's counter and a row of equal-width milestones for the given ladder.
 */
@Composable
private fun WatchVideoMembershipCard(
    ladder: TaskLadder,
    rewardName: String,
    onMilestoneClick: () -> Unit,
    isClaiming: Boolean = false,
) {
    val colorScheme = MyukoTheme.colorScheme
    val isDark = LocalActualDarkMode.current == ActualDarkMode.Dark
    // The step models are rebuilt only when the ladder changes, not on every recomposition.
    val steps = remember(ladder) { ladder.toStepUis() }

    Box(
        modifier = Modifier.fillMaxWidth().clip(MyukoTheme.shapes.medium),
    ) {
        // Background layers: brand gradient, brand tint, dark-mode dimming and the animated glow.
        Box(
            Modifier.matchParentSize().background(
                Brush.verticalGradient(
                    0f to colorScheme.brandColor,
                    0.5f to colorScheme.brandColor,
                    1f to colorScheme.brandColor.copy(alpha = 0.36f),
                )
            )
        )
        // Layers are drawn in declaration order, so this tint sits above the gradient and below
        // the dimming and glow.
        Box(Modifier.matchParentSize().background(colorScheme.brandColor.copy(alpha = 0.5f)))
        if (isDark) {
            // The dimming layer is drawn only when the resolved mode is dark.
            Box(Modifier.matchParentSize().background(MyukoColorScheme.Black_a46))
        }
        WatchCardGlowLayer(Modifier.matchParentSize())

        Column(
            modifier = Modifier.fillMaxWidth().padding(MyukoTheme.paddings.medium),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weight gives the title whatever width the counter badge leaves. The marquee
                // repeats endlessly when the title is too long to fit.
                SingleText(
                    text = "\u770b\u89c6\u9891 \u9886$rewardName",
                    modifier = Modifier.weight(1f).basicMarquee(iterations = Int.MAX_VALUE),
                    color = colorScheme.textAndIconColorAnti,
                    lineHeight = 22.sp,
                    style = MyukoTheme.typography.bodyLarge,
                )
                Box(
                    modifier =
                        Modifier
                            .clip(MyukoTheme.shapes.medium)
                            .background(colorScheme.componentBorder)
                            .padding(
                                horizontal = MyukoTheme.paddings.medium,
                                vertical = MyukoTheme.paddings.extraSmall,
                            ),
                ) {
                    // The counter is shown exactly as current/total, with no clamping.
                    SingleText(
                        text = "\u4eca\u65e5\u5df2\u770b ${ladder.current}/${ladder.total}",
                        color = colorScheme.textAndIconColorAnti,
                        lineHeight = 14.sp,
                        style =
                            MyukoTheme.typography.labelMedium.copy(
                                fontWeight = FontWeight.Medium,
                                letterSpacing = 0.22.sp,
                            ),
                    )
                }
            }

            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                val scrollState = rememberScrollState()
                val spacing = MyukoTheme.paddings.small
                val valuePadding = MyukoTheme.paddings.medium * 2f
                val buttonPadding = MyukoTheme.paddings.medium * 2f
                // The label lists are keyed on steps, so the widest-text measurement is redone
                // only when the steps change.
                val valueTexts = remember(steps) { steps.map { it.valueText } }
                val buttonTexts = remember(steps) { steps.map { milestoneButtonText(it.status) } }

                // Every milestone gets the width of the widest value or button label.
                val valueWidth =
                    rememberWidestTextWidthWithPadding(
                        valueTexts,
                        MyukoTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium),
                        valuePadding,
                        MyukoTheme.paddings.extraSmall,
                    )
                // The button width adds the value padding and the button's own padding, so a
                // button label gets four medium paddings. With a 12dp medium padding that is 48dp,
                // against 24dp for a value label.
                val buttonWidth =
                    rememberWidestTextWidthWithPadding(
                        buttonTexts,
                        MyukoTheme.typography.labelSmall.copy(fontWeight = FontWeight.Medium),
                        valuePadding + buttonPadding,
                        MyukoTheme.paddings.extraSmall,
                    )
                // Taking the larger of the two widths lets both a milestone's value and its button
                // label fit in one column width.
                val itemMinWidth = maxOf(valueWidth, buttonWidth)
                val adaptiveWidth =
                    decideAdaptiveItemWidth(
                        maxWidth,
                        steps.size,
                        itemMinWidth,
                        spacing = spacing,
                    )

                Row(
                    modifier =
                        if (adaptiveWidth.isOverflowing) {
                            // Scrolling is attached only when the items cannot fit at their
                            // minimum width. Otherwise the row fills the width without scrolling.
                            Modifier.fillMaxWidth().horizontalScroll(scrollState)
                        } else {
                            Modifier.fillMaxWidth()
                        },
                    horizontalArrangement = Arrangement.spacedBy(spacing),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Every milestone gets the same width from adaptiveWidth, so the columns line
                    // up. All of them share one click callback and one isClaiming flag.
                    steps.forEach { step ->
                        MilestoneItem(
                            step,
                            onMilestoneClick,
                            Modifier.width(adaptiveWidth.itemWidth),
                            isClaiming,
                        )
                    }
                }
            }
        }
    }
}
