/*
 * The message centre: a row of fixed session entries (subscriptions, likes, replies, system
 * notices) with unread badges, then the other sessions as a list. A fixed entry or the feedback
 * session opens its own list screen; any other session opens its collection page.
 */
package com.yy.myuko.shared.presentation.screen.msg

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil3.compose.AsyncImage
import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.shared.domain.notification.model.NoticeSessionIds
import com.yy.myuko.shared.domain.notification.model.SessionOverview
import com.yy.myuko.shared.presentation.navigation.OpenSessionAction
import com.yy.myuko.shared.presentation.util.toRelativeDateText
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.StaleContentBar
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState

/** 固定宫格会话的默认名称（服务端未给名称时使用）。 */
internal fun defaultSessionName(sessionId: String): String = when (sessionId) {
    // Each of the four fixed session ids maps to its own name, and any other id falls through as
    // the id itself, so the result is only as blank as the id passed in.
    NoticeSessionIds.SUBSCRIBE -> "订阅"
    NoticeSessionIds.LIKE -> "收到的赞"
    NoticeSessionIds.REPLY -> "回复我的"
    NoticeSessionIds.SYSTEM -> "系统通知"
    else -> sessionId
}

/** 未读角标文案：0 不显示，超过 99 显示 99+。 */
internal fun unreadBadgeText(count: Long): String? = when {
    // Zero and negative counts both give null, which callers take as no badge at all; for example
    // 0 or -3 give null and 7 gives "7".
    count <= 0L -> null
    // 99 still shows as "99"; 100 and anything larger collapse to "99+", so the badge text is
    // never longer than three characters.
    count > 99L -> "99+"
    else -> count.toString()
}

/**
 * State is read with lifecycle awareness and loading starts once per view model. Fixed grid
 * entries always open through OpenSessionAction. Dynamic rows open through onOpenCollectionPage,
 * except the "feedback" session, which also goes through OpenSessionAction.
 */
@Composable
fun MsgCenterScreen(
    onBackClick: () -> Unit,
    onOpenCollectionPage: (String) -> Unit,
) {
    // The factory lambda runs only when the owner's store has no MsgCenterViewModel yet, so
    // recomposition keeps reusing the same instance and its state.
    val viewModel: MsgCenterViewModel = viewModel { MsgCenterViewModel() }
    val state by viewModel.stateCollectAsStateWithLifecycle()
    val navigator = LocalNavigator.current
    // Keyed on the navigator, the action object is rebuilt only when a different navigator is
    // provided, not on every recomposition.
    val openSession = remember(navigator) { OpenSessionAction(navigator) }
    // Keyed on the view model, load runs when the screen enters composition and again only if the
    // instance changes, not on each recomposition.
    LaunchedEffect(viewModel) { viewModel.load() }

    // The status-bar inset padding keeps the nav bar clear of the system bar; the test tag lets UI
    // tests find the screen root.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MyukoTheme.colorScheme.bgColorSecondaryPage)
            .windowInsetsPadding(MyukoWindowInsets.statusBars)
            .testTag("msg_center"),
    ) {
        NavBar(title = "消息", onBack = onBackClick)
        // The stale bar has its own refresh path, refreshFromStaleBar, separate from the error
        // placeholder, whose retry calls load.
        StaleContentBar(state.isStale, viewModel::refreshFromStaleBar)
        // The fixed row sits outside the error branch below, so the grid entries stay visible and
        // tappable even when the load failed.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = MyukoTheme.paddings.large),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            state.grid.forEach { session ->
                GridSessionItem(session = session, onClick = { openSession(session.sessionId) })
            }
        }
        // On a load error, the whole list area is replaced by the error placeholder, and its retry
        // runs load again.
        if (state.showLoadError) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                StatusPlaceholder(StatusState.Error(onRetry = viewModel::load))
            }
        } else {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Keys are session ids, so each id may appear only once in the list, as LazyColumn
                // rejects duplicate keys. Only the "feedback" id goes to openSession; every other
                // dynamic session goes to the collection page callback.
                items(state.dynamic, key = { it.sessionId }) { session ->
                    DynamicSessionRow(
                        session = session,
                        onClick = {
                            if (session.sessionId == "feedback") openSession(session.sessionId)
                            else onOpenCollectionPage(session.sessionId)
                        },
                    )
                }
            }
        }
    }
}

/**
 * A 48 dp avatar with the unread badge overlapping its top-end corner, then the name. A blank
 * server name falls back to defaultSessionName.
 */
@Composable
private fun GridSessionItem(session: SessionOverview, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .clickable(onClick = onClick)
            .testTag("msg_grid_${session.sessionId}"),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box {
            SessionAvatar(session, 48)
            // The badge is left out entirely when unreadBadgeText returns null, that is for zero
            // or negative counts.
            unreadBadgeText(session.unreadCount)?.let { UnreadBadge(it, Modifier.align(Alignment.TopEnd)) }
        }
        Spacer(Modifier.size(MyukoTheme.paddings.small))
        SingleText(
            text = session.sessionName.ifBlank { defaultSessionName(session.sessionId) },
            style = MyukoTheme.typography.labelLarge,
            color = MyukoTheme.colorScheme.textAndIconColorPrimary,
        )
    }
}

/**
 * Unlike the grid, a blank name here falls back to the raw session id rather than to
 * defaultSessionName.
 */
@Composable
private fun DynamicSessionRow(session: SessionOverview, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SessionAvatar(session, 44)
        Spacer(Modifier.size(MyukoTheme.paddings.medium))
        // weight(1f) gives the text column all leftover width, which keeps the time and badge
        // column pinned to the end and lets long messages ellipsize.
        Column(Modifier.weight(1f)) {
            SingleText(
                text = session.sessionName.ifBlank { session.sessionId },
                style = MyukoTheme.typography.bodyLarge,
                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
            )
            SingleText(
                text = session.lastMessageContent,
                overflow = TextOverflow.Ellipsis,
                style = MyukoTheme.typography.bodyMedium,
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
            )
        }
        Column(horizontalAlignment = Alignment.End) {
            // A zero or negative timestamp counts as no message time, so the relative date label
            // is hidden.
            if (session.lastMessageTime > 0L) {
                SingleText(
                    text = toRelativeDateText(session.lastMessageTime),
                    style = MyukoTheme.typography.labelMedium,
                    color = MyukoTheme.colorScheme.textAndIconColorAverage,
                )
            }
            unreadBadgeText(session.unreadCount)?.let { UnreadBadge(it) }
        }
    }
}

/**
 * The same size, clip and background modifier serves both the image and the fallback, so either
 * one is a sizeDp circle. A blank avatar URL shows the first character of the name instead,
 * falling back to the default session name.
 */
@Composable
private fun SessionAvatar(session: SessionOverview, sizeDp: Int) {
    val shape = Modifier
        .size(sizeDp.dp)
        .clip(CircleShape)
        .background(MyukoTheme.colorScheme.brandColorContainer)
    if (session.avatar.isNotBlank()) {
        AsyncImage(model = session.avatar, contentDescription = session.sessionName, modifier = shape)
    } else {
        Box(shape, contentAlignment = Alignment.Center) {
            Text(
                text = session.sessionName.ifBlank { defaultSessionName(session.sessionId) }.take(1),
                color = MyukoTheme.colorScheme.textAndIconColorBrand,
            )
        }
    }
}

/**
 * Clipping with CircleShape rounds the ends fully, so a one-digit count looks round while "99+"
 * stretches into a pill.
 */
@Composable
private fun UnreadBadge(text: String, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(MyukoTheme.colorScheme.errorColor)
            .padding(horizontal = 5.dp, vertical = 1.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = Color.White, style = MyukoTheme.typography.labelSmall)
    }
}
