/*
 * Shows a paged feed of subscription reminders grouped by date. SubscriptionScreen gets a
 * SubscriptionViewModel, collects its state with lifecycle awareness, sends its side effects to
 * the toaster and turns UI callbacks into LoadMore and Retry actions. SubscriptionScreenContent
 * holds no state of its own and picks one of four bodies from the state it is given.
 * SubscriptionReminderList lays out a header plus rows for each group, with a pagination trigger
 * and an optional footer. A row click can raise a toast before the caller gets the video id,
 * episode, player code and cover.
 */
package com.yy.myuko.shared.presentation.screen.subscription

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.ui.foundation.effect.LazyListPaginationEffect
import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.collectSideEffects
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedItem
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.EmptyItem2
import com.yy.myuko.shared.presentation.toast.ToastMessage
import com.yy.myuko.shared.presentation.widget.EmptyPlaceholder
import com.yy.myuko.shared.presentation.widget.HorizontalMediaListItem
import com.yy.myuko.shared.presentation.widget.HorizontalMediaThumbnail
import com.yy.myuko.shared.presentation.widget.ListFooterRow
import com.yy.myuko.shared.presentation.widget.ListFooterState
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.StaleContentBar
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.pagedListFooterState
import com.yy.myuko.shared.presentation.widget.rememberListOverflowsViewport
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingShown

/**
 * Stateful entry point. The viewModel factory lambda runs only when the current
 * ViewModelStoreOwner has no instance yet, so the same view model survives recomposition.
 */
@Composable
fun SubscriptionScreen(
    onBack: () -> Unit,
    onEpisodeClick: (videoId: String, episode: Int?, playerCode: String, cover: String) -> Unit,
) {
    val viewModel: SubscriptionViewModel = viewModel { SubscriptionViewModel() }
    val uiState by viewModel.stateCollectAsStateWithLifecycle()
    val toaster = LocalToaster.current
    // Side effects from the view model are shown as toasts through the same toaster that row
    // clicks use.
    viewModel.collectSideEffects { toaster.show(it) }

    // An episodeTo of zero or less is passed on as null, so 0 becomes null and 12 stays 12. The
    // player code comes from effectivePlayerCode() and is not read from a stored field.
    SubscriptionScreenContent(
        state = uiState,
        onBack = onBack,
        onLoadMore = { viewModel.dispatchAction(SubscriptionAction.LoadMore) },
        onRetry = { viewModel.dispatchAction(SubscriptionAction.Retry) },
        onEpisodeClick = { item ->
            // lineFellBack 时轻提示用户当前已切换线路。
            if (item.lineFellBack) {
                // The toast is shown before onEpisodeClick runs, so the user gets the notice even
                // if navigation happens right after.
                toaster.show(
                    ToastMessage.map(
                        "原订阅线路已失效或集数落后，已为你切换线路",
                        source = "SubscriptionScreen",
                    ),
                )
            }
            onEpisodeClick(
                item.videoId,
                item.episodeTo.takeIf { it > 0 },
                item.effectivePlayerCode(),
                item.cover,
            )
        },
    )
}

/**
 * Driven only by the state and callbacks it receives. Every branch of the body appears below the
 * nav bar and the stale bar.
 */
@Composable
fun SubscriptionScreenContent(
    state: SubscriptionUiState,
    onBack: () -> Unit,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
    onEpisodeClick: (SubscriptionFeedItem) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MyukoTheme.colorScheme.bgColorPage)
            .windowInsetsPadding(MyukoWindowInsets.statusBars),
    ) {
        NavBar("订阅提醒", onBack)
        // The stale bar does not depend on which body is chosen, and its retry uses the same
        // onRetry as the error placeholder.
        StaleContentBar(state.isStale, onRetry)
        // Branch order matters. Loading and error take over the screen only when there are no
        // groups, so a refresh or a failed refresh with content already loaded keeps the list
        // visible. The empty placeholder is reached only when nothing is loading and there is no
        // error.
        when {
            // The loading condition goes through rememberPageLoadingShown, and its result decides
            // this branch.
            rememberPageLoadingShown(state.isLoading && state.groups.isEmpty()) ->
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    PageLoadingIndicator()
                }

            state.errorMessage != null && state.groups.isEmpty() ->
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    StatusPlaceholder(
                        StatusState.Error(onRetry, state.errorMessage),
                    )
                }

            // The spacer weights 1 and 2 split the leftover height 1:2. With 300dp free, about
            // 100dp sits above the placeholder and 200dp below it, which places it in the upper
            // third.
            state.groups.isEmpty() -> {
                Spacer(Modifier.weight(1f))
                EmptyPlaceholder(
                    AppIcons.EmptyItem2,
                    Modifier.align(Alignment.CenterHorizontally),
                    "这里空空如也～",
                )
                Spacer(Modifier.weight(2f))
            }

            else ->
                SubscriptionReminderList(
                    state = state,
                    onLoadMore = onLoadMore,
                    onEpisodeClick = onEpisodeClick,
                )
        }
    }
}

/**
 * Expects state.groups to be non-empty, since the caller routes empty and loading cases elsewhere.
 */
@Composable
private fun SubscriptionReminderList(
    state: SubscriptionUiState,
    onLoadMore: () -> Unit,
    onEpisodeClick: (SubscriptionFeedItem) -> Unit,
) {
    // One list state is shared by the overflow check, the pagination effect and the LazyColumn, so
    // all three see the same scroll position.
    val listState = rememberLazyListState()
    // A null result means no footer row is added.
    val footerState =
        pagedListFooterState(
            state.isLoadingMore,
            state.hasMore,
            rememberListOverflowsViewport(listState),
        )
    // The pagination effect is in composition only while more pages exist. When hasMore turns
    // false, it leaves composition and stops asking for pages.
    if (state.hasMore) {
        // 以页码为 key，每加载一页重新挂载分页监听。
        key(state.pageIndex) {
            LazyListPaginationEffect(listState, 3, onLoadMore = onLoadMore)
        }
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding =
            PaddingValues(
                horizontal = MyukoTheme.paddings.huge,
                vertical = MyukoTheme.paddings.large,
            ),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
    ) {
        // Header keys use a "date:" prefix and row keys use "date:videoId", so the two never
        // collide. A videoId must appear at most once within a group, because LazyColumn rejects
        // duplicate keys.
        state.groups.forEach { group ->
            item(key = "date:${group.date}") {
                SubscriptionDateHeader(text = formatSubscriptionBusinessDate(group.date))
            }
            items(
                items = group.items,
                key = { item -> "${group.date}:${item.videoId}" },
            ) { item ->
                SubscriptionReminderRow(
                    item = item,
                    businessDate = group.date,
                    onClick = onEpisodeClick,
                )
            }
        }
        // The footer key changes between "loading_more" and "end_divider", so the row is treated
        // as a new item when the footer switches from loading to the end state.
        footerState?.let {
            item(key = if (it == ListFooterState.Loading) "loading_more" else "end_divider") {
                ListFooterRow(it)
            }
        }
    }
}

/**
 * Shows the thumbnail, title, description, unread dot and time for one item. A click passes the
 * whole item back.
 */
@Composable
private fun SubscriptionReminderRow(
    item: SubscriptionFeedItem,
    businessDate: String,
    onClick: (SubscriptionFeedItem) -> Unit,
) {
    // The time is formatted against the date of the item's group, not the current day.
    val time = formatSubscriptionItemTime(item.updatedAt, businessDate)
    // The thumbnail ratio 1.7647059 is about 30:17, so a width of 120dp gives a height of about
    // 68dp.
    HorizontalMediaListItem(
        onClick = { onClick(item) },
        verticalPadding = MyukoTheme.paddings.large,
        content = {
            HorizontalMediaThumbnail(
                item.cover,
                Modifier
                    .width(120.dp)
                    .aspectRatio(1.7647059f),
                item.title,
            )

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            ) {
                // The title wraps to at most two lines before it is cut off with an ellipsis.
                SingleText(
                    text = item.title,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .testTag("subscription-title"),
                    style = MyukoTheme.typography.bodyLarge,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // The inner weighted row takes whatever width the time text leaves over.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // displayText gets the brand color, presumably to style part of the text.
                        // The weight of 1 makes this text shrink and truncate first, so the unread
                        // dot after it stays visible.
                        Text(
                            text = item.displayText(MyukoTheme.colorScheme.brandColor),
                            modifier =
                                Modifier
                                    .weight(1f)
                                    .testTag("subscription-desc"),
                            style = MyukoTheme.typography.bodySmall,
                            color = MyukoTheme.colorScheme.textAndIconColorAverage,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // The dot appears only for unread items. Its diameter uses the small
                        // padding token.
                        if (!item.isRead) {
                            Box(
                                modifier =
                                    Modifier
                                        .size(MyukoTheme.paddings.small)
                                        .background(
                                            color = MyukoTheme.colorScheme.errorColor,
                                            shape = CircleShape,
                                        )
                                        .testTag("subscription-unread-dot"),
                            )
                        }
                    }
                    // The time has no weight, so it keeps its full width, and the description is
                    // cut short instead when space is tight.
                    SingleText(
                        text = time,
                        modifier = Modifier.testTag("subscription-time"),
                        color = MyukoTheme.colorScheme.textAndIconColorAverage,
                        style = MyukoTheme.typography.labelLarge,
                    )
                }
            }
        },
    )
}

/**
 * Shows a date label that the caller has already formatted, using the primary text color.
 */
@Composable
private fun SubscriptionDateHeader(text: String) {
    SingleText(
        text = text,
        style = MyukoTheme.typography.bodyLarge,
        color = MyukoTheme.colorScheme.textAndIconColorPrimary,
    )
}
