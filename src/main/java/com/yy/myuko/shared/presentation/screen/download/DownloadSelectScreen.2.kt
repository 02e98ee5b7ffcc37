package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.download.model.EpisodeDownloadStatus
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Check1
import com.yy.myuko.shared.presentation.widget.SingleText

private fun bottomBarSelectAllSemantics(state: DownloadSelectState, semantics: SemanticsPropertyReceiver) {
    semantics.role = Role.Checkbox
    // Reports the checked state for the current page only, not for all episodes.
    semantics.selected = state.isCurrentPageFullySelected()
    semantics.contentDescription = "全选当前分页"
}

private fun toggleSelectAllAction(function: (DownloadSelectAction) -> Unit) = function(DownloadSelectAction.ToggleSelectAll)

private fun requestBatchDownloadAction(function: (DownloadSelectAction) -> Unit) = function(DownloadSelectAction.RequestBatchDownload)

private fun navigateToCacheListAction(function: (DownloadSelectAction) -> Unit) = function(DownloadSelectAction.NavigateToCacheList)

@Composable
private fun RowScope.cachingBadgeText(state: DownloadSelectState) {
    SingleText(text = "${state.cachingBadgeCount}",
        color = MyukoTheme.colorScheme.textAndIconColorAnti,
        style = MyukoTheme.typography.labelSmall)
}
@Composable
private fun DownloadEpisodeCell(
    item: DownloadEpisodeUiItem,
    status: EpisodeDownloadStatus,
    selectable: Boolean,
    selected: Boolean,
    compact: Boolean,
    locked: Boolean = false,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // An episode counts as unavailable when its source is missing or when it has any rejection
    // reason at all.
    val unavailable = !item.sourceAvailable || item.rejectionReason != null
    val isPristine = status == EpisodeDownloadStatus.None
    // Any status other than None counts as touched, so queued or downloaded episodes keep the
    // brand styling even when they are not selected.
    val isSelectedOrTouched = selected || !isPristine
    val cellBackground =
        when {
            // Selected or touched wins over locked or unavailable here, but the text colour below
            // checks them in the opposite order. A selected cell that is also unavailable gets the
            // brand background and border with disabled text.
            isSelectedOrTouched -> MyukoTheme.colorScheme.brandColorContainer
            locked || unavailable -> MyukoTheme.colorScheme.bgColorSecondaryPage.copy(alpha = 0.6f)
            else -> MyukoTheme.colorScheme.bgColorSecondaryPage
        }
    val textColor =
        when {
            locked || unavailable -> MyukoTheme.colorScheme.textAndIconColorDisabled
            isSelectedOrTouched -> MyukoTheme.colorScheme.brand
            else -> MyukoTheme.colorScheme.textAndIconColorPrimary
        }
    val cellBorderColor = if (isSelectedOrTouched) MyukoTheme.colorScheme.brand else Color.Transparent
    Box(
        modifier =
        modifier
            .clip(MyukoTheme.shapes.small)
            .background(cellBackground)
            .border(
                width = 1.dp,
                color = cellBorderColor,
                shape = MyukoTheme.shapes.small,
            ).semantics {
                // Selection state and the spoken description are only exposed when the cell is
                // selectable. Otherwise accessibility services get neither.
                if (selectable) {
                    this.selected = selected
                    contentDescription = "${item.name}，${status.label}"
                }
            }.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        if (compact) {
            SingleText(text = item.name,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = MyukoTheme.paddings.small, vertical = MyukoTheme.paddings.huge),
                fontWeight = if (isSelectedOrTouched) FontWeight.Medium else FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLine = 1,
                color = textColor, style = MyukoTheme.typography.bodySmall)
        } else {
            Row(
                modifier =
                Modifier
                    .align(Alignment.CenterStart)
                    .fillMaxWidth()
                    .padding(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.mediumLarge),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            ) {
                if (selectable) {
                    EpisodeSelectionIndicator(selected)
                }
                DownloadStatusIndicator(status, unavailable = unavailable)
                SingleText(text = item.name,
                    modifier = Modifier.weight(1f),
                    fontWeight = if (isSelectedOrTouched) FontWeight.Medium else FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLine = Int.MAX_VALUE,
                    color = textColor, style = MyukoTheme.typography.bodyMedium)
                if (item.isVip) {
                    EpisodeVipLabel()
                }
            }
        }
        if (compact) {
            DownloadStatusIndicator(
                status = status,
                modifier =
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = MyukoTheme.paddings.extraSmall, bottom = MyukoTheme.paddings.extraSmall),
                unavailable = unavailable,
            )
        }

        // This uses the same BottomEnd anchor and padding as the compact status indicator. Because
        // it is drawn later, the check mark sits on top of that indicator.
        if (selectable && compact && selected) {
            Icon(
                imageVector = AppIcons.Check1,
                contentDescription = null,
                modifier =
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = MyukoTheme.paddings.extraSmall, bottom = MyukoTheme.paddings.extraSmall)
                    .size(MyukoTheme.paddings.huge),
                tint = Color.Unspecified,
            )
        }

        // In compact mode the VIP label overlays the top-right corner. In the row layout it trails
        // the name instead.
        if (item.isVip && compact) {
            EpisodeVipLabel(modifier = Modifier.align(Alignment.TopEnd))
        }
    }
}
