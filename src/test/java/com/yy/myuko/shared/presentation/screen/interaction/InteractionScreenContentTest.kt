/*
 * Renders the interaction screen with two reply notices in a Robolectric activity, clicks four
 * controls through the Compose semantics tree and checks which handler ran with which notice id.
 * reply derives every id and text of a notice from one id, so each clickable text belongs to
 * exactly one card. click finds the view that implements ViewRootForTest, walks its unmerged
 * semantics tree from the root, collects the clickable owner of each matching node in layout order
 * and invokes the OnClick action of the chosen one. After each click the test flushes snapshot
 * writes and advances the main looper, so the handler and any recomposition finish before the next
 * lookup.
 */
package com.yy.myuko.shared.presentation.screen.interaction

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.yy.myuko.shared.domain.notification.model.Actor
import com.yy.myuko.shared.domain.notification.model.CommentRef
import com.yy.myuko.shared.domain.notification.model.Notice
import com.yy.myuko.shared.domain.notification.model.NoticePayload
import com.yy.myuko.shared.domain.notification.model.NoticeType
import com.yy.myuko.shared.domain.notification.model.VideoRef
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The reply page's card sends its own notice to the view model's reply, like and video handlers. */
@RunWith(RobolectricTestRunner::class)
class InteractionScreenContentTest {
    /**
     * Builds an unread reply notice whose ids and texts all carry id; for id 2 the video title is
     * 片名2, which appears in the source line the test clicks, and the reply comment text is 回复2.
     */
    private fun reply(id: String, actor: String) = Notice(
        id = id,
        type = NoticeType.REPLY,
        isRead = false,
        createdAt = 0L,
        payload = NoticePayload.Reply(
            actors = listOf(Actor("u$id", actor, "", isVip = false, avatarFrame = null)),
            totalActors = 1,
            replyComment = CommentRef("r$id", "回复$id", isDeleted = false, isLiked = false),
            myComment = CommentRef("m$id", "我的评论$id", isDeleted = false, isLiked = false),
            video = VideoRef("v$id", "片名$id", "第1集", "", isAvailable = true),
        ),
    )

    @Test
    fun eachCardSendsItsOwnNotice() {
        val first = reply("1", "甲")
        val second = reply("2", "乙")
        // Each handler appends its kind and the id of the notice it received, so the list records
        // both the order of clicks and which card sent each one.
        val calls = mutableListOf<String>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            InteractionScreenContent(
                state = InteractionUiState(isLoading = false, messages = listOf(first, second)),
                onBack = {},
                onRetry = {},
                onRefreshStale = {},
                onCommentClick = { calls += "comment ${it.id}" },
                onVideoClick = { calls += "video ${it.id}" },
                onLikeClick = { calls += "like ${it.id}" },
                onReplyClick = { calls += "reply ${it.id}" },
                onReplyDismiss = {},
                onReplySubmit = {},
            )
        }
        // Advances the main looper by one second so the first composition and layout run before
        // the semantics tree is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))

        // Both cards show a control with this label, so index 1 picks the second card's, and the
        // expected entry is reply 2.
        click(activity, index = 1) { it.texts() == listOf("回复") }
        click(activity, index = 0) { it.texts() == listOf("赞") }
        // The source line names the second card's video, so it has to reach onVideoClick with
        // notice 2.
        click(activity, index = 0) { it.texts() == listOf("来自《片名2》第1集评论区") }
        // The first card's reply comment text reaches onCommentClick with the notice id 1, not the
        // comment's own id r1.
        click(activity, index = 0) { it.texts() == listOf("回复1") }
        assertEquals(listOf("reply 2", "like 1", "video 2", "comment 1"), calls)
    }

    private fun click(activity: ComponentActivity, index: Int, match: (SemanticsNode) -> Boolean) {
        // The unmerged tree keeps text nodes apart from their clickable parents, so a label can be
        // matched on its own node and the click sent to the parent.
        val root = findRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        val nodes = mutableListOf<SemanticsNode>()
        collectClickable(root, match, nodes)
        // Throws if fewer than index + 1 nodes matched or the node has no OnClick; the handler is
        // invoked directly, with no touch event.
        nodes[index].config[SemanticsActions.OnClick].action!!.invoke()
        // Publishes state written by the handler so recomposition is scheduled before the looper
        // runs.
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** In layout order, the nearest clickable node at or above each node that matches. */
    private fun collectClickable(node: SemanticsNode, match: (SemanticsNode) -> Boolean, into: MutableList<SemanticsNode>): Boolean {
        // found starts as whether this node matches and turns true when any child subtree reports
        // a match that no clickable node has claimed yet.
        var found = match(node)
        val before = into.size
        // The recursive call sits left of || so every child is visited even after found is true.
        for (child in node.children) found = collectClickable(child, match, into) || found
        // A node claims the match only if it has OnClick and nothing was added below it during
        // this call; a matching text node inside a clickable row returns true, the row is added,
        // and returning false keeps the enclosing card from being added as well.
        if (found && into.size == before && node.config.getOrNull(SemanticsActions.OnClick) != null) {
            into += node
            return false
        }
        // Reports true upward only while a match is still unclaimed.
        return found && into.size == before
    }

    /**
     * Nodes without a Text property give an empty list, so they never equal a one-label list.
     */
    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /**
     * Depth-first over child views, returning the first view that implements ViewRootForTest, or
     * null when none does.
     */
    private fun findRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) } }
}
