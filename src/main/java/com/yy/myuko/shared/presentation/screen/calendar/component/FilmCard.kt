/*
 * Renders one calendar row for a film: a fixed-size cover with optional channel and 4K badges, a
 * text column, and a round favorite toggle. FilmCard owns the click routing: when a
 * container-transform token exists for the film id, tapping the row or cover navigates to the
 * episode screen with that token so the row acts as the shared-transition source; otherwise the
 * caller's onClick runs. FilmCardInfo uses a custom Layout that pins the update tag to the bottom
 * and gives the description only the height left between the header and the tag. The favorite
 * button reports the flipped favorite state to both callbacks.
 */
package com.yy.myuko.shared.presentation.screen.calendar.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.animate.ContainerTransformRole
import com.yy.myuko.core.ui.foundation.animate.sharedContainerTransform
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.theme.disable
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.rememberContainerTransformToken
import com.yy.myuko.shared.presentation.navigation.EpisodeRouter
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.starFill
import com.yy.myuko.shared.presentation.res.icon.starLine
import com.yy.myuko.shared.presentation.screen.calendar.FilmUiModel
import com.yy.myuko.shared.presentation.screen.calendar.categoryMetaLine
import com.yy.myuko.shared.presentation.screen.calendar.updateTagText
import com.yy.myuko.shared.presentation.screen.calendar.theme.LocalCalendarChannelBadgePalette
import com.yy.myuko.shared.presentation.widget.film.FilmItem
import com.yy.myuko.shared.presentation.widget.film.FilmStack
import com.yy.myuko.shared.presentation.widget.film.FourKBadge
import com.yy.myuko.shared.presentation.widget.film.VideoBadge

/**
 * Cover is 84 by 112 dp; its height is also the row height unless intrinsic height is requested.
 */
private val CoverSize = DpSize(84.dp, 112.dp)

private val fakeFilmCardModel = FilmUiModel(
    "1",
    "牧神记",
    "22:00",
    "",
    "更新至第85集",
    "每周日更新",
    "cn",
    "动漫",
    listOf("国漫"),
    "4K",
    false,
    false,
    "",
    false,
    "牧神记年番1,Tales of Herding Gods",
    "少年秦牧自幼被大墟中的残老村高人抚养，身负神秘血脉，踏上逆天改命的修行之路。",
    2024,
    "中国大陆",
    "国漫",
    1,
)

/**
 * Row and cover share one click handler, so both follow the same token-based navigation or
 * fallback.
 */
@Composable
fun FilmCard(
    film: FilmUiModel,
    onClick: () -> Unit,
    onFavorite: (Boolean) -> Unit,
    onSubscribe: (Boolean) -> Unit,
    useIntrinsicHeight: Boolean = false,
    modifier: Modifier = Modifier,
) {
    // Can be null; every shared-transition and navigation step below depends on it being non-null.
    val token = rememberContainerTransformToken(film.id)
    // The navigator is read only when a token exists, because it is used only together with the
    // token.
    val navigator: MyukoNavigator? = if (token != null) LocalNavigator.current else null
    val sharedModifier = if (token != null) {
        Modifier.sharedContainerTransform(
            token = token,
            role = ContainerTransformRole.Source,
            renderInOverlayDuringTransition = false,
        )
    } else {
        Modifier
    }
    // Navigation needs both a navigator and a token; if either is missing the caller's onClick
    // runs instead.
    val onCardClick: () -> Unit = {
        if (navigator != null && token != null) {
            navigator.navigate(
                EpisodeRouter(
                    videoId = film.id,
                    transitionKey = token,
                    coverUrl = film.coverUrl,
                )
            )
        } else {
            onClick()
        }
    }

    // With useIntrinsicHeight the row takes its children's minimum intrinsic height; otherwise it
    // is fixed to the cover height. Clicks show no ripple because indication is null.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(sharedModifier)
            .then(
                if (useIntrinsicHeight) Modifier.height(IntrinsicSize.Min)
                else Modifier.height(CoverSize.height)
            )
            .clip(MyukoTheme.shapes.full)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onCardClick,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
    ) {
        FilmItem(
            Modifier.size(CoverSize),
            film.coverUrl,
            shape = MyukoTheme.shapes.smallMedium,
            onClick = onCardClick,
            content = {
                FilmStack(
                    false,
                    leftBottom = {
                        if (film.channelName.isNotBlank()) {
                            // Shown only for a non-blank channel name, colored by the channel's
                            // palette index.
                            VideoBadge(
                                text = film.channelName,
                                color = channelBadgeColor(film.channelColorIndex),
                                shape = MyukoTheme.shapes.smallMedium.disable(bottomStart = true, topEnd = true),
                            )
                        }
                    },
                    rightBottom = {
                        if (film.quality.uppercase() == "4K") {
                            // The quality check is case-insensitive, so "4k" and "4K" both show
                            // the badge.
                            FourKBadge()
                        }
                    },
                )
            },
        )

        // Weight 1 gives the text column all width left after the cover and button, and full row
        // height so its bottom-pinned tag lines up with the row's bottom.
        FilmCardInfo(
            film = film,
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
        )

        // The callback receives the state after the toggle: if isFavorited is false, both
        // onFavorite and onSubscribe get true. The card keeps no state of its own, so the icon
        // changes only when a new film model arrives.
        FavoriteButton(
            favorited = film.isFavorited,
            onClick = {
                val nextValue = !film.isFavorited
                onFavorite(nextValue)
                onSubscribe(nextValue)
            },
        )
    }
}

/**
 * Shows title, optional category line, optional two-line description and optional update tag, each
 * optional child emitted only when its text is non-empty.
 */
@Composable
private fun FilmCardInfo(
    film: FilmUiModel,
    modifier: Modifier = Modifier,
) {
    val categoryLine = categoryMetaLine(film)
    val updateTag = updateTagText(film)
    val titleDescriptionSpacing = MyukoTheme.paddings.medium
    val metaDescriptionSpacing = MyukoTheme.paddings.small
    Layout(
        content = {
            Text(
                text = film.name,
                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                overflow = TextOverflow.MiddleEllipsis,
                maxLines = 1,
                style = MyukoTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium),
            )
            if (categoryLine.isNotEmpty()) {
                Text(
                    text = categoryLine,
                    color = MyukoTheme.colorScheme.textAndIconColorAverage,
                    overflow = TextOverflow.MiddleEllipsis,
                    maxLines = 1,
                    style = MyukoTheme.typography.labelLarge,
                )
            }
            if (film.description.isNotEmpty()) {
                Text(
                    text = film.description,
                    color = MyukoTheme.colorScheme.textAndIconColorAverage,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MyukoTheme.typography.labelLarge,
                )
            }
            if (updateTag.isNotEmpty()) {
                FilmUpdateTag(text = updateTag)
            }
        },
        modifier = modifier,
    ) { measurables, constraints ->
        // Title and meta line stack at the top, the update tag sits at the bottom,
        // and the description only gets the height that is left in between.
        val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        // Measurables arrive in emission order, and the optional children are skipped under the
        // same emptiness checks used in content. This keeps the indices aligned; if either set of
        // conditions changes, both must change together.
        val titleMeasurable = measurables[0]
        var nextIndex = 1
        val metaMeasurable = if (categoryLine.isNotEmpty()) measurables[nextIndex++] else null
        val descriptionMeasurable = if (film.description.isNotEmpty()) measurables[nextIndex++] else null
        val tagMeasurable = if (updateTag.isNotEmpty()) measurables[nextIndex] else null

        // Tag, title and meta are measured first because their heights determine how much height
        // the description can have.
        val tagPlaceable = tagMeasurable?.measure(looseConstraints)
        val titlePlaceable = titleMeasurable.measure(looseConstraints)
        val metaPlaceable = metaMeasurable?.measure(looseConstraints)

        val titleSpacingPx = titleDescriptionSpacing.roundToPx()
        val metaSpacingPx = metaDescriptionSpacing.roundToPx()
        val tagSpacingPx = titleDescriptionSpacing.roundToPx()
        // Without a meta line, the description sits at the larger title spacing below the title;
        // with one, it sits at the smaller meta spacing.
        val descriptionSpacingPx = if (metaPlaceable == null) titleSpacingPx else metaSpacingPx

        // Example: title 50 px, meta 40 px, title spacing 12 px gives a header of 102 px; without
        // meta it is just 50 px.
        val headerHeight = titlePlaceable.height + (metaPlaceable?.let { it.height + titleSpacingPx } ?: 0)
        val tagHeight = tagPlaceable?.let { it.height + tagSpacingPx } ?: 0
        // Example with maxHeight 300, header 102, tag 30 plus 12 spacing, and meta spacing 8: 300
        // − 102 − 42 − 8 = 148 px for the description. The result is clamped at 0, and unbounded
        // height leaves it unlimited.
        val availableDescriptionHeight = if (constraints.hasBoundedHeight) {
            (constraints.maxHeight - headerHeight - tagHeight - descriptionSpacingPx).coerceAtLeast(0)
        } else {
            Int.MAX_VALUE
        }
        // When no height is left, the description is not measured at all and is never placed.
        val descriptionPlaceable = descriptionMeasurable
            ?.takeIf { availableDescriptionHeight > 0 }
            ?.measure(looseConstraints.copy(maxHeight = availableDescriptionHeight))

        // Under a bounded height the layout always fills it, so the tag sits at the bottom edge;
        // when unbounded, the height is the sum of the measured parts and their spacings.
        val layoutHeight = if (constraints.hasBoundedHeight) {
            constraints.maxHeight
        } else {
            headerHeight + (descriptionPlaceable?.let { it.height + descriptionSpacingPx } ?: 0) + tagHeight
        }
        val layoutWidth = if (constraints.hasBoundedWidth) {
            constraints.maxWidth
        } else {
            // The title is always present, so this list is never empty and maxOf cannot throw.
            listOfNotNull(titlePlaceable, metaPlaceable, descriptionPlaceable, tagPlaceable).maxOf { it.width }
        }

        layout(layoutWidth, layoutHeight) {
            titlePlaceable.placeRelative(0, 0)
            var y = titlePlaceable.height
            if (metaPlaceable != null) {
                y += titleSpacingPx
                metaPlaceable.placeRelative(0, y)
                y += metaPlaceable.height
            }
            // The description's top is the header bottom plus the chosen spacing, matching the
            // height reserved earlier.
            descriptionPlaceable?.placeRelative(0, y + descriptionSpacingPx)
            // Placed against the layout's bottom edge rather than after the description, so any
            // unused height gathers above the tag.
            tagPlaceable?.placeRelative(0, layoutHeight - tagPlaceable.height)
        }
    }
}

/**
 * Single-line, ellipsized label on a success-colored background at 10% alpha.
 */
@Composable
private fun FilmUpdateTag(
    text: String,
) {
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier
            .clip(MyukoTheme.shapes.small)
            .background(MyukoTheme.colorScheme.successColor.copy(alpha = 0.1f))
            .padding(
                horizontal = MyukoTheme.paddings.small,
                vertical = MyukoTheme.paddings.extraSmall,
            ),
    ) {
        Text(
            text = text,
            color = MyukoTheme.colorScheme.successColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MyukoTheme.typography.labelLarge,
        )
    }
}

/**
 * A null index falls back to the brand color; otherwise the calendar palette from the composition
 * local picks the color.
 */
@Composable
private fun channelBadgeColor(colorIndex: Int?): Color {
    val palette = LocalCalendarChannelBadgePalette.current
    val color = if (colorIndex != null) palette.colorFor(colorIndex) else null
    return color ?: MyukoTheme.colorScheme.brandColor
}

/**
 * Returns the remove label when already favorited and the add label otherwise; FavoriteButton uses
 * it as the icon's accessibility description.
 */
fun filmCardFavoriteDescription(favorited: Boolean): String =
    if (favorited) "取消追剧" else "追剧"

/**
 * A 28 dp circle with a 16 dp star: filled, tinted with the collect color and set on a 16% alpha
 * background when favorited, outlined on the brand container color otherwise.
 */
@Composable
private fun FavoriteButton(
    favorited: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .size(28.dp)
            .clip(MyukoTheme.shapes.full)
            .background(
                if (favorited) MyukoTheme.colorScheme.collectColor.copy(alpha = 0.16f)
                else MyukoTheme.colorScheme.brandColorContainer
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
    ) {
        Icon(
            imageVector = if (favorited) AppIcons.starFill else AppIcons.starLine,
            contentDescription = filmCardFavoriteDescription(favorited),
            modifier = Modifier.size(16.dp),
            tint = if (favorited) MyukoTheme.colorScheme.collectColor else MyukoTheme.colorScheme.brandColor,
        )
    }
}
