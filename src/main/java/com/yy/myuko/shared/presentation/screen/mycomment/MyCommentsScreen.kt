/*
 * Shows the signed-in user's comments as a full-screen page: a nav bar with a back action over a
 * vertically scrolling list of comment cards. The screen gets its view model from the
 * composition's store, reads the UI state through it and recomposes whenever that state changes.
 * Each entry in the state's comment list becomes one card from the private item composable, with
 * the comment's text and its like and reply counts.
 */
package com.yy.myuko.shared.presentation.screen.mycomment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.SingleText

@Composable
fun MyCommentsScreen(
    onBack: () -> Unit,
) {
    // The factory lambda runs only when the current ViewModelStoreOwner has no instance yet, so
    // the same view model is reused across recompositions.
    val viewModel = viewModel { MyCommentsViewModel() }
    // Delegating with `by` means reading `state` subscribes this composable, so a new UI state
    // triggers recomposition.
    val state by viewModel.stateCollectAsStateWithLifecycle()
    // The status-bar inset padding on the outer column keeps the nav bar and list below the system
    // status bar.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(MyukoTheme.colorScheme.bgColorPage)
                .windowInsetsPadding(MyukoWindowInsets.statusBars),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        NavBar(
            title = "我的评论",
            onBack = onBack,
        )
        // Scroll is applied before padding, so the whole width scrolls while the content is inset
        // 20dp on each side.
        Column(
            modifier =
                Modifier
                    .verticalScroll(state = rememberScrollState())
                    .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(space = 20.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Every comment is composed at once rather than lazily, and an empty list leaves only
            // the nav bar on screen.
            state.comments.forEach { comment ->
                MyCommentItem(comment = comment)
            }
        }
    }
}

@Composable
private fun MyCommentItem(comment: Comment) {
    Column(
        verticalArrangement = Arrangement.spacedBy(space = 10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Long comments are cut to three lines and end with an ellipsis.
        SingleText(
            text = comment.comment,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = MyukoTheme.typography.bodyMedium,
        )
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(space = 20.dp),
        ) {
            // Counts are shown as the number, a space and a label, so totalLikes 12 renders as "12
            // 赞".
            SingleText(
                text = "${comment.totalLikes} 赞",
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                style = MyukoTheme.typography.labelLarge,
            )
            SingleText(
                text = "${comment.replyCount} 回复",
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                style = MyukoTheme.typography.labelLarge,
            )
        }
        // The divider sits inside each item, so the last comment also ends with a line.
        HorizontalDivider(color = MyukoTheme.colorScheme.componentStroke)
    }
}
