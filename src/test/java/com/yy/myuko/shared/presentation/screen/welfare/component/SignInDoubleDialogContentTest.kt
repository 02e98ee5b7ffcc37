/*
 * Renders SignInDoubleDialogContent in a Robolectric ComponentActivity, changes its status through
 * a snapshot state, and reads the result back from the Compose semantics tree. The helpers walk
 * the window's view hierarchy down to the Compose root. From there they either search the unmerged
 * semantics nodes for a test tag or collect every Text value depth-first. Each state change must
 * be followed by idle() so that recomposition has run before the tree is read.
 */
package com.yy.myuko.shared.presentation.screen.welfare.component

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
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The sign-in double prompt: a claimable reward offers the video that doubles it, a reward that
 * is already doubled offers nothing more.
 */
@RunWith(RobolectricTestRunner::class)
class SignInDoubleDialogContentTest {
    @Test
    fun onlyAClaimableRewardOffersTheVideoThatDoublesIt() {
        var watched = 0
        // Kept in mutableStateOf so that assigning status.value later recomposes the dialog in
        // place instead of building a new activity.
        val status = mutableStateOf<SignInDoubleStatus?>(SignInDoubleStatus.Claimable)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            SignInDoubleDialogContent(amount = 50L, status = status.value, loading = false, onWatchAd = { watched++ }, onDismiss = {})
        }
        idle()

        val button = node(activity, "sign-in-double-button")!!
        assertTrue(texts(activity).toString(), texts(activity).containsAll(listOf("看完可额外获得 50金币", "看视频再领50金币")))
        // Invokes the click action stored in the button's semantics rather than dispatching a
        // touch, so this checks the onWatchAd wiring and not hit-testing.
        button.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
        assertEquals(1, watched)

        status.value = SignInDoubleStatus.Granted
        idle()
        // Once the status is Granted, the tagged button must be absent from the tree entirely, not
        // merely disabled.
        assertNull(node(activity, "sign-in-double-button"))
        assertTrue(texts(activity).contains("奖励已翻倍"))
    }

    private fun idle() {
        // A snapshot write made outside composition only reaches the recomposer once apply
        // notifications are sent; without this the idled looper would find nothing to redraw.
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    private fun root(activity: ComponentActivity): SemanticsNode =
        findRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode

    private fun node(activity: ComponentActivity, tag: String): SemanticsNode? = find(root(activity), tag)

    private fun find(node: SemanticsNode, tag: String): SemanticsNode? =
        if (node.config.getOrNull(SemanticsProperties.TestTag) == tag) node else node.children.firstNotNullOfOrNull { find(it, tag) }

    private fun texts(activity: ComponentActivity): List<String> = collect(root(activity))

    private fun collect(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { collect(it) }

    /**
     * The Compose root view implements ViewRootForTest. Children are searched in index order, and
     * null comes back if no such view exists, which the !! in root turns into a test failure.
     */
    private fun findRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) } }
}
