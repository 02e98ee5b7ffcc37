/*
 * Renders the page of likes received on the user's comments. LikeScreen gets a LikeViewModel,
 * collects its state and its one-off side effects, and passes the messages, loading flag and error
 * to LikeScreenContent. LikeScreenContent asks noticePageBody for one of four bodies (loading,
 * error, empty or list); the list body draws one LikeCard per notice. Each card binds its clicks
 * to its own notice, so the view model learns which notice was tapped. The view model answers with
 * side effects, which LikeScreen turns into navigation calls.
 */
package com.yy.myuko.shared.presentation.screen.interaction

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.viewmodel.compose.viewModel

import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.shared.domain.notification.model.Actor
import com.yy.myuko.shared.domain.notification.model.Notice
import com.yy.myuko.shared.domain.notification.model.NoticePayload
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.EmptyItem2
import com.yy.myuko.shared.presentation.screen.interaction.component.ActorNameRow
import com.yy.myuko.shared.presentation.screen.interaction.component.InteractionAvatar
import com.yy.myuko.shared.presentation.screen.interaction.component.InteractionAvatarGroup
import com.yy.myuko.shared.presentation.screen.interaction.component.MessageCard
import com.yy.myuko.shared.presentation.screen.interaction.component.OriginalCommentQuote
import com.yy.myuko.shared.presentation.screen.interaction.component.VideoCoverThumbnail
import com.yy.myuko.shared.presentation.screen.interaction.component.VideoSourceLink
import com.yy.myuko.shared.presentation.screen.notification.NoticePageBody
import com.yy.myuko.shared.presentation.screen.notification.noticePageBody
import com.yy.myuko.shared.presentation.util.toRelativeDateText
import com.yy.myuko.shared.presentation.widget.EmptyPlaceholder
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingShown

@Composable
private fun LikeCard(
    notice: Notice<NoticePayload.Like>,
    onCommentClick: () -> Unit,
    onVideoClick: () -> Unit,
) {
    val like = notice.payload
    // A notice whose actors list is empty draws nothing, because this early return skips the whole
    // card.
    val actor = like.actors.firstOrNull() ?: return
    val time = notice.createdAt.toRelativeDateText()
    // Uses totalActors, not actors.size. A notice that lists one actor but reports a total of 3
    // still gets the avatar group, and the second avatar below is then null through getOrNull(1).
    val isMulti = like.totalActors >= 2

    MessageCard(
        {
            if (isMulti) {
                InteractionAvatarGroup(
                    like.actors.getOrNull(1)?.avatar,
                    actor.avatar,
                )
            } else {
                InteractionAvatar(
                    actor.avatar,
                    actor.avatarFrame,
                )
            }
        },
        {
            VideoCoverThumbnail(
                like.video.cover,
                like.video.isAvailable,
                onVideoClick,
            )
        },
    ) {
        // Taps on the text column go to onCommentClick with no ripple, because indication is null.
        // VideoSourceLink sits outside this column, so its taps reach onVideoClick instead.
        Column(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onCommentClick,
            ),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.dimens.smallSpacedBy),
            horizontalAlignment = Alignment.Start,
        ) {
            // The VIP mark is passed only for a single liker, because with several likers the name
            // line combines more than one person.
            ActorNameRow(
                formatLikeActorSummary(like.actors, like.totalActors),
                !isMulti && actor.isVip,
            )
            SingleText(
                text = "赞了你的评论  $time",
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                overflow = TextOverflow.Ellipsis,
                style = MyukoTheme.typography.labelMedium,
            )
            // Quotes the user's own comment that was liked, and forwards its deleted flag to the
            // quote.
            OriginalCommentQuote(like.myComment.text, like.myComment.isDeleted)
        }
        VideoSourceLink(
            like.video.title,
            like.video.episodeLabel,
            like.video.isAvailable,
            onVideoClick,
        )
    }
}

/**
 * 拼接最多两位点赞者的名字（去除首尾空白、跳过空名）；
 * 总人数多于展示的名字数时追加「等 N 人」。
 */
fun formatLikeActorSummary(actors: List<Actor>, totalActors: Int): String {
    // Names are trimmed and blank ones skipped before take(2), so blanks never use up a slot. For
    // example, [" A ", "", "B", "C"] gives [A, B], and because the sequence is lazy, C is never
    // mapped.
    val names = actors.asSequence().map { it.name.trim() }.filter { it.isNotEmpty() }.take(2).toList()
    if (names.isEmpty()) return ""
    // Taking the max stops the text from claiming fewer people than it names. With names [A] and
    // totalActors 0, count is 1 and the result is "A". With [A, B] and a total of 5, 5 > 2 gives
    // "A、B等 5 人". With a total of 2, the result is "A、B".
    val count = maxOf(totalActors, names.size)
    return if (count <= 1) {
        names.first()
    } else if (count > names.size) {
        "${names.joinToString("、")}等 $count 人"
    } else {
        names.joinToString("、")
    }
}

/** 路由包装：收集状态（ViewModel）并转发给 [LikeScreenContent]。LikeViewModel 无依赖。 */
@Composable
fun LikeScreen(
    onBack: () -> Unit,
    toComment: (String, String) -> Unit,
    toVideo: (String) -> Unit,
) {
    // The factory lambda builds the view model with no arguments. viewModel() returns the stored
    // instance on later recompositions instead of calling the factory again.
    val viewModel = viewModel { LikeViewModel() }
    val state by viewModel.stateCollectAsStateWithLifecycle()
    // 处理一次性副作用（跳转视频 / 评论）
    LaunchedEffect(viewModel) {
        // collect suspends for as long as the effect is active. Keying the effect on viewModel
        // means collection starts once and restarts only if the instance changes. Each emitted
        // effect triggers exactly one navigation callback.
        viewModel.sideEffects.collect {
            when (it) {
                is LikeEffect.OpenComment -> toComment(it.videoId, it.commentId)
                is LikeEffect.OpenVideo -> toVideo(it.videoId)
            }
        }
    }
    // The retry and click handlers are forwarded as method references, so LikeScreenContent
    // reaches the view model only through these callbacks.
    LikeScreenContent(
        messages = state.messages,
        loading = state.isLoading,
        errorMessage = state.errorMessage,
        onRetry = viewModel::retry,
        onBack = onBack,
        onCommentClick = viewModel::onCommentClick,
        onVideoClick = viewModel::onVideoClick,
    )
}

@Composable
fun LikeScreenContent(
    messages: List<Notice<NoticePayload.Like>>,
    onBack: () -> Unit,
    onCommentClick: (Notice<NoticePayload.Like>) -> Unit,
    onVideoClick: (Notice<NoticePayload.Like>) -> Unit,
    loading: Boolean = false,
    errorMessage: String? = null,
    onRetry: () -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MyukoTheme.colorScheme.bgColorPage)
            .windowInsetsPadding(MyukoWindowInsets.statusBars),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NavBar("收到的赞", onBack)
        // OR-ing this with loading keeps the body in the Loading state while either value is true.
        val showLoadingDelayed = rememberPageLoadingShown(loading)
        when (
            noticePageBody(
                loading || showLoadingDelayed,
                errorMessage,
                messages.isEmpty(),
            )
        ) {
            NoticePageBody.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // The indicator is drawn only when showLoadingDelayed is true. While loading is
                // true but that flag is false, this branch shows an empty centered box.
                if (showLoadingDelayed) PageLoadingIndicator()
            }
            NoticePageBody.Error -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                StatusPlaceholder(
                    StatusState.Error(onRetry, errorMessage),
                )
            }
            NoticePageBody.Empty -> {
                // Weights of 1 above and 2 below put the placeholder at about one third of the
                // remaining height.
                Spacer(Modifier.weight(1F))
                EmptyPlaceholder(
                    AppIcons.EmptyItem2,
                    Modifier.align(Alignment.CenterHorizontally),
                    "这里空空如也～",
                )
                Spacer(Modifier.weight(2F))
            }
            NoticePageBody.List -> Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(MyukoTheme.dimens.pagePaddingValues),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.dimens.mediumSpacedBy),
                horizontalAlignment = Alignment.Start,
            ) {
                // Every card is composed eagerly inside verticalScroll rather than lazily. Each
                // click lambda is remembered against its callback and its notice, so a card keeps
                // a stable lambda that captures its own notice. The lambda is rebuilt only when
                // either of those changes.
                messages.forEach { notice ->
                    LikeCard(
                        notice,
                        onCommentClick = remember(onCommentClick, notice) { { onCommentClick(notice) } },
                        onVideoClick = remember(onVideoClick, notice) { { onVideoClick(notice) } },
                    )
                }
            }
        }
    }
}
