package com.yy.myuko.shared.presentation.membership.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.presentation.membership.theme.rememberMemberColors
import com.yy.myuko.shared.presentation.membership.theme.toHorizontalBrush
import com.yy.myuko.shared.presentation.widget.SingleText

/**
 * The small member-tier badge chip, rendered from a [MembershipLevel] value alone.
 *
 * - its text is the level's badge text, in the tier's `textButtonPrimary` colour;
 * - its fill is the tier's `buttonIconLabelBorder` gradient, drawn left→right.
 *
 * @param level the membership level the badge shows.
 */
@Composable
fun MemberBadge(level: MembershipLevel, modifier: Modifier = Modifier) {
    val colors = rememberMemberColors(level)
    // The brush is rebuilt only when the tier's gradient stops change, not on every recomposition.
    val fill = remember(colors.buttonIconLabelBorder) {
        colors.buttonIconLabelBorder.toHorizontalBrush()
    }
    // Clip comes before background so the fill follows the rounded shape. Padding comes after, so
    // the fill also covers the padded area around the text.
    Box(
        modifier = modifier
            .clip(MyukoTheme.shapes.extraSmall)
            .background(brush = fill)
            .padding(
                horizontal = MyukoTheme.paddings.small,
                vertical = MyukoTheme.paddings.extraSmall / 2,
            ),
        contentAlignment = Alignment.Center,
    ) {
        SingleText(
            text = level.badgeText,
            style = MyukoTheme.typography.labelSmall,
            color = colors.textButtonPrimary,
            fontWeight = FontWeight.Medium,
        )
    }
}
