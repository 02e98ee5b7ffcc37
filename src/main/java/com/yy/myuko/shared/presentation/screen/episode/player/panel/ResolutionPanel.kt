/*
 * Shows the player's video quality choices in a side sheet, as a header row followed by one
 * PanelRow per entry in qualities. The device's decode capability is read once and checked against
 * each quality to tag options that are too heavy. A membership label is looked up per quality for
 * the badge text. Tapping a row reports that quality and then closes the sheet.
 */
package com.yy.myuko.shared.presentation.screen.episode.player.panel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.videoplayer.ui.sheet.SideSheetLayout
import com.yy.myuko.shared.presentation.membership.displayMembershipLabel
import com.yy.myuko.shared.presentation.membership.rememberQualityMembershipLevel
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.playResolution
import com.yy.myuko.shared.presentation.screen.episode.component.isTooHeavy
import com.yy.myuko.shared.presentation.screen.episode.component.rememberDecodeCapability
import com.yy.myuko.shared.presentation.screen.episode.model.QualityOptionUiModel

/**
 * selectedIndex is matched by position only, so a value outside 0 until qualities.size, such as
 * -1, leaves no row selected. An empty list shows just the header.
 */
@Composable
fun ResolutionPanel(
    onDismissRequest: () -> Unit,
    qualities: List<QualityOptionUiModel> = emptyList(),
    selectedIndex: Int = 0,
    onSelect: (QualityOptionUiModel) -> Unit = {},
) {
    // Read once, outside the loop, so every row's isTooHeavy check uses the same capability value.
    val decodeCapability = rememberDecodeCapability()
    SideSheetLayout(onDismissRequest = onDismissRequest) {
        // The paddings come before verticalScroll, so they surround the scrolling area and do not
        // scroll with the rows.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = MyukoTheme.paddings.extraColossal)
                .padding(start = 112.dp, end = 58.dp)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    imageVector = AppIcons.playResolution,
                    contentDescription = null,
                    tint = Color.White,
                )
                Spacer(modifier = Modifier.width(MyukoTheme.paddings.extraSmall))
                Text(
                    text = "\u89c6\u9891\u6e05\u6670\u5ea6",
                    color = Color.White,
                    style = MyukoTheme.typography.bodyMedium,
                )
            }
            Spacer(modifier = Modifier.height(MyukoTheme.paddings.extraLarge))
            qualities.forEachIndexed { index, quality ->
                val membershipLevel = rememberQualityMembershipLevel(quality.quality.code, quality.quality.requiredLevelId)
                // A null level gives a null badge text. Whether a badge shows comes separately
                // from isVipOnly, so a VIP row can have a badge with no label.
                val membershipLabel = membershipLevel?.let(::displayMembershipLabel)
                PanelRow(
                    title = quality.quality.display,
                    showBadge = quality.quality.isVipOnly,
                    badgeText = membershipLabel,
                    selected = index == selectedIndex,
                    showTooHeavyTag = isTooHeavy(decodeCapability, quality.quality),
                    onClick = {
                        onSelect(qualities[index])
                        onDismissRequest()
                    },
                )
                // Added after every row, including the last.
                Spacer(modifier = Modifier.height(MyukoTheme.paddings.medium))
            }
        }
    }
}
