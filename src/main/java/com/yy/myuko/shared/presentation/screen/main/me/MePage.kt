package com.yy.myuko.shared.presentation.screen.main.me

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.favorite.model.FavoriteItem
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Collection1
import com.yy.myuko.shared.presentation.res.icon.Time2
import com.yy.myuko.shared.presentation.widget.film.resolveEpisodeStatusText
import com.yy.myuko.shared.presentation.widget.series.getUpdateText

private val TOOLBOX_MIN_GAP = 8.dp
private val ME_RECORD_ITEM_MAX_WIDTH = 140.dp

/** 历史记录区块：为空时显示状态卡片，否则横向列出记录。 */
@Composable
private fun HistorySection(
    histories: List<PlayHistory>,
    load: MeSectionLoad,
    onRetry: () -> Unit,
    onMore: () -> Unit,
    onHistoryClick: (PlayHistory) -> Unit,
) {
    FilmCardSection(
        imageVector = AppIcons.Time2,
        title = "\u5386\u53f2\u8bb0\u5f55",
        onMore = onMore,
        statusContent = if (histories.isEmpty()) {
            // Status cards appear only while the list is empty, so a failed or pending reload
            // never hides history that is already shown. The load state decides which card is
            // shown.
            sectionStatusCards(load, onRetry, "\u8fd8\u6ca1\u6709\u89c2\u770b\u8bb0\u5f55")
        } else {
            null
        },
        items = if (histories.isEmpty()) {
            // With no items the scrolling row is not composed at all, so the "me-history-list" tag
            // exists only when there is data.
            null
        } else {
            { itemWidth ->
                histories.forEach { history ->
                    HorizontalFilmCard(
                        modifier = Modifier.width(itemWidth),
                        title = history.videoName,
                        subtitle = "",
                        coverUrl = history.coverUrl,
                        posterUrl = history.posterUrl,
                        onClick = { onHistoryClick(history) },
                    )
                }
            }
        },
        listTestTag = "me-history-list",
    )
}

/** 收藏区块：为空时显示状态卡片，否则横向列出收藏。 */
@Composable
private fun FavoritesSection(
    favorites: List<FavoriteItem>,
    load: MeSectionLoad,
    onRetry: () -> Unit,
    onMore: () -> Unit,
    onFavoriteClick: (FavoriteItem) -> Unit,
) {
    FilmCardSection(
        imageVector = AppIcons.Collection1,
        title = "\u6211\u7684\u6536\u85cf",
        onMore = onMore,
        statusContent = if (favorites.isEmpty()) {
            // Same rule as history: loading or error cards show only when there are no favorites
            // to list.
            sectionStatusCards(
                load,
                onRetry,
                "\u8fd8\u6ca1\u6709\u6536\u85cf\uff0c\u53bb\u770b\u770b\u559c\u6b22\u7684\u5267\u5427",
            )
        } else {
            null
        },
        items = if (favorites.isEmpty()) {
            null
        } else {
            { itemWidth ->
                favorites.forEach { item ->
                    HorizontalFilmCard(
                        modifier = Modifier.width(itemWidth),
                        title = item.series?.name ?: item.videoName,
                        subtitle = item.series?.getUpdateText() ?: resolveEpisodeStatusText(
                            item.customText,
                            item.updateSchedule,
                            item.isFinished,
                            item.totalEpisodes,
                            item.currentEpisodes,
                        ),
                        coverUrl = item.coverUrl,
                        posterUrl = item.posterUrl,
                        onClick = { onFavoriteClick(item) },
                    )
                }
            }
        },
        listTestTag = "me-favorites-list",
    )
}

/** 带标题行的卡片区块，状态内容与横向滚动列表各占一行。 */
@Composable
private fun FilmCardSection(
    imageVector: ImageVector,
    title: String,
    onMore: () -> Unit,
    statusContent: (@Composable RowScope.() -> Unit)? = null,
    items: (@Composable RowScope.(itemWidth: Dp) -> Unit)? = null,
    listTestTag: String = "",
) {
    val horizontalPadding = MyukoTheme.paddings.huge
    val itemSpacing = MyukoTheme.paddings.medium
    BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
        // 以页面内容宽度（加回两侧留白）计算卡片宽度
        val cardWidth = meRecordCardWidth(2 * horizontalPadding + maxWidth, horizontalPadding, itemSpacing)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MyukoTheme.colorScheme.bgColorContainer, MyukoTheme.shapes.mediumSmall)
                .padding(
                    start = MyukoTheme.paddings.large,
                    top = MyukoTheme.paddings.large,
                    end = MyukoTheme.paddings.large,
                    bottom = MyukoTheme.paddings.huge,
                ),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        ) {
            // The header, and with it the more action, stays visible in every load state.
            SectionHeader(imageVector, title, onMore)
            if (statusContent != null) {
                // Status cards use the same spacing as list cards, so both rows line up.
                Row(horizontalArrangement = Arrangement.spacedBy(itemSpacing)) {
                    statusContent()
                }
            }
            if (items != null) {
                Row(
                    modifier = Modifier
                        .testTag(listTestTag)
                        .horizontalScroll(rememberScrollState()),
                    horizontalArrangement = Arrangement.spacedBy(itemSpacing),
                ) {
                    items(cardWidth)
                }
            }
        }
    }
}
