/*
 * Lays out the episode detail header as one full-width row: a title that takes the leftover width,
 * an optional rating badge, and a tappable intro link that reports taps through onIntroClick. The
 * caller owns all data and the click action. The composable keeps no state beyond a remembered
 * interaction source.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.arrowRightSmall
import com.yy.myuko.shared.presentation.res.icon.rating
import com.yy.myuko.shared.presentation.widget.SingleText

@Composable
fun DetailInfoSection(
    title: String,
    rating: String,
    onIntroClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
    ) {
        // weight(1f) gives the title all the width the rating and intro link leave, so a long
        // title wraps to two lines and then ellipsizes instead of pushing the other items off the
        // row.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MyukoTheme.typography.titleMedium,
        )

        // A blank or whitespace-only rating hides the whole badge, icon included, rather than
        // showing an icon with no number.
        if (rating.isNotBlank()) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Icon(
                    AppIcons.rating,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = MyukoTheme.colorScheme.warningColor,
                )
                SingleText(
                    text = rating,
                    color = MyukoTheme.colorScheme.warningColor,
                    style = MyukoTheme.typography.bodyLarge,
                )
            }
        }

        // With indication = null, taps show no ripple or press highlight. The
        // MutableInteractionSource is remembered so it survives recomposition. Only this
        // label-and-arrow group responds to taps, not the title or the rating.
        Row(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClick = onIntroClick,
            ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            SingleText(
                text = "简介",
                color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                style = MyukoTheme.typography.labelLarge,
            )
            Icon(
                AppIcons.arrowRightSmall,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MyukoTheme.colorScheme.textAndIconColorSecondary,
            )
        }
    }
}
