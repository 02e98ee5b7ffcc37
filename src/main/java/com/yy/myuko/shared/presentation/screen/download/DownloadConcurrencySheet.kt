/*
 * Renders a panel sheet that lists download concurrency choices taken from a
 * DownloadConcurrencyRights value. DownloadConcurrencySheet walks rights.options in order, marks
 * each option whose value equals rights.selected, and passes it to DownloadConcurrencyRow. Each
 * row draws an optional check mark, the formatted value and, for locked options, a member label.
 * Taps and dismissals are only reported through the onOptionClick and onDismiss callbacks.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyOption
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRights
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.check1
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.MemberAccessLabel
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPanelSheet
import com.yy.myuko.shared.presentation.widget.SingleText

/**
 * Holds no selection state of its own: the check mark follows rights.selected on every
 * recomposition, so a tap changes nothing on screen until the caller passes in new rights.
 */
@Composable
fun DownloadConcurrencySheet(
    rights: DownloadConcurrencyRights,
    onDismiss: () -> Unit,
    onOptionClick: (DownloadConcurrencyOption) -> Unit,
) {
    VerticalPanelSheet(
        true,
        onDismissRequest = onDismiss,
        containerColor = MyukoTheme.colorScheme.bgColorPage,
    ) {
        // Side padding is huge and bottom padding is twice extraMassive, which leaves room below
        // the last row; there is no top padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = MyukoTheme.paddings.huge,
                    end = MyukoTheme.paddings.huge,
                    bottom = MyukoTheme.paddings.extraMassive * 2,
                ),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
            horizontalAlignment = Alignment.Start,
        ) {
            SingleText(
                text = "同时缓存数量",
                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                style = MyukoTheme.typography.titleMedium,
                fontWeight = FontWeight.Medium,
            )

            // The option list is clipped to a medium-radius rounded shape and filled with the same
            // page color as the sheet container.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(MyukoTheme.paddings.medium))
                    .background(MyukoTheme.colorScheme.bgColorPage),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Selection is matched by value, not by identity, so two options with equal values
                // would both show a check. An empty options list draws no rows and no dividers.
                rights.options.forEachIndexed { index, option ->
                    val isSelected = option.value == rights.selected
                    // Every option gets a click handler, locked ones included; deciding whether a
                    // locked choice may be applied is left to onOptionClick.
                    DownloadConcurrencyRow(
                        option = option,
                        isSelected = isSelected,
                        onClick = { onOptionClick(option) },
                    )
                    // Dividers go only between rows. With three options lastIndex is 2, so
                    // dividers follow indices 0 and 1, and none trails the last row.
                    if (index != rights.options.lastIndex) {
                        HorizontalDivider(
                            modifier = Modifier.padding(horizontal = MyukoTheme.paddings.large),
                            thickness = 0.5.dp,
                            color = MyukoTheme.colorScheme.componentStroke,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun DownloadConcurrencyRow(
    option: DownloadConcurrencyOption,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    // The interaction source is remembered so it survives recomposition. Because indication is
    // null, taps show no ripple or press highlight.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .padding(
                horizontal = MyukoTheme.paddings.large,
                vertical = MyukoTheme.paddings.huge,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The check icon and its spacer appear only for the selected row, so the selected value's
        // text sits further right than unselected ones.
        if (isSelected) {
            // Color.Unspecified keeps the vector's own colors instead of tinting it.
            Icon(
                imageVector = AppIcons.check1,
                contentDescription = "当前同时缓存数量",
                modifier = Modifier.size(MyukoTheme.paddings.huge),
                tint = Color.Unspecified,
            )
            Spacer(Modifier.width(MyukoTheme.paddings.medium))
        }
        // Selected rows use the primary color and medium weight, others use the secondary color
        // and normal weight; the label text comes from downloadConcurrencyValueText.
        SingleText(
            text = downloadConcurrencyValueText(option.value),
            color = if (isSelected) {
                MyukoTheme.colorScheme.textAndIconColorPrimary
            } else {
                MyukoTheme.colorScheme.textAndIconColorSecond
            },
            style = MyukoTheme.typography.bodyMedium,
            fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal,
        )
        // The weighted spacer takes all leftover width and pushes the member label to the trailing
        // edge.
        Spacer(Modifier.weight(1f))
        // Locked options show a member label carrying unlockLevelName, preceded by a small extra
        // gap.
        if (option.locked) {
            Spacer(Modifier.width(MyukoTheme.paddings.extraSmall))
            MemberAccessLabel(unlockLevelName = option.unlockLevelName)
        }
    }
}
