package com.yy.myuko.shared.presentation.screen.main.me

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.yy.myuko.business.skins.data.models.SkinsConfig
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.favorite.model.FavoriteItem
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowRightSmall
import com.yy.myuko.shared.presentation.widget.SingleText

/** Background of the Me page skin, falling back to the home skin background. */
internal fun SkinsConfig.skinsBackground(): String? =
    me?.background ?: home.background

private fun playHistoryItemClick(
    onWatchItemClicked: ((PlayHistory) -> Unit)?,
    onClick: (videoId: String, episodeNum: Int?, playerCode: String?) -> Unit,
    historyItem: PlayHistory,
) {
    // invoke returns Unit, which is never null, so onClick runs only when onWatchItemClicked is
    // absent; a supplied callback fully replaces the default navigation.
    onWatchItemClicked?.invoke(historyItem)
        ?: onClick(
            historyItem.videoId,
            historyItem.episodeNum,
            historyItem.playerCode,
        )
}

private fun favoriteItemClick(
    onFavoriteItemClicked: ((FavoriteItem) -> Unit)?,
    onClick: (videoId: String, episodeNum: Int?, playerCode: String?) -> Unit,
    favoriteItem: FavoriteItem,
) {
    // Same rule as the history click: onClick is the fallback only when onFavoriteItemClicked is
    // null. The favorite's targetId is passed as the videoId, with its saved watch episode and
    // player code.
    onFavoriteItemClicked?.invoke(favoriteItem)
        ?: onClick(
            favoriteItem.targetId,
            favoriteItem.watchEpisodeNum,
            favoriteItem.watchPlayerCode,
        )
}

private fun recentPlayHistoryClick(
    onWatchItemClicked: ((PlayHistory) -> Unit)?,
    onClick: (videoId: String, episodeNum: Int?, playerCode: String?) -> Unit,
    history: PlayHistory,
) {
    // A supplied onWatchItemClicked takes precedence. Otherwise the history entry is opened at its
    // recorded episode and player code, either of which may be null.
    onWatchItemClicked?.invoke(history)
        ?: onClick(
            history.videoId,
            history.episodeNum,
            history.playerCode,
        )
}

/**
 * Same precedence as favoriteItemClick, written as an explicit null check instead of an elvis
 * fallback.
 */
private fun favoriteCardClick(onFavoriteItemClicked: ((FavoriteItem) -> Unit)?, onClick: (videoId: String, episodeNum: Int?, playerCode: String?) -> Unit, favoriteItem: FavoriteItem): Unit = if (onFavoriteItemClicked != null)
    onFavoriteItemClicked(favoriteItem) else {
    onClick(
        favoriteItem.targetId,
        favoriteItem.watchEpisodeNum,
        favoriteItem.watchPlayerCode,
    )
}

/** Clickable section title row: icon and title on the left, a "more" arrow on the right. */
@Composable
private fun SectionHeader(
    icon: ImageVector,
    title: String,
    onClick: () -> Unit,
) {
    // The whole row is the tap target. A null indication means taps show no ripple.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.spacing.small),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is left out of accessibility because the title text beside it already
            // labels the row.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MyukoTheme.colorScheme.textAndIconColorPrimary,
            )
            SingleText(
                text = title,
                fontWeight = FontWeight.Normal,
                style = MyukoTheme.typography.bodyLarge,
            )
        }
        Icon(
            imageVector = AppIcons.ArrowRightSmall,
            contentDescription = "\u67e5\u770b\u66f4\u591a",
            modifier = Modifier.size(16.dp),
            tint = MyukoTheme.colorScheme.textAndIconColorPrimary,
        )
    }
}
