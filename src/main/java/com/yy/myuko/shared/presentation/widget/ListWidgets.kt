package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.business.skins.ui.SkinsAwareLoadingImage
import com.yy.myuko.business.skins.ui.SkinsLoadingType
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/** What the footer row under a paged list shows. */
enum class ListFooterState { Loading, Failed, End }

/**
 * The footer of a paged list: a spinner while the next page loads, a tap-to-retry line when it
 * failed, an end line once everything is loaded. [onInternalRetry] is the retry of callers that
 * name it so; both default to nothing.
 */
@Composable
fun ListFooterRow(
    state: ListFooterState,
    modifier: Modifier = Modifier,
    onRetry: () -> Unit = {},
    onInternalRetry: () -> Unit = onRetry,
) {
    Box(
        modifier = modifier.fillMaxWidth().padding(vertical = MyukoTheme.paddings.medium),
        contentAlignment = Alignment.Center,
    ) {
        when (state) {
            ListFooterState.Loading -> LoadingIndicatorRow()
            ListFooterState.Failed -> SingleText(
                text = "加载失败，点击重试",
                style = MyukoTheme.typography.bodySmall,
                color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                modifier = Modifier.clickable(onClick = onInternalRetry),
            )
            ListFooterState.End -> Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = MyukoTheme.paddings.huge),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
            ) {
                HorizontalDivider(modifier = Modifier.weight(1f))
                SingleText(
                    text = "已经到底了",
                    style = MyukoTheme.typography.bodySmall,
                    color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                )
                HorizontalDivider(modifier = Modifier.weight(1f))
            }
        }
    }
}

/**
 * A centred loading row: the skin's loading animation of [type] at [spinnerSize] when a skin
 * applies, else a plain ring; [text] (if any) under it. [skinsLoadingType] and [imageSize] are
 * the same two values under the names other callers use.
 */
@Composable
fun LoadingIndicatorRow(
    modifier: Modifier = Modifier,
    type: SkinsLoadingType = SkinsLoadingType.Refresh,
    spinnerSize: Dp = 32.dp,
    text: String? = null,
    skinsLoadingType: SkinsLoadingType = type,
    imageSize: Dp = spinnerSize,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(vertical = MyukoTheme.paddings.medium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        SkinsAwareLoadingImage(type = skinsLoadingType, size = imageSize) {
            CircularProgressIndicator(
                modifier = Modifier.size(minOf(imageSize, 32.dp)),
                color = MyukoTheme.colorScheme.brandColor,
                strokeWidth = 2.dp,
            )
        }
        if (!text.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(MyukoTheme.paddings.small))
            SingleText(
                text = text,
                style = MyukoTheme.typography.bodySmall,
                color = MyukoTheme.colorScheme.textAndIconColorSecondary,
            )
        }
    }
}

/**
 * The footer of a paged list from its flags: Loading while the next page loads, End once there
 * is no more and the list is longer than the screen, else none.
 */
fun pagedListFooterState(
    isLoadingMore: Boolean,
    hasMoreItems: Boolean,
    listOverflows: Boolean,
): ListFooterState? = when {
    isLoadingMore -> ListFooterState.Loading
    !hasMoreItems && listOverflows -> ListFooterState.End
    else -> null
}

/** Whether the list is longer than its viewport (it can scroll in either direction). */
@Composable
fun rememberListOverflowsViewport(listState: LazyListState): Boolean {
    val overflows by remember(listState) {
        derivedStateOf { listState.canScrollForward || listState.canScrollBackward }
    }
    return overflows
}

/**
 * When [reveal] turns true, scrolls the grid so the footer item keyed [footerKey] comes into view
 * (the last item when the key is not laid out).
 */
@Composable
fun RevealGridFooterEffect(gridState: LazyGridState, reveal: Boolean, footerKey: String) {
    LaunchedEffect(gridState, reveal, footerKey) {
        if (!reveal) return@LaunchedEffect
        val info = gridState.layoutInfo
        val index = info.visibleItemsInfo.firstOrNull { it.key == footerKey }?.index
            ?: (info.totalItemsCount - 1)
        if (index >= 0) gridState.animateScrollToItem(index)
    }
}

/** A section with a [title] line above its [content]. */
@Composable
fun TitleScaffold(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    titlePadding: PaddingValues = PaddingValues(0.dp),
    contentTopPadding: Dp = MyukoTheme.paddings.medium,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier = modifier) {
        Box(modifier = Modifier.padding(titlePadding)) { title() }
        Spacer(modifier = Modifier.height(contentTopPadding))
        content()
    }
}

/**
 * A list row of the media lists (history, favourites, subscriptions): an optional selection slot
 * on the left, then the row's body; the whole row is clickable.
 */
@Composable
fun HorizontalMediaListItem(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    verticalPadding: Dp = MyukoTheme.paddings.medium,
    selectionContent: @Composable RowScope.() -> Unit = {},
    content: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = MyukoTheme.paddings.huge, vertical = verticalPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
    ) {
        selectionContent()
        content()
    }
}

/** [HorizontalMediaListItem] with the slots named selectionSlot and detailSlot. */
@Composable
fun HorizontalMediaListItem(
    onClick: () -> Unit,
    selectionSlot: @Composable RowScope.() -> Unit,
    detailSlot: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
) = HorizontalMediaListItem(
    onClick = onClick,
    modifier = modifier,
    selectionContent = selectionSlot,
    content = detailSlot,
)

/** The landscape cover of a media row, with [title] as its description. */
@Composable
fun HorizontalMediaThumbnail(
    coverUrl: String,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    badgeText: String = "",
) {
    VideoThumbnail(
        coverUrl = coverUrl,
        modifier = if (contentDescription == null) modifier else modifier.semantics { this.contentDescription = contentDescription },
        badgeText = badgeText,
    )
}
