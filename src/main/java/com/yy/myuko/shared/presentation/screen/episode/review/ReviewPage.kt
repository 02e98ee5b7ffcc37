/*
 * Renders the review tab from a ReviewState and turns every tap or edit into a ReviewAction; it
 * never changes the state itself. One LazyColumn stacks the summary header, the editor while it is
 * visible, the sort row, then a spinner, error, empty message or the review cards, then a
 * load-more footer. The menu and report dialogs are drawn on top whenever the state holds their
 * review id. Scrolling near the end sends LoadMore. The editor and the report description keep a
 * local text field and send each user edit back, skipping values the state already holds.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.review.model.ReviewRating
import com.yy.myuko.shared.domain.review.model.ReviewSortType
import com.yy.myuko.shared.domain.review.model.VideoReview
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason

/**
 * The reviews tab of the episode page: the score summary with the viewer's own review or the
 * editor, the sort, the reviews page by page, and the menu and report dialogs of one review.
 * Every input goes to [onAction]; the page keeps no state of its own beyond the editor's text.
 */
@Composable
fun ReviewPage(
    reviewState: ReviewState,
    onAction: (ReviewAction) -> Unit,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
) {
    // The next page loads once the last loaded review comes into view.
    val nearEnd by remember(listState) {
        // derivedStateOf recomputes on every scroll but triggers recomposition only when the
        // boolean flips. Item indices count every row, including the summary, sort and footer, not
        // only reviews. With 12 items, nearEnd becomes true once index 10 is the last visible one.
        derivedStateOf {
            val info = listState.layoutInfo
            // -1 stands for "no item laid out yet".
            val last = info.visibleItemsInfo.lastOrNull()?.index ?: -1
            info.totalItemsCount > 0 && last >= info.totalItemsCount - 2
        }
    }
    // Any running load or a failed next page blocks paging, so after a failure the next page waits
    // for the footer's retry tap.
    val canLoadMore = reviewState.hasMore && !reviewState.isLoading && !reviewState.isLoadingMore &&
        reviewState.loadMoreErrorMessage == null
    if (nearEnd && canLoadMore) {
        // Keyed on pageIndex and loadToken, the effect sends LoadMore once per page and token
        // while the list stays near the end. If nearEnd or canLoadMore turns false, the effect
        // leaves composition and fires again only when both hold anew.
        LaunchedEffect(reviewState.pageIndex, reviewState.loadToken) { onAction(ReviewAction.LoadMore) }
    }
    LazyColumn(modifier.fillMaxSize(), state = listState) {
        // Fixed keys keep the scroll position when the editor row is inserted or removed above the
        // list.
        item(key = "summary") { ReviewSummaryHeader(reviewState, onAction) }
        if (reviewState.isEditorVisible) {
            item(key = "editor") { ReviewEditor(reviewState, onAction) }
        }
        item(key = "sort") { ReviewSortRow(reviewState.sortType, reviewState.reviewCount, onAction) }
        when {
            reviewState.isLoading && reviewState.reviews.isEmpty() -> item(key = "loading") { ReviewLoadingState() }
            reviewState.loadErrorMessage != null && reviewState.reviews.isEmpty() -> item(key = "error") {
                ReviewMessage(reviewState.loadErrorMessage, "重试") { onAction(ReviewAction.Retry) }
            }
            reviewState.reviews.isEmpty() -> item(key = "empty") { ReviewMessage("暂无评价，快来发表第一条吧", null) {} }
            else -> {
                // Each key comes from a review id, and LazyColumn needs unique keys, so the same
                // id must not appear twice in reviews.
                val items: List<Any?> = reviewState.reviews
                items(
                    count = items.size,
                    key = ItemKeyAt({ (it as VideoReview).id }, items),
                    contentType = ItemContentTypeAt({ "review" }, items),
                    itemContent = { index ->
                        val review = items[index] as VideoReview
                        // Both callbacks send only the review's id.
                        ReviewCard(
                            review = review,
                            onClickLike = { onAction(ReviewAction.ToggleLike(review.id)) },
                            onClickMenu = { onAction(ReviewAction.ShowMenu(review.id)) },
                        )
                    },
                )
            }
        }
        when {
            // The footer's retry sends LoadMore directly. This bypasses canLoadMore, which stays
            // false while loadMoreErrorMessage is set.
            reviewState.isLoadingMore -> item(key = "more") { ReviewLoadingState() }
            reviewState.loadMoreErrorMessage != null -> item(key = "more-error") {
                ReviewMessage(reviewState.loadMoreErrorMessage, "重新加载") { onAction(ReviewAction.LoadMore) }
            }
        }
    }
    // Both dialogs sit outside the list, so both show if menuReviewId and reportReviewId are set
    // together. The report dialog reads everything else from the state.
    reviewState.menuReviewId?.let { id -> ReviewMenuDialog(reviewState, id, onAction) }
    reviewState.reportReviewId?.let { ReviewReportDialog(reviewState, onAction) }
}

/** One review: author, stars, text, time and likes, with its like and menu buttons. */
@Composable
fun ReviewCard(
    review: VideoReview,
    onClickLike: () -> Unit,
    onClickMenu: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Layout from top to bottom: author with the menu button, stars, text, then time and likes.
    Column(modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                review.authorName,
                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                style = MyukoTheme.typography.labelLarge,
                modifier = Modifier.weight(1f),
            )
            // The three dots act as the menu button; a tap calls onClickMenu.
            Text(
                "···",
                color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                modifier = Modifier.clickable(onClick = onClickMenu).padding(horizontal = 8.dp),
            )
        }
        // The brand-coloured stars come from stars(), filled up to the review's rating.
        Text(stars(review.rating), color = MyukoTheme.colorScheme.brandColor, style = MyukoTheme.typography.bodySmall)
        Text(
            review.content,
            color = MyukoTheme.colorScheme.textAndIconColorAverage,
            style = MyukoTheme.typography.bodyMedium,
            modifier = Modifier.padding(vertical = 6.dp),
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                reviewTimeText(review.createUnixMillis),
                color = MyukoTheme.colorScheme.textAndIconColorDisabled,
                style = MyukoTheme.typography.bodySmall,
                modifier = Modifier.weight(1f),
            )
            // Shows, for example, "已赞 12" in the brand colour when liked, else "赞 12". The whole
            // label is the like button.
            Text(
                (if (review.isLiked) "已赞 " else "赞 ") + review.likeCount,
                color = if (review.isLiked) MyukoTheme.colorScheme.brandColor else MyukoTheme.colorScheme.textAndIconColorSecondary,
                style = MyukoTheme.typography.bodySmall,
                modifier = Modifier.clickable(onClick = onClickLike).padding(4.dp),
            )
        }
    }
    // The divider sits after the Column, so it spans the card's full width without the padding.
    HorizontalDivider(color = MyukoTheme.colorScheme.componentStroke)
}

/** The spinner of a first load or of the next page. */
@Composable
internal fun ReviewLoadingState() {
    Box(Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = MyukoTheme.colorScheme.brandColor)
    }
}

/**
 * The score shows with one decimal, e.g. 8.46 as "8.5". It shows only when a score exists and
 * hasAnyRating is true; otherwise "暂无评分" appears, while the rating count always shows.
 */
@Composable
private fun ReviewSummaryHeader(state: ReviewState, onAction: (ReviewAction) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            val score = state.summary.score
            Text(
                if (score != null && state.hasAnyRating) "%.1f".format(score) else "暂无评分",
                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                style = MyukoTheme.typography.titleMedium,
            )
            Text(
                "${state.summary.ratingCount}人评分",
                color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                style = MyukoTheme.typography.bodySmall,
            )
        }
        val own = state.ownReview
        // While the editor is open, neither branch matches and no button shows. Delete stays
        // disabled while any deletion is running, since any non-null deletingReviewId disables it.
        when {
            own != null && !state.isEditorVisible -> {
                TextButton(onClick = { onAction(ReviewAction.Edit) }) { Text("修改") }
                TextButton(
                    onClick = { onAction(ReviewAction.Delete) },
                    enabled = state.deletingReviewId == null,
                ) { Text("删除") }
            }
            !state.isEditorVisible -> Button(onClick = { onAction(ReviewAction.OpenEditor) }) { Text("写评价") }
        }
    }
    // The list already leads with the own review when it has a text; a rating alone shows here.
    state.ownReview?.takeUnless { own -> state.isEditorVisible || state.reviews.any { it.id == own.id } }?.let { own ->
        ReviewCard(own, onClickLike = { onAction(ReviewAction.ToggleLike(own.id)) }, onClickMenu = { onAction(ReviewAction.ShowMenu(own.id)) })
    }
}

/**
 * The text field is seeded from draftContent only when the editor row enters composition. Closing
 * and reopening the editor seeds it again, but later draftContent changes do not overwrite what is
 * typed.
 */
@Composable
private fun ReviewEditor(state: ReviewState, onAction: (ReviewAction) -> Unit) {
    val textState = rememberTextFieldState(state.draftContent)
    // rememberUpdatedState lets the long-running collector below compare against the newest draft
    // without restarting it.
    val latestDraft by rememberUpdatedState(state.draftContent)
    // Every edit of the text goes to the view model, which checks the length limit.
    LaunchedEffect(textState) {
        // The first emission equals draftContent, so opening the editor sends nothing; only text
        // that differs from the state's draft is sent as ChangeContent.
        snapshotFlow { textState.text.toString() }.collect { text ->
            if (text != latestDraft) onAction(ReviewAction.ChangeContent(text))
        }
    }
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            // A star is filled when the draft rating has at least that entry's stars; with no
            // draft rating every star is hollow. Tapping any star sends that rating.
            ReviewRating.entries.forEach { rating ->
                val chosen = state.draftRating?.let { it.stars >= rating.stars } == true
                Text(
                    if (chosen) "★" else "☆",
                    color = MyukoTheme.colorScheme.brandColor,
                    style = MyukoTheme.typography.titleMedium,
                    modifier = Modifier.clickable { onAction(ReviewAction.SelectRating(rating)) }.padding(4.dp),
                )
            }
        }
        // The minimum height is 160dp when expanded and 72dp otherwise; the text can still grow
        // past it.
        BasicTextField(
            state = textState,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = if (state.isEditorExpanded) 160.dp else 72.dp)
                .padding(vertical = 8.dp),
            textStyle = MyukoTheme.typography.bodyMedium.copy(color = MyukoTheme.colorScheme.textAndIconColorPrimary),
            decorator = ReviewEditorDecorator(textState),
        )
        // Submit needs canSubmit and a content within the limit; the warning and the disabled
        // button both follow isContentOverLimit.
        if (state.isContentOverLimit) {
            Text("评价内容过长", color = MyukoTheme.colorScheme.brandColor, style = MyukoTheme.typography.bodySmall)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = { onAction(ReviewAction.ToggleEditorExpanded) }) {
                Text(if (state.isEditorExpanded) "收起" else "展开")
            }
            Box(Modifier.weight(1f))
            TextButton(onClick = { onAction(ReviewAction.DismissEditor) }) { Text("取消") }
            Button(
                onClick = { onAction(ReviewAction.Submit) },
                enabled = state.canSubmit && !state.isContentOverLimit,
            ) { Text(if (state.isSubmitting) "发布中" else "发布") }
        }
    }
}

/**
 * Every entry other than Hot is labelled "最新". Tapping the already selected sort still sends
 * SelectSort.
 */
@Composable
private fun ReviewSortRow(sortType: ReviewSortType, reviewCount: Int, onAction: (ReviewAction) -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            "评价 $reviewCount",
            color = MyukoTheme.colorScheme.textAndIconColorPrimary,
            style = MyukoTheme.typography.labelLarge,
            modifier = Modifier.weight(1f),
        )
        ReviewSortType.entries.forEach { type ->
            Text(
                if (type == ReviewSortType.Hot) "最热" else "最新",
                color = if (type == sortType) MyukoTheme.colorScheme.brandColor else MyukoTheme.colorScheme.textAndIconColorSecondary,
                style = MyukoTheme.typography.bodyMedium,
                modifier = Modifier.clickable { onAction(ReviewAction.SelectSort(type)) }.padding(horizontal = 8.dp),
            )
        }
    }
}

/**
 * With a null actionText no button is drawn and onClick is never used.
 */
@Composable
private fun ReviewMessage(message: String, actionText: String?, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(message, color = MyukoTheme.colorScheme.textAndIconColorSecondary, style = MyukoTheme.typography.bodyMedium)
        if (actionText != null) TextButton(onClick = onClick) { Text(actionText) }
    }
}

/** The menu of one review: report for others' reviews, edit and delete for the viewer's own. */
@Composable
private fun ReviewMenuDialog(state: ReviewState, reviewId: String, onAction: (ReviewAction) -> Unit) {
    // A review counts as the viewer's own if it is ownReview or a loaded review flagged isOwn. An
    // id found in neither place gets the report option.
    val isOwn = state.ownReview?.id == reviewId || state.reviews.firstOrNull { it.id == reviewId }?.isOwn == true
    AlertDialog(
        onDismissRequest = { onAction(ReviewAction.DismissMenu) },
        confirmButton = {
            if (isOwn) {
                // Edit and Delete go out without reviewId, and nothing here closes the menu; what
                // follows depends on how the actions are handled.
                TextButton(onClick = { onAction(ReviewAction.Edit) }) { Text("修改") }
                TextButton(onClick = { onAction(ReviewAction.Delete) }) { Text("删除") }
            } else {
                TextButton(onClick = { onAction(ReviewAction.ShowReport(reviewId)) }) { Text("举报") }
            }
        },
        dismissButton = { TextButton(onClick = { onAction(ReviewAction.DismissMenu) }) { Text("取消") } },
    )
}

@Composable
private fun ReviewReportDialog(state: ReviewState, onAction: (ReviewAction) -> Unit) {
    // The reason list works like radio buttons, with the selected reason marked "●". Submit needs
    // a chosen reason and no report submission in flight.
    AlertDialog(
        onDismissRequest = { onAction(ReviewAction.DismissReport) },
        title = { Text("举报评价") },
        text = {
            Column {
                ReportReason.entries.forEach { reason ->
                    Text(
                        (if (reason == state.reportReason) "● " else "○ ") + reason.label,
                        color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                        modifier = Modifier.fillMaxWidth().clickable { onAction(ReviewAction.UpdateReportReason(reason)) }.padding(vertical = 6.dp),
                    )
                }
                // The text field is seeded once, when the dialog opens. As in the editor, only
                // text that differs from reportDescription is sent back.
                val description = rememberTextFieldState(state.reportDescription)
                val latestDescription by rememberUpdatedState(state.reportDescription)
                LaunchedEffect(description) {
                    snapshotFlow { description.text.toString() }.collect { text ->
                        if (text != latestDescription) onAction(ReviewAction.UpdateReportDescription(text))
                    }
                }
                BasicTextField(
                    state = description,
                    modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).padding(vertical = 8.dp),
                    textStyle = MyukoTheme.typography.bodyMedium.copy(color = MyukoTheme.colorScheme.textAndIconColorPrimary),
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The checkbox shows reportBlockUser and sends the toggled value instead of
                    // changing anything itself.
                    Checkbox(state.reportBlockUser, { onAction(ReviewAction.UpdateReportBlockUser(it)) })
                    Text("同时拉黑该用户", color = MyukoTheme.colorScheme.textAndIconColorAverage)
                }
            }
        },
        confirmButton = {
            Button(
                onClick = { onAction(ReviewAction.SubmitReport) },
                enabled = state.reportReason != null && !state.isSubmittingReport,
            ) { Text("提交") }
        },
        dismissButton = { TextButton(onClick = { onAction(ReviewAction.DismissReport) }) { Text("取消") } },
    )
}

/**
 * The total number of stars is the count of ReviewRating entries. With five entries, a 3-star
 * rating gives "★★★☆☆".
 */
private fun stars(rating: ReviewRating): String = "★".repeat(rating.stars) + "☆".repeat(ReviewRating.entries.size - rating.stars)

/** "刚刚", minutes or hours ago within a day, else the date. */
private fun reviewTimeText(createUnixMillis: Long): String {
    // Integer division rounds down: a 90-minute age shows "1小时前" and 59 seconds shows "刚刚". A
    // creation time in the future gives a negative age and also "刚刚". The text is computed during
    // composition, so it does not update while nothing recomposes. Dates older than a day use the
    // device's default time zone.
    val ageMs = System.currentTimeMillis() - createUnixMillis
    return when {
        ageMs < 60_000L -> "刚刚"
        ageMs < 3_600_000L -> "${ageMs / 60_000L}分钟前"
        ageMs < 86_400_000L -> "${ageMs / 3_600_000L}小时前"
        else -> java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(java.util.Date(createUnixMillis))
    }
}
