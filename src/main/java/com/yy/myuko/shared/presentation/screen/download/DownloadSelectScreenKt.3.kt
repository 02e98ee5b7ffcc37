package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeDisplayMode
import com.yy.myuko.shared.presentation.screen.episode.component.determineEpisodeDisplayModeByNames
import com.yy.myuko.shared.presentation.screen.episode.widget.NewVipBanner
import com.yy.myuko.shared.presentation.widget.SingleText

// This file shows part of the class DownloadSelectScreenKt; this part holds the download page body.
// Members it uses from other parts:
//   private fun DownloadBenefitActiveBanner(modifier: Modifier = Modifier)
//   private fun DownloadEpisodeGrid(state: DownloadSelectState, function: (DownloadSelectAction) -> Unit, modifier: Modifier)
//   private fun DownloadEpisodeList(state: DownloadSelectState, function: (DownloadSelectAction) -> Unit, modifier: Modifier)
//   private fun EpisodeRangeBar(list: List<List<DownloadEpisodeUiItem>>, i: Int, function: (Int) -> Unit)
//   private fun SourceBar(state: DownloadSelectState, function: (DownloadSelectAction) -> Unit)

@Composable
private fun DownloadPageBody(
    state: DownloadSelectState,
    onAction: (DownloadSelectAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    val theme = MyukoTheme
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = theme.paddings.huge),
        verticalArrangement = Arrangement.spacedBy(theme.paddings.smallMedium),
        horizontalAlignment = Alignment.Start,
    ) {
        SourceBar(state, onAction)
        // When both flags are set, the active banner wins. With neither flag set, no banner is
        // shown.
        when {
            state.showBenefitActive -> DownloadBenefitActiveBanner()
            // 日常：给观看广告入口 + 每日限额提示
            state.showBenefitGuide -> NewVipBanner(
                onClick = { onAction(DownloadSelectAction.ShowQuotaExhaustedSheet) },
                actionLabel = "观看视频 领取更多下载次数",
                subtitle = "每日可领取次数有限，先到先得～",
                shape = theme.shapes.smallMedium,
            )
        }
        // A single page needs no range switcher, so the bar appears only with two or more pages.
        if (state.episodePages.size > 1) {
            EpisodeRangeBar(state.episodePages, state.selectedPageIndex) { idx ->
                onAction(DownloadSelectAction.SelectEpisodePage(idx))
            }
        }
        val episodes = state.visibleEpisodes
        // Keyed on the visible episode list, so the name scan reruns only when that list changes,
        // not on every recomposition. It also runs for an empty list, where the result goes
        // unused.
        val mode = remember(episodes) { determineEpisodeDisplayModeByNames(episodes.map { it.name }) }
        if (episodes.isEmpty()) {
            // weight(1f) gives the box the column's leftover height, so the message is centered in
            // the space below the bars.
            Box(modifier = Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                SingleText("暂无可下载剧集", style = theme.typography.bodyMedium, color = theme.colorScheme.textAndIconColorSecondary)
            }
        } else {
            // Any mode other than Grid falls back to the list layout.
            if (mode == EpisodeDisplayMode.Grid) {
                DownloadEpisodeGrid(state, onAction, Modifier.weight(1f))
            } else {
                DownloadEpisodeList(state, onAction, Modifier.weight(1f))
            }
        }
    }
}
