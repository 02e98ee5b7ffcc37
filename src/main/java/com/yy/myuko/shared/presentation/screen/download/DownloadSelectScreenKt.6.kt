package com.yy.myuko.shared.presentation.screen.download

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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.download.model.DownloadQualityOption
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import com.yy.myuko.shared.presentation.membership.displayMembershipLabel
import com.yy.myuko.shared.presentation.membership.rememberQualityMembershipLevel
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Check1
import com.yy.myuko.shared.presentation.res.icon.Close
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.MemberAccessLabel
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPanelSheet
import com.yy.myuko.shared.presentation.widget.SingleText
import app.dispatch.HashCombiner
import helpers.IconModifiers
import app.dispatch.VectorPathHelpers

@Composable
private fun QualityRow(option: DownloadQualityOption, selected: Boolean, onClick: () -> Unit) {
    // Remembered so each row keeps one interaction source across recompositions; with indication =
    // null the tap shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = true,
                onClick = onClick,
            )
            .padding(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.huge),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Only the selected row gets the check icon and its spacer, so its label sits further
        // right than unselected labels.
        if (selected) {
            Icon(
                imageVector = AppIcons.Check1,
                contentDescription = "当前清晰度",
                modifier = IconModifiers.iconSize(MyukoTheme, Modifier),
                tint = Color.Unspecified,
            )
            Spacer(Modifier.width(MyukoTheme.paddings.medium))
        }
        SingleText(
            text = option.quality.display,
            color =
                if (selected) {
                    HashCombiner.selectedTextColor(MyukoTheme)
                } else {
                    VectorPathHelpers.resolveTextAndIconColor(MyukoTheme)
                },
            fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
            style = MyukoTheme.typography.bodyMedium,
        )
        // Takes all leftover width and pushes the member label to the trailing edge.
        Spacer(Modifier.weight(1f))
        if (option.quality.isVipOnly) {
            // The weighted spacer can shrink to zero when the label is long, so this fixed gap
            // keeps the text off the member label.
            Spacer(Modifier.width(MyukoTheme.paddings.extraSmall))
            // Level lookup uses the quality code and required level id; when it yields null the
            // label is shown with no text.
            val level: MembershipLevel? =
                rememberQualityMembershipLevel(option.quality.code, option.quality.requiredLevelId)
            MemberAccessLabel(
                label = level?.let { displayMembershipLabel(it) },
            )
        }
    }
}

@Composable
private fun QualitySelectSheet(
    state: QualitySheetState,
    onDismiss: () -> Unit,
    onSelect: (VideoQuality) -> Unit,
    onClose: () -> Unit,
) {
    VerticalPanelSheet(
        visible = true,
        onDismiss = onDismiss,
        containerColor = MyukoTheme.colorScheme.bgColorPage,
    ) {
        StatefulSlotContent(
            state = state,
            contentKey = { "quality_select" },
            onRetry = {},
            emptyContent = {
                NoDataStub(modifier = Modifier.fillMaxWidth().padding(MyukoTheme.paddings.extraLarge))
            },
            loadingContent = {
                LoadingPlaceholderStub(modifier = Modifier.fillMaxWidth().padding(MyukoTheme.paddings.extraLarge))
            },
        ) { options ->
            Column(
                Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState()),
            ) {
                // 头部：标题 + 关闭按钮
                Column(
                    Modifier.fillMaxWidth().padding(horizontal = MyukoTheme.paddings.horizontal),
                ) {
                    Row(
                        Modifier.fillMaxWidth().padding(vertical = MyukoTheme.paddings.extraSmall),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        SingleText(
                            text = StringValues.Select.qualitySelect,
                            color = VectorPathHelpers.resolveTextAndIconColor(MyukoTheme),
                            fontWeight = FontWeight.Bold,
                        )
                        Spacer(Modifier.weight(1f))
                        Icon(
                            imageVector = AppIcons.Close,
                            contentDescription = StringValues.Icon.close,
                            tint = VectorPathHelpers.resolveTextAndIconColor(MyukoTheme),
                            modifier =
                                Modifier
                                    .size(MyukoTheme.imageSize.expandCollapseSize)
                                    .clickableWithoutRipple { onClose() },
                        )
                    }
                }

                // Rows are matched to the selection by quality code. If no code equals
                // state.selectedQuality, no row shows the check.
                options.forEachIndexed { index, option ->
                    QualityRow(
                        option = option,
                        selected = option.quality.code == state.selectedQuality,
                        onClick = { onSelect(option.quality) },
                    )
                    // Dividers go only between rows: three options give two dividers, and one
                    // option gives none.
                    if (index < options.lastIndex) HorizontalDivider(color = MyukoTheme.colorScheme.appColorDivideLine)
                }
            }
        }
    }
}
