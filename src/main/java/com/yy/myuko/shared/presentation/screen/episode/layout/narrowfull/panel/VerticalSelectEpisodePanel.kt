/*
 * Builds the narrow full-screen episode panel: a header, a two-tab bar, and either an introduction
 * view or an episode grid below it. VerticalSelectEpisodePanelContent holds the panel's local
 * state: the selected tab and a sort direction. Tab taps and the sort toggle write that state, and
 * the next recomposition redraws the header meta text and the body from it.
 * resolveVerticalEpisodePanelMetaText is a plain function, so the choice of meta text per tab can
 * be tested without Compose. The sort state is shared by the tab bar's toggle and the grid, so
 * both always agree.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeGridContent
import com.yy.myuko.shared.presentation.screen.episode.component.SortToggle
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeTagUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeIntroHeader
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeIntroductionSection
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeRecommendationsSection
import com.yy.myuko.shared.presentation.screen.episode.widget.forms.EpisodeRecommendationsSection
import com.yy.myuko.shared.presentation.widget.film.FilmBadgeTag
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

/**
 * The outer modifier styles only the root Column. contentModifier is applied to each child in
 * turn, so the caller can style the inner pieces without affecting the container.
 */
@Composable
fun VerticalSelectEpisodePanelContent(
    episodes: List<EpisodeUiItem>,
    episodeCount: Int,
    videoTitle: String,
    subtitle: String?,
    description: String,
    tags: List<EpisodeTagUiModel>,
    director: String,
    actors: String,
    formattedScore: String,
    rating: Float = 0f,
    minEpisodeCount: Int,
    episodeMetaText: String?,
    introMetaText: String?,
    releaseInfo: String?,
    badge: FilmBadgeTag? = null,
    recommendFilms: List<FilmUiModel>,
    onTagClick: (String) -> Unit,
    onSelectEpisode: (EpisodeUiItem) -> Unit,
    onRecommendationClick: (FilmUiModel) -> Unit = {},
    modifier: Modifier = Modifier,
    tab: VerticalSelectEpisodeTab = VerticalSelectEpisodeTab.Intro,
    contentModifier: Modifier = Modifier,
) {
    // Keyed on tab, so a new tab argument from the caller resets the selection. Between such
    // changes, taps hold the local choice. Unlike sortToggled, this state is not saveable, so a
    // configuration change restores the tab argument.
    var selectedTab by remember(tab) {
        mutableStateOf(tab)
    }
    // rememberSaveable keeps the descending flag across configuration changes and tab switches.
    // Switching to Intro and back does not reset the sort.
    var sortToggled by rememberSaveable { mutableStateOf(false) }
    // Highest episode number present, falling back to the declared count; never below 1.
    val actualMaxEpisodeNum = episodes.maxOfOrNull { it.episodeNum }
    // Example: minEpisodeCount 3 and a highest episodeNum of 12 give 12. With an empty list, the
    // declared episodeCount 0 and minEpisodeCount 0, maxOf gives 0 and coerceAtLeast lifts it to
    // 1. When episodes exist, episodeCount is ignored here.
    val displayEpisodeCount = maxOf(minEpisodeCount, actualMaxEpisodeNum ?: episodeCount).coerceAtLeast(1)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = MyukoTheme.paddings.huge)
            .padding(bottom = MyukoTheme.paddings.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Recomputed on every recomposition, so the header text switches at the moment the tab
        // changes. It is null when the string for the active tab is null; there is no fallback to
        // the other string.
        val currentMetaText = resolveVerticalEpisodePanelMetaText(
            selectedTab = selectedTab,
            episodeMetaText = episodeMetaText,
            introMetaText = introMetaText
        )

        EpisodeIntroHeader(
            videoTitle = videoTitle,
            subtitle = subtitle,
            formattedScore = formattedScore,
            rating = rating,
            metaText = currentMetaText,
            releaseInfo = releaseInfo,
            totalEpisodeCount = displayEpisodeCount,
            badge = badge,
            modifier = contentModifier.padding(top = MyukoTheme.paddings.medium),
        )
        Spacer(
            modifier = contentModifier
                .fillMaxWidth()
                .height(MyukoTheme.paddings.huge)
        )

        // Both callbacks only update the local state above. Nothing is reported to the caller, so
        // the parent never learns the selected tab or the sort direction.
        VerticalSelectEpisodeTabBar(
            selectedTab = selectedTab,
            isSortToggled = sortToggled,
            onTabSelected = { selectedTab = it },
            onSortToggle = { sortToggled = !sortToggled },
            modifier = contentModifier,
        )

        Spacer(
            modifier = contentModifier
                .fillMaxWidth()
                .height(MyukoTheme.paddings.huge)
        )

        when (selectedTab) {
            VerticalSelectEpisodeTab.Intro -> {
                // The weight comes from the enclosing ColumnScope, so the intro body fills the
                // height left under the header, spacers and tab bar.
                VerticalEpisodeIntroContent(
                    description = description,
                    tags = tags,
                    director = director,
                    actors = actors,
                    recommendFilms = recommendFilms,
                    onTagClick = onTagClick,
                    onRecommendationClick = onRecommendationClick,
                    modifier = contentModifier.weight(1f),
                )
            }

            VerticalSelectEpisodeTab.Episode -> {
                // The grid's own sort toggle is hidden (showSortToggle = false). The tab bar's
                // toggle is the visible control, and both lambdas flip the same sortToggled flag.
                // Its body gets a fresh Modifier.weight rather than contentModifier;
                // contentModifier goes only to sortToggleModifier.
                EpisodeGridContent(
                    episodes = episodes,
                    selectedEpisodeNum = episodeCount,
                    onSelectEpisode = onSelectEpisode,
                    modifier = Modifier.weight(1f),
                    chunkSize = 50,
                    sortDescending = sortToggled,
                    onSortToggle = { sortToggled = !sortToggled },
                    showSortToggle = false,
                    sortToggleModifier = contentModifier,
                )
            }
        }
    }
}

@Composable
private fun VerticalEpisodeIntroContent(
    description: String,
    tags: List<EpisodeTagUiModel>,
    director: String,
    actors: String,
    recommendFilms: List<FilmUiModel>,
    onTagClick: (String) -> Unit,
    onRecommendationClick: (FilmUiModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
        horizontalAlignment = Alignment.Start,
    ) {
        // The description is passed but not shown here (showDescription = false), so this view
        // displays tags, director and actors only.
        EpisodeIntroductionSection(
            tags = tags,
            director = director,
            actors = actors,
            description = description,
            onTagClick = onTagClick,
            showDescription = false,
        )
        // The extra Spacer adds to the Column's spacedBy gap. The space above the recommendations
        // is therefore two large paddings, while the other gaps are one. When the list is empty,
        // neither the Spacer nor the section is emitted.
        if (recommendFilms.isNotEmpty()) {
            Spacer(modifier = Modifier.height(MyukoTheme.paddings.large))
            EpisodeRecommendationsSection(
                recommendations = recommendFilms,
                onRecommendationClick = onRecommendationClick,
            )
        }
    }
}

@Composable
private fun VerticalSelectEpisodeTabBar(
    selectedTab: VerticalSelectEpisodeTab,
    onTabSelected: (VerticalSelectEpisodeTab) -> Unit,
    isSortToggled: Boolean,
    onSortToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight gives this inner Row all the width not taken by the sort toggle, which pushes
        // the toggle to the trailing edge. The two labels are separated by the extraMassive
        // padding.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraMassive),
            verticalAlignment = Alignment.CenterVertically
        ) {
            VerticalPrimaryTab(
                text = "简介",
                selected = selectedTab == VerticalSelectEpisodeTab.Intro,
                onClick = { onTabSelected(VerticalSelectEpisodeTab.Intro) },
            )
            VerticalPrimaryTab(
                text = "选集",
                selected = selectedTab == VerticalSelectEpisodeTab.Episode,
                onClick = { onTabSelected(VerticalSelectEpisodeTab.Episode) },
            )
        }

        // The sort toggle is shown only on the Episode tab. On the Intro tab, the tab labels take
        // the full row.
        if (selectedTab == VerticalSelectEpisodeTab.Episode) {
            SortToggle(
                descending = isSortToggled,
                onToggle = onSortToggle,
                modifier = Modifier.padding(start = MyukoTheme.paddings.large),
            )
        }
    }
}

@Composable
private fun VerticalPrimaryTab(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val colorScheme = MyukoTheme.colorScheme
    // The selected state changes both colour and weight. The active tab uses the primary text
    // colour and SemiBold; the inactive one uses the average colour and Normal.
    val textColor = if (selected) colorScheme.textAndIconColorPrimary else colorScheme.textAndIconColorAverage
    Text(
        text = text,
        style = MyukoTheme.typography.bodyLarge,
        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
        color = textColor,
        modifier = Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onClick
        )
    )
}

internal fun resolveVerticalEpisodePanelMetaText(
    selectedTab: VerticalSelectEpisodeTab,
    episodeMetaText: String?,
    introMetaText: String?,
): String? = when (selectedTab) {
    VerticalSelectEpisodeTab.Intro -> introMetaText
    VerticalSelectEpisodeTab.Episode -> episodeMetaText
}

/**
 * Sample data numbered 1 through 80, each with its number as episodeName. That is more than one
 * 50-item chunk passed to the grid.
 */
private val PreviewEpisodes = (1..80).map { index ->
    EpisodeUiItem(
        episodeNum = index,
        episodeName = "$index",
        displayName = "\u7b2c${index}\u96c6",
        emptyList(),
        false,
    )
}
