/*
 * Composables that show a video series: a horizontally scrolling row of season capsules that can
 * collapse a long season list, a private capsule that highlights the season whose videoId matches
 * the selected video, two small text badges, and a remembered launcher. SeasonCapsuleRow reports
 * taps through onSelectSeason but does not change the selection itself, so the caller must pass
 * the new selectedVideoId back in. The launcher is built from a composition coroutine scope and a
 * use case looked up from Koin.
 */
package com.yy.myuko.shared.presentation.widget.series

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.playhistory.usecase.ResolveSeriesEntrySeasonUseCase
import com.yy.myuko.shared.domain.video.model.VideoSeason
import com.yy.myuko.shared.domain.video.model.VideoSeries

import org.koin.mp.KoinPlatform

@Composable
fun SeasonCapsuleRow(
    series: VideoSeries,
    selectedVideoId: String?,
    onSelectSeason: (season: VideoSeason) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on seriesId, so moving to another series starts collapsed again, while
    // rememberSaveable keeps an expanded row expanded across configuration changes.
    var showAll by rememberSaveable(series.seriesId) { mutableStateOf(false) }
    // 超过 4 季时默认只显示最后 3 季，点击"全部"展开。
    val needsCollapse = series.seasonCount > 4
    // Collapse depends on seasonCount, but the shown list comes from seasons. For example, with
    // seasonCount 5 and seasons S1 to S5, the collapsed row shows S3, S4 and S5. With exactly 4,
    // nothing is hidden.
    val seasons = if (needsCollapse && !showAll) {
        series.seasons.takeLast(3)
    } else {
        series.seasons
    }
    Row(
        modifier = modifier
            .horizontalScroll(rememberScrollState())
            .testTag("series_season_capsules"),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        seasons.forEach { season ->
            SeasonCapsule(
                season = season,
                selected = season.videoId == selectedVideoId,
                onClick = { onSelectSeason(season) },
            )
        }
        // The expand link is shown only while collapsed. Tapping it sets showAll to true, and no
        // control here sets it back. The null indication means the tap draws no ripple.
        if (needsCollapse && !showAll) {
            Text(
                text = "全部 ›",
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) { showAll = true },
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                maxLines = 1,
                style = MyukoTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * One pill-shaped chip. A selected chip uses the brand container fill, a brand border and
 * brand-coloured text. An unselected chip uses the secondary page background and primary text.
 */
@Composable
private fun SeasonCapsule(
    season: VideoSeason,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val colorScheme = MyukoTheme.colorScheme
    Row(
        modifier = Modifier
            .height(28.dp)
            .clip(MyukoTheme.shapes.full)
            .background(
                if (selected) colorScheme.brandColorContainer
                else colorScheme.bgColorSecondaryPage,
            )
            .then(
                if (selected) Modifier.border(
                    1.2.dp,
                    colorScheme.brandColor,
                    MyukoTheme.shapes.full,
                ) else Modifier,
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(horizontal = MyukoTheme.paddings.large),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = season.label,
            color = if (selected) colorScheme.brandColor else colorScheme.textAndIconColorPrimary,
            maxLines = 1,
            style = MyukoTheme.typography.bodySmall,
        )
        // While the season is updating, a warning-coloured "新" tag follows the label.
        if (season.isUpdating) {
            Text(
                text = "新",
                modifier = Modifier
                    .padding(start = 2.dp)
                    .clip(MyukoTheme.shapes.small)
                    .background(colorScheme.warningColor)
                    .padding(horizontal = 3.dp),
                color = colorScheme.textAndIconColorAnti,
                fontSize = 9.sp,
                maxLines = 1,
            )
        }
    }
}

/**
 * Draws cornerText in white 10 sp type on 55% black, inset from the caller's modifier by the small
 * padding.
 */
@Composable
fun SeriesCornerBadge(series: VideoSeries, modifier: Modifier = Modifier) {
    val text = series.cornerText
    Text(
        text = text,
        modifier = modifier
            .padding(MyukoTheme.paddings.small)
            .clip(MyukoTheme.shapes.mediumSmall)
            .background(Color.Black.copy(alpha = 0.55f))
            .padding(horizontal = MyukoTheme.paddings.small, vertical = 1.dp),
        color = Color.White,
        fontSize = 10.sp,
        maxLines = 1,
    )
}

/**
 * Shows seasonCountText as a small brand-tinted tag.
 */
@Composable
fun SeriesCountTag(series: VideoSeries, modifier: Modifier = Modifier) {
    Text(
        text = series.seasonCountText,
        modifier = modifier
            .clip(MyukoTheme.shapes.small)
            .background(MyukoTheme.colorScheme.brandColorContainer)
            .padding(horizontal = MyukoTheme.paddings.small, vertical = 1.dp),
        color = MyukoTheme.colorScheme.brandColor,
        maxLines = 1,
        style = MyukoTheme.typography.labelSmall,
    )
}

@Composable
fun rememberSeriesEntryLauncher(): SeriesEntryLauncher {
    val scope = rememberCoroutineScope()
    // Resolved once per composition from Koin's root scope. If Koin is not started or has no such
    // definition, this is null and the launcher receives null.
    val useCase = remember {
        KoinPlatform.getKoinOrNull()?.scopeRegistry?.rootScope?.getOrNull<ResolveSeriesEntrySeasonUseCase>()
    }
    // Keyed on both values, so recompositions reuse one launcher until the scope or the looked-up
    // use case changes.
    return remember(scope, useCase) { SeriesEntryLauncher(scope, useCase) }
}
