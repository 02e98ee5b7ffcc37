/*
 * The row of season tabs above the episode chips. It reads the seasons from LocalEpisodeSeasons and
 * shows nothing when fewer than two seasons exist. A tap on a season other than the selected one
 * hands that season's video id to the host; the selected season stays as it is.
 */
package com.yy.myuko.shared.presentation.screen.episode.season

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.widget.SingleText

@Composable
fun SeasonTabRow(modifier: Modifier = Modifier) {
    val host = LocalEpisodeSeasons.current
    if (!host.isVisible) return
    val shape = MyukoTheme.shapes.full
    LazyRow(
        modifier = modifier.testTag("episode_season_tab_row"),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
    ) {
        items(host.tabs, key = { it.videoId }) { tab ->
            val selected = tab.isSelected
            val bg = if (selected) MyukoTheme.colorScheme.brandColor.copy(alpha = 0.04f) else MyukoTheme.colorScheme.bgColorSecondaryPage
            val border = if (selected) Modifier.border(1.dp, MyukoTheme.colorScheme.brandColor, shape) else Modifier
            Column(
                modifier = Modifier
                    .then(border)
                    .clip(shape)
                    .background(bg)
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                        selectSeasonTab(tab, host)
                    }
                    .padding(horizontal = MyukoTheme.paddings.huge, vertical = MyukoTheme.paddings.small),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                SingleText(
                    text = tab.label,
                    style = MyukoTheme.typography.bodyLarge,
                    color = if (selected) MyukoTheme.colorScheme.brandColor else MyukoTheme.colorScheme.fgColorPrimary,
                    overflow = TextOverflow.Ellipsis,
                )
                if (tab.subText.isNotEmpty()) {
                    SingleText(
                        text = tab.subText,
                        style = MyukoTheme.typography.bodySmall,
                        color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

/**
 * Only a season other than the selected one is handed on, so a tap on the current season loads
 * nothing.
 */
internal fun selectSeasonTab(tab: SeasonTabUiModel, host: EpisodeSeasonsHost) {
    if (!tab.isSelected) host.onSelectSeason(tab.videoId)
}
