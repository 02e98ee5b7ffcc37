/*
 * Builds sample layouts of the search results area for previews: a filled list from fake items, an
 * empty state and an error state. Each sits inside AppPreview, with a header at the top and a
 * divider at the bottom. The file also provides a lazy-list footer fixed in the loading state and
 * a small download label made of an icon and text. All callbacks are empty lambdas, so taps do
 * nothing.
 */
package com.yy.myuko.shared.presentation.screen.search.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.EmptyPlaceholder2
import com.yy.myuko.shared.presentation.res.icon.PlayDownload
import com.yy.myuko.shared.presentation.widget.EmptyHint
import com.yy.myuko.shared.presentation.widget.ListFooterRow
import com.yy.myuko.shared.presentation.widget.ListFooterState
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState

@Composable
internal fun SearchResultsPreview() {
    AppPreview {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // ResultHeader gets a no-op callback here, as in the other two previews.
            ResultHeader({})
            // Each fake item becomes a card with the same search text, so every card renders
            // against one keyword.
            fakeSearchResultItems.forEach { item ->
                ResultCard(
                    item = item,
                    searchText = "长安",
                    onPlay = {},
                    onDownload = {
                    }
                )
            }
            VipPromotionBanner(onClick = {})
            BottomEndDivider()
        }
    }
}

@Composable
internal fun SearchResultsEmptyPreview() {
    AppPreview {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ResultHeader({})
            // The empty state has an icon, a title and a feedback link whose onClick does nothing.
            // Its vertical padding is extraColossal doubled.
            StatusPlaceholder(
                state = StatusState.Empty(
                    icon = AppIcons.EmptyPlaceholder2,
                    title = "未找到相关内容，换个关键词试试",
                    link = EmptyHint.Link(
                        prefix = "找不到想看的？",
                        hint = "去反馈",
                        onClick = {}
                    )
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = MyukoTheme.paddings.extraColossal * 2)
            )
            BottomEndDivider()
        }
    }
}

@Composable
internal fun SearchResultsErrorPreview() {
    AppPreview {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ResultHeader({})
            // The error state has only a no-op retry, with vertical padding of extraColossal plus
            // mediumLarge.
            StatusPlaceholder(
                state = StatusState.Error(
                    onRetry = {}
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = MyukoTheme.paddings.extraColossal + MyukoTheme.paddings.mediumLarge)
            )
            BottomEndDivider()
        }
    }
}

@Composable
internal fun LazyItemScope.SearchResultFooter() {
    // Always shows the loading footer, whatever the list holds. The LazyItemScope receiver means
    // it can only be called from inside a lazy list item.
    ListFooterRow(state = ListFooterState.Loading)
}

@Composable
internal fun DownloadLabel() {
    // The icon comes before the text, separated by extraSmall end padding. Its null description
    // leaves the text as the only spoken label.
    Icon(
        imageVector = AppIcons.PlayDownload,
        contentDescription = null,
        modifier = Modifier.padding(end = MyukoTheme.paddings.extraSmall)
    )
    SingleText("下载")
}
