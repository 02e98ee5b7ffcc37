/*
 * The episode's introduction as the description sheet and the vertical episode panel show it: a
 * header with cover, title, badge, score and meta lines, and a section with the tags, director,
 * actors and description. Navigable tags report their name through onTagClick.
 */
package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.rating
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeTagUiModel
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.film.FilmBadgeTag
import com.yy.myuko.shared.presentation.widget.film.VideoBadge

/** The description sheet's header: the status text falls back to the episode count when blank. */
@Composable
fun EpisodeIntroHeader(
    title: String,
    coverUrl: String,
    formattedScore: String,
    scoreValue: Float,
    metaTextWithoutDuplicatedTags: String,
    episodeStatus: String,
    totalEpisodes: Int,
    badgeTag: FilmBadgeTag?,
    modifier: Modifier = Modifier,
) {
    // A blank coverUrl becomes null, so the layout leaves the image out. The score shows only when
    // scoreValue > 0, so 0f hides formattedScore whatever its text. A blank episodeStatus is
    // replaced by the episode-count text; with totalEpisodes 24 that text contains 24.
    IntroHeaderLayout(
        title = title,
        coverUrl = coverUrl.takeIf { it.isNotBlank() },
        formattedScore = formattedScore.takeIf { scoreValue > 0f },
        lines = listOf(metaTextWithoutDuplicatedTags, episodeStatus.ifBlank { "共${totalEpisodes}集" }),
        badge = badgeTag,
        modifier = modifier,
    )
}

/** The vertical episode panel's header: no cover; the subtitle, or else the episode count, is the status line. */
@Composable
@JvmName("EpisodeIntroHeaderWithoutCover")
fun EpisodeIntroHeader(
    videoTitle: String,
    subtitle: String?,
    formattedScore: String,
    rating: Float,
    metaText: String?,
    releaseInfo: String?,
    totalEpisodeCount: Int,
    badge: FilmBadgeTag?,
    modifier: Modifier = Modifier,
) {
    // This variant never has a cover. Null meta or release text becomes an empty string, which
    // IntroHeaderLayout then filters out. A null or blank subtitle falls back to the episode-count
    // text built from totalEpisodeCount.
    IntroHeaderLayout(
        title = videoTitle,
        coverUrl = null,
        formattedScore = formattedScore.takeIf { rating > 0f },
        lines = listOf(metaText.orEmpty(), releaseInfo.orEmpty(), subtitle?.takeIf { it.isNotBlank() } ?: "共${totalEpisodeCount}集"),
        badge = badge,
        modifier = modifier,
    )
}

/**
 * Lays out both headers the same way: an optional cover on the left, then a column with the title
 * row, an optional score row and the non-blank text lines. A null coverUrl or formattedScore means
 * that piece is omitted rather than drawn empty.
 */
@Composable
private fun IntroHeaderLayout(
    title: String,
    coverUrl: String?,
    formattedScore: String?,
    lines: List<String>,
    badge: FilmBadgeTag?,
    modifier: Modifier,
) {
    val colors = MyukoTheme.colorScheme
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
    ) {
        // The cover is a fixed 72dp wide at a 3:4 ratio, so 96dp tall. Crop fills that box, and
        // the clipped background shows wherever the image draws nothing.
        if (coverUrl != null) {
            AsyncImage(
                model = coverUrl,
                contentDescription = title,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .width(72.dp)
                    .aspectRatio(3f / 4f)
                    .clip(MyukoTheme.shapes.small)
                    .background(colors.bgColorSecondaryPage),
            )
        }
        Column(verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall)) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            ) {
                // weight(1f, fill = false) lets a long title shrink and ellipsize over two lines
                // so the badge still fits. A short title is not stretched, so the badge sits right
                // after it.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f, fill = false),
                    color = colors.textAndIconColorPrimary,
                    style = MyukoTheme.typography.titleMedium,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                VideoBadge(badge)
            }
            // The score row appears only for a non-null score. It pairs a decorative rating icon
            // with the text, both in the warning colour.
            if (formattedScore != null) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    Icon(AppIcons.rating, contentDescription = null, modifier = Modifier.size(14.dp), tint = colors.warningColor)
                    SingleText(text = formattedScore, color = colors.warningColor, style = MyukoTheme.typography.bodyLarge)
                }
            }
            // Blank lines are left out, so a missing meta or release line leaves no gap.
            lines.filter { it.isNotBlank() }.forEach { line ->
                SingleText(
                    text = line,
                    color = colors.textAndIconColorSecondary,
                    style = MyukoTheme.typography.bodySmall,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Tags, then director and actors, then the description (left out when [showDescription] is false
 * or it is blank). Only navigable tags take taps.
 */
@Composable
fun EpisodeIntroductionSection(
    tags: List<EpisodeTagUiModel>,
    director: String,
    actors: String,
    description: String,
    onTagClick: (String) -> Unit,
    modifier: Modifier = Modifier,
    showDescription: Boolean = true,
) {
    val colors = MyukoTheme.colorScheme
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
    ) {
        // The FlowRow is only composed when there are tags. An empty row would still add a
        // spacedBy gap to the column.
        if (tags.isNotEmpty()) {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            ) {
                // Each tag is drawn as a chip. It is clipped before its background is drawn so the
                // corners are rounded. The click modifier comes before the padding, so the tap
                // area covers the whole chip, padding included.
                tags.forEach { tag ->
                    val clickModifier = if (tag.isNavigable) {
                        // Taps show no ripple and report only the tag's name to onTagClick. Tags
                        // that are not navigable get no clickable at all.
                        Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                            onTagClick(tag.name)
                        }
                    } else {
                        Modifier
                    }
                    // The colour also signals that a tag can be tapped: navigable tags use the
                    // brand text colour, the others the secondary colour.
                    SingleText(
                        text = tag.name,
                        color = if (tag.isNavigable) colors.textAndIconColorBrand else colors.textAndIconColorSecondary,
                        style = MyukoTheme.typography.labelLarge,
                        modifier = Modifier
                            .clip(MyukoTheme.shapes.small)
                            .background(colors.bgColorSecondaryPage)
                            .then(clickModifier)
                            .padding(horizontal = MyukoTheme.paddings.medium, vertical = MyukoTheme.paddings.extraSmall),
                    )
                }
            }
        }
        // Blank director or actors text drops its line entirely, so no bare label is shown.
        if (director.isNotBlank()) {
            IntroLine(label = "导演", value = director)
        }
        if (actors.isNotBlank()) {
            IntroLine(label = "主演", value = actors)
        }
        // The description needs both conditions. When showDescription is false it is hidden even
        // if it has text, and it has no line limit, unlike IntroLine.
        if (showDescription && description.isNotBlank()) {
            Text(
                text = description,
                color = colors.textAndIconColorSecondary,
                style = MyukoTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Joins the label and the value with the colon in the template into one line. Anything beyond two
 * lines is ellipsized.
 */
@Composable
private fun IntroLine(label: String, value: String) {
    Text(
        text = "$label：$value",
        color = MyukoTheme.colorScheme.textAndIconColorSecondary,
        style = MyukoTheme.typography.bodyMedium,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
    )
}
