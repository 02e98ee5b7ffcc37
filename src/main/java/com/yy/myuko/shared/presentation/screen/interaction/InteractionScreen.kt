/*
 * Shows the reply notifications. InteractionScreen creates the view model, collects its state and
 * one-off effects, and passes that state with the model's methods to InteractionScreenContent,
 * which only draws. The content picks a loading, error, empty or list body and turns each notice
 * into a ReplyCard whose taps go back to the model with that notice. The reply drawer opens
 * whenever state.replyingTo is set, and its text goes to the model. Navigation happens only
 * through effects the model emits, which the screen hands to toComment or toVideo.
 */
package com.yy.myuko.shared.presentation.screen.interaction

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.MyukoModalBottomSheet
import com.yy.myuko.shared.domain.notification.model.Notice
import com.yy.myuko.shared.domain.notification.model.NoticePayload
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.EmptyItem2
import com.yy.myuko.shared.presentation.res.icon.Like1
import com.yy.myuko.shared.presentation.res.icon.Message
import com.yy.myuko.shared.presentation.screen.interaction.component.ActionPillButton
import com.yy.myuko.shared.presentation.screen.interaction.component.ActorNameRow
import com.yy.myuko.shared.presentation.screen.interaction.component.InteractionAvatar
import com.yy.myuko.shared.presentation.screen.interaction.component.MessageCard
import com.yy.myuko.shared.presentation.screen.interaction.component.OriginalCommentQuote
import com.yy.myuko.shared.presentation.screen.interaction.component.VideoCoverThumbnail
import com.yy.myuko.shared.presentation.screen.interaction.component.VideoSourceLink
import com.yy.myuko.shared.presentation.screen.notification.NoticePageBody
import com.yy.myuko.shared.presentation.screen.notification.noticePageBody
import com.yy.myuko.shared.presentation.util.toRelativeDateText
import com.yy.myuko.shared.presentation.widget.EmptyPlaceholder
import com.yy.myuko.shared.presentation.widget.InputTextField
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.SmallButton
import com.yy.myuko.shared.presentation.widget.StaleContentBar
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingShown

/**
 * 回复我的：收集 [InteractionViewModel] 的状态并转发给 [InteractionScreenContent]；
 * 一次性跳转（评论 / 视频）交给 [toComment] / [toVideo]。
 */
@Composable
fun InteractionScreen(
    onBack: () -> Unit,
    toComment: (videoId: String, commentId: String) -> Unit = { _, _ -> },
    toVideo: (videoId: String) -> Unit = {},
) {
    // The factory lambda runs only when the owner has no InteractionViewModel yet, so
    // recomposition reuses the same model.
    val viewModel = viewModel { InteractionViewModel() }
    val state by viewModel.stateCollectAsStateWithLifecycle()
    // Keyed on the model, this collector starts once per model instance and runs for as long as
    // the screen stays composed.
    LaunchedEffect(viewModel) {
        viewModel.sideEffects.collect {
            // The when is exhaustive over the sealed InteractionEffect, so any new effect type
            // needs a branch here.
            when (it) {
                is InteractionEffect.OpenComment -> toComment(it.videoId, it.commentId)
                is InteractionEffect.OpenVideo -> toVideo(it.videoId)
            }
        }
    }
    // The method references are bound to this model instance, so every callback acts on the same
    // state that is collected above.
    InteractionScreenContent(
        state = state,
        onBack = onBack,
        onRetry = viewModel::load,
        onRefreshStale = viewModel::refreshFromStaleBar,
        onCommentClick = viewModel::onCommentClick,
        onVideoClick = viewModel::onVideoClick,
        onLikeClick = viewModel::onLikeClick,
        onReplyClick = viewModel::onReplyClick,
        onReplyDismiss = viewModel::onReplyDismiss,
        onReplySubmit = viewModel::onReplySubmit,
    )
}

/**
 * Stateless: everything shown comes from state, and every user action is reported through a
 * callback.
 */
@Composable
fun InteractionScreenContent(
    state: InteractionUiState,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onRefreshStale: () -> Unit,
    onCommentClick: (Notice<NoticePayload.Reply>) -> Unit,
    onVideoClick: (Notice<NoticePayload.Reply>) -> Unit,
    onLikeClick: (Notice<NoticePayload.Reply>) -> Unit,
    onReplyClick: (Notice<NoticePayload.Reply>) -> Unit,
    onReplyDismiss: () -> Unit,
    onReplySubmit: (String) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MyukoTheme.colorScheme.bgColorPage)
            .windowInsetsPadding(MyukoWindowInsets.statusBars),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NavBar("回复我的", onBack)
        StaleContentBar(state.isStale, onRefreshStale)
        // While isLoading is true but the delayed flag is not yet set, the Loading branch draws an
        // empty box. The indicator appears only once showLoadingDelayed is true, and that flag
        // alone keeps the Loading branch chosen after isLoading turns false.
        val showLoadingDelayed = rememberPageLoadingShown(state.isLoading)
        when (noticePageBody(state.isLoading || showLoadingDelayed, state.errorMessage, state.messages.isEmpty())) {
            NoticePageBody.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                if (showLoadingDelayed) PageLoadingIndicator()
            }
            // The retry callback and the model's error message go to the placeholder together, so
            // retry calls the model's load.
            NoticePageBody.Error -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                StatusPlaceholder(StatusState.Error(onRetry, state.errorMessage))
            }
            // The two weighted spacers split the free height 1:2, placing the placeholder a third
            // of the way down. For example, 600dp of free height gives 200dp above it and 400dp
            // below.
            NoticePageBody.Empty -> {
                Spacer(Modifier.weight(1F))
                EmptyPlaceholder(
                    AppIcons.EmptyItem2,
                    Modifier.align(Alignment.CenterHorizontally),
                    "这里空空如也～",
                )
                Spacer(Modifier.weight(2F))
            }
            // This is a plain scrolling Column, not a lazy list, so every card is composed at
            // once. The padding sits inside the scroll, so it scrolls with the cards.
            NoticePageBody.List -> Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(MyukoTheme.dimens.pagePaddingValues),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.dimens.mediumSpacedBy),
                horizontalAlignment = Alignment.Start,
            ) {
                // Each wrapper lambda is remembered per callback and notice, so ReplyCard receives
                // the same lambda across recompositions until either of those changes.
                state.messages.forEach { notice ->
                    ReplyCard(
                        notice,
                        onCommentClick = remember(onCommentClick, notice) { { onCommentClick(notice) } },
                        onVideoClick = remember(onVideoClick, notice) { { onVideoClick(notice) } },
                        onLikeClick = remember(onLikeClick, notice) { { onLikeClick(notice) } },
                        onReplyClick = remember(onReplyClick, notice) { { onReplyClick(notice) } },
                    )
                }
            }
        }
    }
    // The drawer is open while the model holds the notice being replied to.
    state.replyingTo?.let { notice ->
        ReplyDrawer(
            actorName = notice.payload.actors.firstOrNull()?.name.orEmpty(),
            onDismiss = onReplyDismiss,
            onSubmit = onReplySubmit,
        )
    }
}

/**
 * Draws one reply notice. Only the first actor is shown.
 */
@Composable
private fun ReplyCard(
    notice: Notice<NoticePayload.Reply>,
    onCommentClick: () -> Unit,
    onVideoClick: () -> Unit,
    onLikeClick: () -> Unit,
    onReplyClick: () -> Unit,
) {
    val reply = notice.payload
    // A notice with no actors draws nothing.
    val actor = reply.actors.firstOrNull() ?: return
    val time = notice.createdAt.toRelativeDateText()
    MessageCard(
        { InteractionAvatar(actor.avatar, actor.avatarFrame) },
        { VideoCoverThumbnail(reply.video.cover, reply.video.isAvailable, onVideoClick) },
    ) {
        // Taps anywhere on the name, time, reply text or quote open the comment, with no ripple.
        // The video link and action buttons below have their own handlers.
        Column(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onCommentClick,
            ),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.dimens.smallSpacedBy),
            horizontalAlignment = Alignment.Start,
        ) {
            ActorNameRow(actor.name, actor.isVip)
            SingleText(
                text = "回复了你的评论  $time",
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                overflow = TextOverflow.Ellipsis,
                style = MyukoTheme.typography.labelMedium,
            )
            // The local copy lets the null check smart-cast. A missing or deleted reply shows the
            // deleted notice instead of its text.
            val replyComment = reply.replyComment
            Text(
                text = if (replyComment == null || replyComment.isDeleted) "该回复已删除" else replyComment.text,
                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                style = MyukoTheme.typography.bodyMedium,
            )
            OriginalCommentQuote(reply.myComment.text, reply.myComment.isDeleted)
        }
        // Both the video link and the cover thumbnail call the same onVideoClick.
        VideoSourceLink(reply.video.title, reply.video.episodeLabel, reply.video.isAvailable, onVideoClick)
        Row(horizontalArrangement = Arrangement.spacedBy(MyukoTheme.dimens.smallSpacedBy)) {
            ActionPillButton(AppIcons.Message, "回复", onReplyClick)
            // The like button is active only when the reply comment exists and is liked, so a
            // missing reply shows as not liked.
            ActionPillButton(AppIcons.Like1, "赞", onLikeClick, active = reply.replyComment?.isLiked == true)
        }
    }
}

/** Bottom drawer with one text field; sending hands the text to [onSubmit] (the model trims and checks it). */
@Composable
private fun ReplyDrawer(
    actorName: String,
    onDismiss: () -> Unit,
    onSubmit: (String) -> Unit,
) {
    // The draft lives only while the drawer is composed, so it starts empty each time the drawer
    // opens after being closed.
    var text by remember { mutableStateOf("") }
    // Nothing here closes the drawer. It disappears only when the model clears replyingTo, whether
    // after onDismiss or a submit.
    MyukoModalBottomSheet(onDismissRequest = onDismiss, dragHandle = null) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(MyukoTheme.dimens.pagePaddingValues),
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.dimens.smallSpacedBy),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The field takes all the width left beside the send button.
            InputTextField(
                value = text,
                onValueChange = { text = it },
                placeholder = "回复 $actorName",
                modifier = Modifier.weight(1f),
            )
            // Whitespace-only text keeps the button disabled. The text is passed untrimmed, and
            // the field is not cleared after sending.
            SmallButton(onClick = { onSubmit(text) }, enabled = text.isNotBlank()) {
                Text("发送", color = MyukoTheme.colorScheme.textAndIconColorAnti, style = MyukoTheme.typography.labelLarge)
            }
        }
    }
}
