/*
 * Renders one film as a row with a fixed height of 110 dp. A poster sits on the left with badges
 * and episode text drawn over it. A weighted area on the right holds the name, an optional update
 * line, tag chips, and subscribe and favorite pill buttons pinned to the bottom-end. The
 * composable keeps no state of its own and reads everything from the FilmUiModel it is given. Its
 * toggles only report the requested new value through onSubscribe and onFavorite, so the visuals
 * change only once the caller passes in an updated film.
 */
package com.yy.myuko.shared.presentation.screen.calendar.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.StarFill
import com.yy.myuko.shared.presentation.res.icon.StarLine
import com.yy.myuko.shared.presentation.res.icon.Subscribe
import com.yy.myuko.shared.presentation.screen.calendar.FilmUiModel
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.film.FilmItem
import com.yy.myuko.shared.presentation.widget.film.FilmStack
import com.yy.myuko.shared.presentation.widget.film.FourKBadge
import com.yy.myuko.shared.presentation.widget.film.MemberAccessBadge

/**
 * Shows a film entry; onClick fires for a tap on the row or the poster, and onSubscribe defaults
 * to a no-op, so the subscribe pill still renders and toggles visually only if the caller updates
 * film.
 */
@Composable
fun FilmCell(
    modifier: Modifier = Modifier,
    film: FilmUiModel,
    onClick: () -> Unit,
    onFavorite: (Boolean) -> Unit,
    onSubscribe: (Boolean) -> Unit = {}
) {
    // The remembered interaction source survives recomposition, and indication = null means a tap
    // on the row gives no ripple or highlight. The 110 dp height matches the poster height, so the
    // poster fills the row vertically.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(110.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Spacer(Modifier.width(MyukoTheme.paddings.medium))
        // Name and score are passed empty, so this slot shows only the poster with its overlays,
        // and the title is drawn separately in the right-hand column.
        FilmItem(
            modifier = Modifier.size(DpSize(width = 84.dp, height = 110.dp)),
            imageUrl = film.coverUrl,
            onClick = onClick,
            content = {
                FilmStack(
                    topStartContent = {
                        if (film.isVip) {
                            // The slot stays empty unless isVip is true.
                            MemberAccessBadge()
                        }
                    },
                    topEndContent = {
                        if (film.quality.uppercase() == "4K") {
                            // The check upper-cases quality first, so "4k" and "4K" both show this
                            // badge, while values such as "4K HDR" or "UHD" do not.
                            FourKBadge()
                        }
                    },
                    horizontalArrangement = Arrangement.End,
                    bottomContent = {
                        SingleText(
                            text = film.episodeNum,
                            modifier = Modifier.padding(
                                end = MyukoTheme.paddings.small,
                                bottom = MyukoTheme.paddings.small
                            ),
                            color = Color.White,
                            overflow = TextOverflow.Ellipsis,
                            style = MyukoTheme.typography.labelMedium
                        )
                    }
                )
            }
        )
        Spacer(Modifier.width(MyukoTheme.paddings.medium))
        // weight(1f) gives this box all the width left after the two spacers and the 84 dp poster.
        // The column and the button row share the same box, so the buttons are layered over its
        // bottom-end corner instead of being laid out after the tags.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = film.name,
                    color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                    style = MyukoTheme.typography.bodySmall
                )
                // The spacer and the text are skipped together, so an empty updateDesc leaves no
                // extra gap above the tags.
                if (film.updateDesc.isNotEmpty()) {
                    Spacer(Modifier.height(MyukoTheme.paddings.small))
                    Text(
                        text = film.updateDesc,
                        color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                        style = MyukoTheme.typography.bodySmall
                    )
                }

                Spacer(Modifier.height(MyukoTheme.paddings.medium))

                // Chips are placed in a single fixed-height row with no wrapping: the category
                // comes first, then each entry of typeNames in list order.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(18.dp),
                    horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                    verticalAlignment = Alignment.Top
                ) {
                    // Only the category is guarded against an empty string; typeNames entries are
                    // rendered as given.
                    if (film.categoryName.isNotEmpty()) {
                        VideoTag(film.categoryName)
                    }
                    film.typeNames.forEach { type ->
                        VideoTag(type)
                    }
                }
            }
            Row(
                modifier = Modifier.align(Alignment.BottomEnd),
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
                verticalAlignment = Alignment.Top
            ) {
                // When subscribed, the pill is filled with the button container color and shows
                // anti-colored content with no visible border. Otherwise it is a transparent pill
                // whose border, icon and text use the container color.
                val subscribeBgColor = if (film.isSubscribed) {
                    MyukoTheme.buttonColor.containerColor
                } else {
                    Color.Transparent
                }
                val subscribeBorderColor = if (film.isSubscribed) {
                    Color.Transparent
                } else {
                    MyukoTheme.buttonColor.containerColor
                }
                val subscribeTextColor = if (film.isSubscribed) {
                    MyukoTheme.colorScheme.textAndIconColorAnti
                } else {
                    MyukoTheme.buttonColor.containerColor
                }
                // Modifier order matters here. Clip comes before clickable so the touch area and
                // ripple follow the rounded shape, and background and border are drawn inside that
                // clip. Padding comes last so the whole padded pill is clickable.
                Row(
                    modifier = Modifier
                        .clip(MyukoTheme.shapes.mediumLarge)
                        .clickable { onSubscribe(!film.isSubscribed) }
                        .background(subscribeBgColor)
                        .border(1.dp, subscribeBorderColor, MyukoTheme.shapes.mediumLarge)
                        .padding(
                            horizontal = MyukoTheme.paddings.mediumLarge,
                            vertical = MyukoTheme.paddings.small
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall)
                ) {
                    Icon(
                        imageVector = AppIcons.Subscribe,
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = subscribeTextColor
                    )
                    // The label switches between two strings based on isSubscribed, in step with
                    // the colors above.
                    Text(
                        text = if (film.isSubscribed) "已追剧" else "追剧",
                        color = subscribeTextColor,
                        style = MyukoTheme.typography.bodySmall
                    )
                }

                // The favorite pill uses the same filled-or-outlined scheme as the subscribe pill,
                // driven by isFavorited.
                val favoriteBgColor = if (film.isFavorited) {
                    MyukoTheme.buttonColor.containerColor
                } else {
                    Color.Transparent
                }
                val favoriteBorderColor = if (film.isFavorited) {
                    Color.Transparent
                } else {
                    MyukoTheme.buttonColor.containerColor
                }
                val favoriteTextColor = if (film.isFavorited) {
                    MyukoTheme.colorScheme.textAndIconColorAnti
                } else {
                    MyukoTheme.buttonColor.containerColor
                }
                // Unlike the subscribe pill, the icon tint is separate from the text color. When
                // not favorited, the icon uses collectColor while the text and border use the
                // container color.
                val favoriteIconColor = if (film.isFavorited) {
                    MyukoTheme.colorScheme.textAndIconColorAnti
                } else {
                    MyukoTheme.colorScheme.collectColor
                }
                Row(
                    modifier = Modifier
                        .clip(MyukoTheme.shapes.mediumLarge)
                        .clickable { onFavorite(!film.isFavorited) }
                        .background(favoriteBgColor)
                        .border(1.dp, favoriteBorderColor, MyukoTheme.shapes.mediumLarge)
                        .padding(
                            horizontal = MyukoTheme.paddings.mediumLarge,
                            vertical = MyukoTheme.paddings.small
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall)
                ) {
                    // A filled star marks the favorited state and an outlined star the unfavorited
                    // one.
                    val favoriteIcon = if (film.isFavorited) AppIcons.StarFill else AppIcons.StarLine
                    Icon(
                        imageVector = favoriteIcon,
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = favoriteIconColor
                    )
                    // The label switches between two strings based on isFavorited, matching the
                    // icon choice above.
                    Text(
                        text = if (film.isFavorited) "取消收藏" else "收藏",
                        color = favoriteTextColor,
                        style = MyukoTheme.typography.bodySmall
                    )
                }
            }
        }
    }
}
