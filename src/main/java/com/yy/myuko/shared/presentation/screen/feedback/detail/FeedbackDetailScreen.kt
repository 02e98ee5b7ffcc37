/*
 * Renders one feedback conversation: the original feedback, replies loaded page by page, and an
 * input bar for follow-up messages. FeedbackDetailScreen gets a view model built from the id,
 * turns user input into dispatched actions, and maps side effects to toasts and list scrolling. It
 * also reports page visibility on resume and pause. FeedbackDetailScreenContent chooses between a
 * first-load indicator, a full-page error and the conversation. ConversationList uses a reversed
 * LazyColumn, so item 0 sits at the bottom, which is where ScrollToLatest scrolls. The sample
 * values hold fixed data with times relative to when they are first read.
 */
package com.yy.myuko.shared.presentation.screen.feedback.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.yy.myuko.core.ui.foundation.effect.LazyListPaginationEffect
import com.yy.myuko.core.ui.foundation.effect.OnLifecycleEvent
import com.yy.myuko.core.ui.foundation.lazy.distinctItems
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.collectSideEffects
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.domain.feedback.model.FeedbackMeta
import com.yy.myuko.shared.domain.feedback.model.FeedbackReply
import com.yy.myuko.shared.domain.feedback.model.FeedbackSenderType
import com.yy.myuko.shared.domain.feedback.model.FeedbackStatus
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Tv2
import com.yy.myuko.shared.presentation.widget.InputTextField
import com.yy.myuko.shared.presentation.widget.LoadingIndicatorRow
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.SmallButton
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.UserAvatar
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingShown

import kotlin.time.Clock
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

import kotlinx.coroutines.launch
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

// The corner next to the avatar stays square.
private val UserBubbleShape =
    RoundedCornerShape(topStart = 8.dp, topEnd = 0.dp, bottomEnd = 8.dp, bottomStart = 8.dp)
/**
 * Mirror of UserBubbleShape: the square top-start corner faces the official avatar on the left.
 */
private val OfficialBubbleShape =
    RoundedCornerShape(topStart = 0.dp, topEnd = 8.dp, bottomEnd = 8.dp, bottomStart = 8.dp)
/**
 * Caps the width of every bubble column, so long text wraps inside the bubble instead of
 * stretching across the row.
 */
private val BubbleMaxWidth = 280.dp

/**
 * Built lazily, so the clock is read only on first access. The timestamp is three hours before
 * that moment and never changes afterwards.
 */
@OptIn(ExperimentalTime::class)
internal val sampleOrigin: FeedbackMeta by lazy {
    val now = Clock.System.now().toEpochMilliseconds()
    FeedbackMeta(
        "900001",
        1,
        "求片需求",
        "希望能上架《流浪地球2》，身边很多朋友都想看，什么时候能有片源？",
        FeedbackStatus.Processing,
        now - 3.hours.inWholeMilliseconds,
    )
}

/**
 * Also lazy with one clock read, giving replies two hours, one hour and thirty minutes before
 * first access. Two replies have blank sender names, which makes the bubbles show their fallback
 * names.
 */
@OptIn(ExperimentalTime::class)
internal val sampleReplies: List<FeedbackReply> by lazy {
    val now = Clock.System.now().toEpochMilliseconds()
    listOf(
        FeedbackReply(
            "950001",
            FeedbackSenderType.Admin,
            "官方客服",
            "",
            1,
            "您好，已收到您的求片需求，我们正在积极寻找资源，预计 3 个工作日内上架。",
            emptyList(),
            now - 2.hours.inWholeMilliseconds,
        ),
        FeedbackReply(
            "950002",
            FeedbackSenderType.User,
            "",
            "",
            1,
            "好的，谢谢！期待",
            emptyList(),
            now - 1.hours.inWholeMilliseconds,
        ),
        FeedbackReply(
            "950003",
            FeedbackSenderType.Admin,
            "",
            "",
            1,
            "《流浪地球2》已上架，感谢您的反馈！祝观影愉快～",
            emptyList(),
            now - 30.minutes.inWholeMilliseconds,
        ),
    )
}

/**
 * Holds the screen's state and wiring, and passes everything down to the stateless
 * FeedbackDetailScreenContent.
 */
@Composable
fun FeedbackDetailScreen(id: String, onBack: () -> Unit) {
    // The factory lambda runs only when the owner has no stored instance of this view model yet. A
    // new id on recomposition does not replace one that already exists.
    val viewModel: FeedbackDetailViewModel = viewModel { FeedbackDetailViewModel(id) }
    val uiState by viewModel.stateCollectAsStateWithLifecycle()
    val toaster = LocalToaster.current
    // The input and list states are created here, not in the content, because onSend and the
    // ScrollToLatest effect need to reach them.
    val inputState = rememberTextFieldState()
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // animateScrollToItem suspends, so the scroll is launched in the composition's coroutine scope
    // instead of running inside the effect handler.
    viewModel.collectSideEffects { effect ->
        when (effect) {
            is FeedbackDetailEffect.ShowMessage -> toaster.show(effect.message)
            FeedbackDetailEffect.ScrollToLatest ->
                scope.launch { listState.animateScrollToItem(0) }
        }
    }

    // Only resume and pause change visibility. Every other lifecycle event is ignored.
    OnLifecycleEvent { event ->
        when (event) {
            Lifecycle.Event.ON_RESUME ->
                viewModel.dispatchAction(FeedbackDetailAction.SetPageVisible(true))
            Lifecycle.Event.ON_PAUSE ->
                viewModel.dispatchAction(FeedbackDetailAction.SetPageVisible(false))
            else -> Unit
        }
    }

    FeedbackDetailScreenContent(
        uiState = uiState,
        inputState = inputState,
        listState = listState,
        onBack = onBack,
        onLoadMore = { viewModel.dispatchAction(FeedbackDetailAction.LoadMore) },
        onRetry = { viewModel.dispatchAction(FeedbackDetailAction.Retry) },
        onSend = {
            val text = inputState.text.toString()
            if (text.isNotBlank()) {
                // Sends the raw text, including any surrounding spaces, and clears the field right
                // away without waiting for the send to finish. Blank input is dropped before any
                // dispatch.
                viewModel.dispatchAction(FeedbackDetailAction.SendReply(text))
                inputState.clearText()
            }
        },
    )
}

/**
 * Takes all state and callbacks as parameters and never touches the view model.
 */
@Composable
internal fun FeedbackDetailScreenContent(
    uiState: FeedbackDetailUiState,
    inputState: TextFieldState,
    listState: LazyListState,
    onBack: () -> Unit,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
    onSend: () -> Unit,
) {
    // From top to bottom: nav bar, a weighted box for the list, then the input bar. weight(1f)
    // gives the box whatever height the other two leave.
    Column(
        modifier = Modifier.fillMaxSize().background(MyukoTheme.colorScheme.bgColorSecondaryPage),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NavBar("反馈详情", onBack)

        Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            // Counts as first load only while nothing at all has arrived. For example, if
            // isLoading is true but replies are already present, the list stays on screen instead
            // of the page indicator.
            val isInitialLoading =
                uiState.isLoading && uiState.replies.isEmpty() && uiState.originalFeedback == null

            // Visibility goes through rememberPageLoadingShown instead of reading isInitialLoading
            // directly.
            if (rememberPageLoadingShown(isInitialLoading)) {
                PageLoadingIndicator(Modifier.align(Alignment.Center))
            } else if (
                uiState.errorMessage != null &&
                    uiState.replies.isEmpty() &&
                    uiState.originalFeedback == null
            ) {
                // The full-page error needs the same empty condition. An error that arrives after
                // content exists leaves the conversation visible.
                StatusPlaceholder(
                    StatusState.Error(onRetry, uiState.errorMessage),
                    Modifier.align(Alignment.Center),
                )
            } else {
                // Composed only in this branch, so no load-more request is made while the loading
                // indicator or the error placeholder is shown.
                com.yy.myuko.core.ui.foundation.effect.LazyListPaginationEffect(listState, 3, onLoadMore = onLoadMore)

                ConversationList(uiState = uiState, listState = listState)
            }
        }

        // Sits outside the weighted box, so the input bar is present in the loading and error
        // states too.
        InputBar(
            inputState = inputState,
            isSending = uiState.isSending,
            onSend = onSend,
        )
    }
}

/**
 * Emits items in this order: replies, then the load-more row, then the original feedback. Because
 * of the reversed layout they appear on screen from bottom to top.
 */
@Composable
private fun ConversationList(
    uiState: FeedbackDetailUiState,
    listState: LazyListState,
) {
    // Reversed layout: the first item sits at the bottom, so the original feedback, added last,
    // shows at the top once no more pages are left.
    LazyColumn(modifier = Modifier.fillMaxSize(), state = listState, reverseLayout = true) {
        // Replies are keyed by id, which lets each row keep its identity when pages are added or
        // the list changes.
        distinctItems(items = uiState.replies, key = { it.id }) { reply ->
            when (reply.senderType) {
                FeedbackSenderType.User ->
                    UserBubble(reply = reply, currentUserAvatar = uiState.currentUserAvatar)
                FeedbackSenderType.Admin -> OfficialBubble(reply = reply)
            }
        }

        // Emitted after the replies, so in the reversed layout this row shows above them, at the
        // end that scrolling up reaches.
        if (uiState.isLoadingMore) {
            item(key = "loading_more") { LoadingIndicatorRow() }
        }

        // The original feedback appears only after the last page has loaded. If hasMore is false
        // but originalFeedback is null, nothing is added.
        if (!uiState.hasMore) {
            val originalFeedback = uiState.originalFeedback
            if (originalFeedback != null) {
                item(key = "origin") {
                    OriginFeedbackBubble(
                        meta = originalFeedback,
                        currentUserAvatar = uiState.currentUserAvatar,
                    )
                }
            }
        }
    }
}

/** Original feedback bubble: type badge above the content, right-aligned next to the avatar. */
@Composable
private fun OriginFeedbackBubble(meta: FeedbackMeta, currentUserAvatar: String?) {
    // Alignment.End in spacedBy pushes the bubble and avatar to the right edge, with large spacing
    // between them.
    Row(
        modifier = Modifier.fillMaxWidth().padding(MyukoTheme.paddings.large),
        horizontalArrangement =
            Arrangement.spacedBy(MyukoTheme.paddings.large, Alignment.End),
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier.widthIn(max = BubbleMaxWidth),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            horizontalAlignment = Alignment.End,
        ) {
            // The sender name is fixed to "我" and the bubble is paired with the current user's
            // avatar, like a user reply.
            BubbleHeader(senderName = "我", createdAt = meta.createdAt)
            // A Column rather than a Box, so the type badge and the content stack vertically with
            // small spacing.
            Column(
                modifier =
                    Modifier.background(
                        color = MyukoTheme.colorScheme.bgColorContainer,
                        shape = UserBubbleShape,
                    )
                        .padding(MyukoTheme.paddings.medium),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
                horizontalAlignment = Alignment.Start,
            ) {
                // Shows nothing when typeName is blank
                FeedbackTypeBadge(typeName = meta.typeName)

                // Makes the content selectable, and passes Int.MAX_VALUE as maxLines so SingleText
                // is not given a practical line cap.
                SelectionContainer {
                    SingleText(
                        meta.content,
                        maxLines = Int.MAX_VALUE,
                        style = MyukoTheme.typography.bodyMedium,
                    )
                }
            }
        }
        UserAvatar(currentUserAvatar.orEmpty())
    }
}

/**
 * Small brand-colored label showing the feedback type name.
 */
@Composable
private fun FeedbackTypeBadge(typeName: String) {
    // Returns before emitting anything, so a blank type takes no space in the bubble.
    if (typeName.isBlank()) return

    Box(
        modifier =
            Modifier.background(
                color = MyukoTheme.colorScheme.brandColorContainer,
                shape = RoundedCornerShape(4.dp),
            )
                .padding(
                    horizontal = MyukoTheme.paddings.medium,
                    vertical = MyukoTheme.paddings.extraSmall,
                ),
    ) {
        SingleText(
            typeName,
            color = MyukoTheme.colorScheme.textAndIconColorBrand,
            fontWeight = FontWeight.Medium,
            style = MyukoTheme.typography.labelLarge,
        )
    }
}

/** User bubble: rounded corners, right-aligned next to the avatar. */
@Composable
private fun UserBubble(reply: FeedbackReply, currentUserAvatar: String?) {
    // Same layout as OriginFeedbackBubble but without the type badge, so one Box holds the text.
    Row(
        modifier = Modifier.fillMaxWidth().padding(MyukoTheme.paddings.large),
        horizontalArrangement =
            Arrangement.spacedBy(MyukoTheme.paddings.large, Alignment.End),
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier.widthIn(max = BubbleMaxWidth),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            horizontalAlignment = Alignment.End,
        ) {
            // A blank sender name falls back to "我". The sample reply with id 950002 has a blank
            // name and shows that fallback.
            BubbleHeader(
                senderName = reply.senderName.ifBlank { "我" },
                createdAt = reply.createdAt,
            )
            // Uses UserBubbleShape, whose square top-end corner points at the avatar to its right.
            Box(
                modifier =
                    Modifier.background(
                        color = MyukoTheme.colorScheme.bgColorContainer,
                        shape = UserBubbleShape,
                    )
                        .padding(MyukoTheme.paddings.medium),
                contentAlignment = Alignment.TopStart,
            ) {
                SelectionContainer {
                    SingleText(
                        reply.content,
                        maxLines = Int.MAX_VALUE,
                        style = MyukoTheme.typography.bodyMedium,
                    )
                }
            }
        }
        UserAvatar(currentUserAvatar.orEmpty())
    }
}

/** Official bubble: rounded corners, left-aligned after the official avatar. */
@Composable
private fun OfficialBubble(reply: FeedbackReply) {
    // No end alignment here, so the content starts at the left: avatar first, then the bubble
    // column.
    Row(
        modifier = Modifier.fillMaxWidth().padding(MyukoTheme.paddings.large),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
        verticalAlignment = Alignment.Top,
    ) {
        OfficialAvatar()
        Column(
            modifier = Modifier.widthIn(max = BubbleMaxWidth),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            horizontalAlignment = Alignment.Start,
        ) {
            // A blank name falls back to the official label. The sample reply with id 950003 has a
            // blank name, while 950001 shows its own name.
            BubbleHeader(
                senderName = reply.senderName.ifBlank { "官方客服" },
                createdAt = reply.createdAt,
            )
            // OfficialBubbleShape squares the top-start corner next to the avatar on the left.
            Box(
                modifier =
                    Modifier.background(
                        color = MyukoTheme.colorScheme.bgColorContainer,
                        shape = OfficialBubbleShape,
                    )
                        .padding(MyukoTheme.paddings.medium),
                contentAlignment = Alignment.TopStart,
            ) {
                SelectionContainer {
                    SingleText(
                        reply.content,
                        maxLines = Int.MAX_VALUE,
                        style = MyukoTheme.typography.bodyMedium,
                    )
                }
            }
        }
    }
}

/**
 * Produces "name · time", where the time text comes from toFeedbackDateTimeText.
 */
@Composable
private fun BubbleHeader(senderName: String, createdAt: Long) {
    SingleText(
        "$senderName · ${toFeedbackDateTimeText(createdAt)}",
        color = MyukoTheme.colorScheme.textAndIconColorAverage,
        style = MyukoTheme.typography.labelLarge,
    )
}

/**
 * A 40dp brand-colored circle. The inner padding shrinks the icon, which fills what space remains.
 */
@Composable
private fun OfficialAvatar() {
    Box(
        modifier =
            Modifier.size(40.dp)
                .background(MyukoTheme.colorScheme.brandColor, CircleShape)
                .padding(MyukoTheme.paddings.medium),
        contentAlignment = Alignment.Center,
    ) {
        // Tinted with the anti color so the icon stands out against the brand-colored background.
        Icon(
            imageVector = AppIcons.Tv2,
            contentDescription = "官方客服",
            modifier = Modifier.fillMaxSize(),
            tint = MyukoTheme.colorScheme.textAndIconColorAnti,
        )
    }
}

/**
 * Bottom input row whose send button and keyboard action share one canSend condition.
 */
@Composable
private fun InputBar(inputState: TextFieldState, isSending: Boolean, onSend: () -> Unit) {
    // The keys rebuild the derived state when isSending or inputState changes. Without them, the
    // lambda would keep the first isSending value it captured, and only text changes would update
    // canSend.
    val canSend by
        remember(inputState, isSending) {
            derivedStateOf { inputState.text.isNotBlank() && !isSending }
        }

    // Shadow and background come before the inset paddings, so the background extends under the
    // navigation bar and keyboard while the content stays above them.
    Row(
        modifier =
            Modifier.fillMaxWidth()
                .shadow(elevation = 2.dp, clip = false)
                .background(MyukoTheme.colorScheme.bgColorPage)
                .navigationBarsPadding()
                .imePadding()
                .padding(
                    horizontal = MyukoTheme.paddings.huge,
                    vertical = MyukoTheme.paddings.medium,
                ),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The keyboard Send action checks canSend itself, because the button's enabled flag does
        // not cover the IME action.
        InputTextField(
            inputState,
            Modifier.weight(1f),
            "输入追问或补充……",
            lineLimits = TextFieldLineLimits.SingleLine,
            options =
                KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Send),
            handler = { if (canSend) onSend() },
        )
        // enabled follows canSend, so taps are ignored while the text is blank or a send is in
        // progress.
        SmallButton(
            enabled = canSend,
            contentPadding =
                PaddingValues(
                    horizontal = MyukoTheme.paddings.huge,
                    vertical = MyukoTheme.paddings.small,
                ),
            onClick = onSend,
        ) {
            // The label changes while a send is in progress, and the button stays disabled until
            // it ends.
            SingleText(
                if (isSending) "发送中…" else "发送",
                color = MyukoTheme.colorScheme.textAndIconColorAnti,
                fontWeight = FontWeight.Medium,
                style = MyukoTheme.typography.bodySmall,
            )
        }
    }
}

// ============================================================================
// Conversion Helpers
// ============================================================================

@OptIn(ExperimentalTime::class)
private fun toFeedbackDateTimeText(epochMillis: Long): String {
    // The entry time and the current time both use the device's current zone, so the same-year
    // test compares local calendar years.
    val tz = TimeZone.currentSystemDefault()
    val dateTime = Instant.fromEpochMilliseconds(epochMillis).toLocalDateTime(tz)
    val now = Clock.System.now().toLocalDateTime(tz)

    // Only hour and minute are zero-padded: hour 9 and minute 5 become "09:05". Month and day keep
    // their plain numbers.
    val hour = dateTime.hour.toString().padStart(2, '0')
    val minute = dateTime.minute.toString().padStart(2, '0')

    // Times in the current local year omit the year. Any other year, past or future, gets the year
    // prefix in front of the month and day.
    return if (dateTime.year == now.year) {
        "${dateTime.monthNumber}月${dateTime.dayOfMonth}日 $hour:${minute}"
    } else {
        "${dateTime.year}年${dateTime.monthNumber}月${dateTime.dayOfMonth}日 $hour:${minute}"
    }
}
