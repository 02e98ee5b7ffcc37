/*
 * Renders the system-notification page. NotificationScreen gets a NotificationViewModel, collects
 * its UI state with lifecycle awareness and passes the messages, loading flag, error text and
 * retry callback to NotificationScreenContent, which can also be driven directly with plain
 * values. The content keeps the nav bar fixed and lets noticePageBody pick one body: loading,
 * error, empty or list. Each notice becomes a card whose time is shown relative to the current
 * clock and whose rich-text body colours highlight segments with the brand colour.
 */
package com.yy.myuko.shared.presentation.screen.notification

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.shared.domain.notification.model.Notice
import com.yy.myuko.shared.domain.notification.model.NoticePayload
import com.yy.myuko.shared.domain.notification.model.RichText
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.emptyItem2
import com.yy.myuko.shared.presentation.util.toRelativeDateText
import com.yy.myuko.shared.presentation.widget.EmptyPlaceholder
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingShown
import kotlin.time.Clock
import kotlin.time.Instant

// 系统通知页面入口
@Composable
fun NotificationScreen(
    onBack: () -> Unit
) {
    // The factory lambda only runs when no NotificationViewModel exists yet for the current owner,
    // so recomposition reuses the same instance and its state.
    val viewModel: NotificationViewModel = viewModel { NotificationViewModel() }
    val uiState by viewModel.stateCollectAsStateWithLifecycle()

    NotificationScreenContent(
        messages = uiState.messages,
        loading = uiState.isLoading,
        errorMessage = uiState.errorMessage,
        onBack = onBack,
        onRetry = viewModel::retry
    )
}

// 页面内容单独暴露，不依赖 ViewModel
@Composable
fun NotificationScreenContent(
    messages: List<Notice<NoticePayload.System>>,
    onBack: () -> Unit,
    loading: Boolean = false,
    errorMessage: String? = null,
    onRetry: () -> Unit = {},
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MyukoTheme.colorScheme.bgColorSecondaryPage)
            .windowInsetsPadding(MyukoWindowInsets.statusBars),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        NavBar(title = "系统通知", onBack = onBack)
        // The body is chosen with loading OR this flag, so it stays on the Loading branch while
        // the remembered flag is still set, even after loading turns false. The spinner itself is
        // drawn only while the flag is true.
        val showProgressIndicator = rememberPageLoadingShown(active = loading)
        // 页面状态统一作用到主体区域，标题栏保持稳定
        when (
            noticePageBody(
                loading = loading || showProgressIndicator,
                errorMessage = errorMessage,
                isEmpty = messages.isEmpty()
            )
        ) {
            // When loading is true but showProgressIndicator is false, this branch draws an empty
            // centred box, so the area stays blank instead of flashing a spinner.
            NoticePageBody.Loading -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                if (showProgressIndicator) {
                    PageLoadingIndicator()
                }
            }

            // errorMessage is passed through unchanged and may be null here; StatusPlaceholder
            // decides what to show in that case.
            NoticePageBody.Error -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                StatusPlaceholder(
                    state = StatusState.Error(
                        onRetry = onRetry,
                        message = errorMessage
                    )
                )
            }

            // The weights split the leftover column height between the two spacers. For example,
            // 600 dp left after the placeholder gives 200 dp above and 400 dp below.
            NoticePageBody.Empty -> {
                // 空状态水平居中，上下按 1:2 留白
                Spacer(Modifier.weight(1f))
                EmptyPlaceholder(
                    imageRes = AppIcons.emptyItem2,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    description = "这里空空如也～"
                )
                Spacer(Modifier.weight(2f))
            }

            // Only this inner column scrolls, so the nav bar above stays in place while a long
            // list moves.
            NoticePageBody.List -> Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .defaultPadding(),
                verticalArrangement = Arrangement.largeSpacing(),
                horizontalAlignment = Alignment.Start
            ) {
                // Cards are composed eagerly in list order, with no lazy list and no keys, so
                // every notice is built whether or not it is on screen.
                messages.forEach { message ->
                    SystemNotificationCard(notice = message)
                }
            }
        }
    }
}

// 单条系统通知卡片
@Composable
private fun SystemNotificationCard(notice: Notice<NoticePayload.System>) {
    val payload = notice.payload
    // The current time is read during composition, so the relative text only changes when this
    // card recomposes.
    val createdAtText = systemNoticeTimeText(
        createdAt = notice.createdAt,
        now = Clock.System.now()
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = MyukoTheme.colorScheme.bgColorContainer,
                shape = MyukoTheme.shapes.mediumSmall
            )
            .cardPadding(),
        verticalArrangement = Arrangement.spacingArrangement(),
        horizontalAlignment = Alignment.Start
    ) {
        // An empty title drops the title line entirely, so no blank row or extra spacing appears
        // above the body.
        if (payload.title.isNotEmpty()) {
            SingleText(
                text = payload.title,
                overflow = TextOverflow.Ellipsis,
                style = MyukoTheme.typography.bodyLarge,
            )
        }
        // Unhighlighted segments use the secondary text colour set here, and highlight segments
        // override it with the brand colour.
        Text(
            text = payload.body.toAnnotatedString(MyukoTheme.colorScheme.brandColor),
            style = MyukoTheme.typography.bodyMedium,
            color = MyukoTheme.colorScheme.textAndIconColorSecondary
        )
        HorizontalDivider(
            color = MyukoTheme.colorScheme.componentStroke,
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            SingleText(
                text = "系统",
                style = MyukoTheme.typography.labelLarge,
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
            )
            // When the time is missing, SpaceBetween places the single label at the start and the
            // row stays the same height.
            if (createdAtText != null) {
                SingleText(
                    text = createdAtText,
                    style = MyukoTheme.typography.labelMedium,
                    color = MyukoTheme.colorScheme.textAndIconColorAverage,
                )
            }
        }
    }
}

// 时间无效时返回 null，界面仍可展示正文，避免因为时间缺失导致卡片内容丢失
fun systemNoticeTimeText(
    createdAt: Long,
    now: Instant
): String? {
    // A zero or negative timestamp counts as missing. For example, createdAt = 0 returns null and
    // the card shows no time.
    if (createdAt <= 0L) {
        return null
    }

    // Positive values are passed on as epoch milliseconds and formatted against the caller's now.
    // Passing now in from outside keeps this function independent of the system clock.
    return toRelativeDateText(
        instantMillis = createdAt,
        nowInstant = now
    )
}

// RichText 高亮片段映射为带高亮颜色的样式
private fun RichText.toAnnotatedString(highlightColor: Color): AnnotatedString {
    return buildAnnotatedString {
        segments.forEach { segment ->
            if (segment.type == "highlight") {
                withStyle(
                    style = SpanStyle(color = highlightColor)
                ) {
                    // The span style covers only this segment's content, so the following segments
                    // go back to the base colour.
                    append(segment.content)
                }
            } else {
                append(segment.content)
            }
        }
    }
}
