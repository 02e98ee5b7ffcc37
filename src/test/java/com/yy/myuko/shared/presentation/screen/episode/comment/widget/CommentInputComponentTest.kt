/*
 * Renders CommentInputComponent in a Robolectric activity, with its draft and posting flag held in
 * Compose state. Each step finds the send button in the semantics tree by its exact label and
 * invokes its click action. Between steps the test changes that state, then flushes snapshot
 * notifications and the main looper, so every click lands on the recomposed button. The submitted
 * list then shows which drafts reached onSubmit and in what form.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment.widget

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentDraft
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The comment input's send action posts the draft of its key, trimmed, and sends nothing while
 * that draft is being posted or is blank.
 */
@RunWith(RobolectricTestRunner::class)
class CommentInputComponentTest {

    @Test
    fun sendPostsTheTrimmedDraftOnlyWhenItCanBeSent() {
        val submitted = mutableListOf<String>()
        val draft = mutableStateOf(CommentDraft("  nice episode  "))
        // Posting starts true, so the first click lands on the label shown while posting and must
        // submit nothing.
        val posting = mutableStateOf(true)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            CommentInputComponent(
                mode = CommentInputMode.BottomSheet,
                replyToUserName = null,
                onSubmit = { submitted += it },
                onDismiss = {},
                draftKey = "comment",
                draft = draft.value,
                isPosting = posting.value,
            )
        }
        shadowOf(Looper.getMainLooper()).idle()

        clickSend(activity, "发送中")
        assertEquals(emptyList<String>(), submitted)

        posting.value = false
        // Without settle the composition would still show the posting label, and clickSend would
        // not find the idle one.
        settle()
        clickSend(activity, "发送")
        assertEquals(listOf("nice episode"), submitted)

        // A post that succeeds resets the draft; the emptied field has nothing to send.
        draft.value = CommentDraft("", resetVersion = 1L)
        settle()
        clickSend(activity, "发送")
        assertEquals(listOf("nice episode"), submitted)
    }

    /**
     * Sends pending snapshot apply notifications so recomposition is scheduled, then runs the main
     * looper 100 ms ahead so it actually happens.
     */
    private fun settle() {
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun clickSend(activity: ComponentActivity, label: String) {
        // Finds the Compose root inside the decor view and searches its unmerged semantics for a
        // node whose only text equals label. It fails if no node matches; a matching node without
        // an OnClick action is skipped without error.
        val root = findRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        val node = find(root) { it.texts() == listOf(label) } ?: error("no node shows $label")
        node.config.getOrNull(SemanticsActions.OnClick)?.action?.invoke()
        settle()
    }

    /**
     * Depth-first, parent before children; the first match wins.
     */
    private fun find(node: SemanticsNode, match: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (match(node)) node else node.children.firstNotNullOfOrNull { find(it, match) }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /**
     * Walks the view tree depth first until it reaches the view that is the Compose root for
     * tests, or returns null.
     */
    private fun findRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) } }
}
