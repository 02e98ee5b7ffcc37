/*
 * Renders the feedback-record list screen. FeedbackListScreen obtains a FeedbackListViewModel,
 * collects its UI state and toast side effects, and hands the state plus callbacks to
 * FeedbackListScreenContent. That content picks one of four views from isLoading, errorMessage and
 * items: full-page loading, error with retry, empty placeholder, or the list. The list groups
 * records by local calendar day through toFeedbackGroups. It draws a centered date header per
 * group followed by FeedbackCard rows, and asks for further pages through
 * LazyListPaginationEffect, which dispatches LoadMore. A set of sample records built relative to
 * the current time is also kept here as sampleFeedbackRecords.
 */
package com.yy.myuko.shared.presentation.screen.feedback.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.ui.foundation.effect.LazyListPaginationEffect
import com.yy.myuko.core.ui.foundation.lazy.distinctItems
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.collectSideEffects
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.domain.feedback.model.FeedbackRecord
import com.yy.myuko.shared.domain.feedback.model.FeedbackStatus
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowRightSmall
import com.yy.myuko.shared.presentation.res.icon.EmptyItem
import com.yy.myuko.shared.presentation.util.toRelativeDateText
import com.yy.myuko.shared.presentation.widget.EmptyPlaceholder
import com.yy.myuko.shared.presentation.widget.LoadingIndicatorRow
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.formatDateGroup
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingShown
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Instant

/**
 * 反馈记录列表页面
 */
@Composable
fun FeedbackListScreen(
    onBack: () -> Unit,
    toDetail: (id: String) -> Unit
) {
    // The lambda is the factory used only when no FeedbackListViewModel exists yet for the current
    // ViewModel store owner, so recompositions reuse the same instance and its state.
    val viewModel = viewModel { FeedbackListViewModel() }
    val state by viewModel.stateCollectAsStateWithLifecycle()
    val toaster = LocalToaster.current
    // Each ShowToast effect is shown through the toaster taken from the composition local above.
    viewModel.collectSideEffects { effect ->
        when (effect) {
            is FeedbackListEffect.ShowMessage -> toaster.show(effect.message)
        }
    }

    // The content takes only state and callbacks and reads nothing from the ViewModel itself; user
    // actions reach the ViewModel only through dispatchAction.
    FeedbackListScreenContent(
        state = state,
        dispatchAction = viewModel.dispatchAction,
        onBack = onBack,
        toDetail = toDetail
    )
}

@Composable
internal fun FeedbackListScreenContent(
    state: FeedbackListUiState,
    dispatchAction: (FeedbackListAction) -> Unit,
    onBack: () -> Unit,
    toDetail: (id: String) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MyukoTheme.colorScheme.bgColorSecondaryPage),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        NavBar("帮助反馈", onBack)

        // The full-page spinner is wanted only for a load with nothing on screen yet. A load while
        // items already exist keeps the list visible.
        val showLoading = state.isLoading && state.items.isEmpty()
        // The raw flag goes through rememberPageLoadingShown, and its result, not showLoading,
        // decides the first branch below.
        val isPageLoading = rememberPageLoadingShown(showLoading)
        // Branch order matters. Loading wins over an error, and an error replaces the list only
        // when there are no items. So an error after some pages were loaded still leaves the list
        // shown.
        when {
            isPageLoading        -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                PageLoadingIndicator()
            }
            // Retry is dispatched from the error placeholder, and the ViewModel's errorMessage is
            // shown as the error text.
            state.errorMessage != null && state.items.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                StatusPlaceholder(
                    StatusState.Error({ dispatchAction(FeedbackListAction.Retry.INSTANCE) }, state.errorMessage)
                )
            }
            // Reached only when the page-loading branch is off, there is no error, and the item
            // list is empty.
            state.items.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                EmptyPlaceholder(icon = AppIcons.EmptyItem, title = "还没有任何反馈记录")
            }
            else                 -> FeedbackList(
                state = state,
                onLoadMore = { dispatchAction(FeedbackListAction.LoadMore.INSTANCE) },
                toDetail = toDetail
            )
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
//region 列表渲染
// ─────────────────────────────────────────────────────────────────────────────

@Composable
private fun FeedbackList(
    state: FeedbackListUiState,
    onLoadMore: () -> Unit,
    toDetail: (id: String) -> Unit
) {
    val listState = rememberLazyListState()
    // Watches listState and calls onLoadMore, which dispatches LoadMore to the ViewModel.
    LazyListPaginationEffect(listState, 3, onLoadMore = onLoadMore)

    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(MyukoTheme.paddings.huge),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
        content = {
            toFeedbackGroups(state.items).forEach { group ->
                item(key = "header_${group.items.first().id}") {
                    // Header keys use the group's newest record id with a header_ prefix. Groups
                    // are never empty because toFeedbackGroups creates a group only while adding a
                    // record, so first() cannot throw. The grouping is recomputed each time this
                    // content lambda runs.
                    SingleText(
                        group.label,
                        Modifier.fillMaxWidth(),
                        color = MyukoTheme.colorScheme.textAndIconColorAverage,
                        textAlign = TextAlign.Center,
                        style = MyukoTheme.typography.labelLarge
                    )
                }
                // Records are keyed by id, so existing rows keep their identity when more pages
                // are appended below them.
                distinctItems(group.items, key = { record -> record.id }) { record ->
                    FeedbackCard(record = record, onClick = { toDetail(record.id) })
                }
            }
            if (state.isLoadingMore) {
                // Added after every group, so the spinner sits below the last card while the next
                // page loads.
                item(key = "loading_more") { LoadingIndicatorRow() }
            }
        }
    )
}

//endregion

// ─────────────────────────────────────────────────────────────────────────────
//region 记录条目
// ─────────────────────────────────────────────────────────────────────────────

@Composable
private fun FeedbackCard(record: FeedbackRecord, onClick: () -> Unit) {
    // The whole card is the click target. indication = null gives no ripple or press highlight,
    // and the remembered interaction source stays the same across recompositions of this card.
    Column(
        modifier = Modifier.fillMaxWidth()
            .background(MyukoTheme.colorScheme.bgColorContainer, MyukoTheme.shapes.mediumSmall)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(MyukoTheme.paddings.large),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium)
    ) {
        SingleText(record.typeName, fontWeight = FontWeight.SemiBold, style = MyukoTheme.typography.titleMedium)

        Column(verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall)) {
            Row {
                SingleText("我：", color = MyukoTheme.colorScheme.textAndIconColorAverage, style = MyukoTheme.typography.bodyMedium)
                // Long content is cut with an ellipsis after the 我： label.
                SingleText(record.content, overflow = TextOverflow.Ellipsis, style = MyukoTheme.typography.bodyMedium)
            }
            // The submit time always uses the absolute form from toSubmitDateTimeText, unlike the
            // relative label the first date header may get.
            SingleText(
                "提交于 " + toSubmitDateTimeText(record.createdAt),
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                style = MyukoTheme.typography.labelLarge,
            )
        }

        HorizontalDivider(color = MyukoTheme.colorScheme.componentStroke)

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // An unread reply switches the action text to the brand color and adds a 6dp dot in
            // errorColor. Otherwise a neutral 查看详情 label is shown, and the arrow icon follows in
            // both cases.
            if (record.hasUnreadReply) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(2.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    SingleText(
                        "查看回复",
                        color = MyukoTheme.colorScheme.textAndIconColorBrand,
                        style = MyukoTheme.typography.bodyLarge
                    )
                    Box(
                        Modifier
                            .size(6.dp)
                            .background(MyukoTheme.colorScheme.errorColor, CircleShape)
                    )
                }
            } else {
                SingleText("查看详情", color = MyukoTheme.colorScheme.textAndIconColorAverage, fontWeight = FontWeight.Normal, style = MyukoTheme.typography.bodyLarge)
            }
            Icon(
                AppIcons.ArrowRightSmall,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MyukoTheme.colorScheme.textAndIconColorAverage
            )
        }
    }
}

//endregion

// ─────────────────────────────────────────────────────────────────────────────
//region Mock 数据生成器
// ─────────────────────────────────────────────────────────────────────────────

internal val sampleFeedbackRecords: List<FeedbackRecord> by lazy {
    // Built on first access only, so its timestamps are fixed relative to that moment and later
    // reads return the same list.
    buildSampleFeedbackRecords()
}

private fun buildSampleFeedbackRecords(): List<FeedbackRecord> {
    // All timestamps are epoch milliseconds offset from this one now value. Record1 was created 3
    // minutes ago, record2 8 days ago and record3 30 days ago, so the sample spreads across
    // separate day groups.
    val now = Clock.System.now().toEpochMilliseconds()

    val record1 = FeedbackRecord(
        id = "900001",
        type = 1,
        typeName = "求片需求",
        content = "希望能上架《流浪地球2》，身边很多朋友都想看，什么时候能有片源？",
        status = FeedbackStatus.Processing,
        hasUnreadReply = true,
        messageCount = 2,
        lastMessageTime = now - 2.minutes.inWholeMilliseconds,
        createdAt = now - 3.minutes.inWholeMilliseconds,
    )
    val record2 = FeedbackRecord(
        id = "900002",
        type = 4,
        typeName = "Bug反馈",
        content = "每次点开《寻梦环游记》都加载不了，片源是不是有问题",
        status = FeedbackStatus.Processing,
        hasUnreadReply = false,
        messageCount = 1,
        lastMessageTime = now - 7.days.inWholeMilliseconds,
        createdAt = now - 8.days.inWholeMilliseconds,
    )
    // A Pending record with no messages has lastMessageTime set to null, matching messageCount =
    // 0.
    val record3 = FeedbackRecord(
        id = "900003",
        type = 2,
        typeName = "功能建议",
        content = "什么时候能有片单收藏啊",
        status = FeedbackStatus.Pending,
        hasUnreadReply = false,
        messageCount = 0,
        lastMessageTime = null,
        createdAt = now - 30.days.inWholeMilliseconds,
    )

    return listOf(record1, record2, record3)
}

//endregion

// ─────────────────────────────────────────────────────────────────────────────
//region 工具函数
// ─────────────────────────────────────────────────────────────────────────────

/**
 * 将反馈记录按日期分组
 */
private fun toFeedbackGroups(list: List<FeedbackRecord>): List<FeedbackDateGroup> {
    // Empty input returns no groups, so the header loop in FeedbackList never runs for an empty
    // list.
    if (list.isEmpty()) return emptyList()
    val tz = TimeZone.currentSystemDefault()
    // Sorting newest first before grouping means each day's list is also newest first. Its first()
    // is therefore the latest record of that day, and that record supplies both the header key and
    // the label.
    val sorted = list.sortedByDescending { it.createdAt }
    val fmt = mutableMapOf<LocalDate, MutableList<FeedbackRecord>>()
    sorted.forEach { feedbackRecord ->
        val date = Instant.fromEpochMilliseconds(feedbackRecord.createdAt).toLocalDateTime(tz).date
        // Days are taken in the device's current time zone. getOrPut creates a day's list on that
        // day's first record, so every list holds at least one element.
        fmt.getOrPut(date) { mutableListOf() }.add(feedbackRecord)
    }
    // Groups are ordered newest day first. For example, records at today 10:00, today 08:00 and
    // five days ago give two groups. The first group's label comes from toRelativeDateText on the
    // 10:00 record, and the second from formatDateGroup.
    return fmt.toList().sortedByDescending { it.first }.mapIndexed { index, (_, feedbackRecords) ->
        // index=0 使用相对时间，后续使用绝对时间
        val label = if (index == 0)
            feedbackRecords.first().createdAt.toRelativeDateText()
        else
            formatDateGroup(feedbackRecords.first().createdAt)
        FeedbackDateGroup(label, feedbackRecords)
    }
}

/**
 * 时间格式化：
 * - 同年：8月24日 10:48
 * - 跨年：2025年8月24日 10:48
 */
private fun toSubmitDateTimeText(epochMilli: Long): String {
    // Both the record's local fields and the current year use the device time zone, and only hour
    // and minute are zero-padded. For example, 2024-03-05 09:07 read during 2025 gives 2024年3月5日
    // 09:07, while the same time read during 2024 gives 3月5日 09:07.
    val tz = TimeZone.currentSystemDefault()
    val instant = Instant.fromEpochMilliseconds(epochMilli)
    val dt = instant.toLocalDateTime(tz)
    val now = Clock.System.now().toLocalDateTime(tz)
    val hour = dt.hour.toString().padStart(2, '0')
    val minute = dt.minute.toString().padStart(2, '0')
    return if (dt.year == now.year) {
        "${dt.monthNumber}月${dt.dayOfMonth}日 $hour:$minute"
    } else {
        "${dt.year}年${dt.monthNumber}月${dt.dayOfMonth}日 $hour:$minute"
    }
}

//endregion
