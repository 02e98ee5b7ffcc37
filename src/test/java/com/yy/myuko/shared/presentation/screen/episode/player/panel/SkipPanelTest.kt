/*
 * Renders SkipPanel in an activity with the position fixed at 65,400 ms and a chosen total length.
 * It then finds buttons through the Compose semantics tree and fires their click actions directly.
 * Each button is found by its visible label: the deepest clickable node that is, or contains, a
 * node carrying that text. Every render or click is followed by a snapshot flush and a 100 ms
 * main-looper pump, so updates reach the recorded list before the asserts.
 */
package com.yy.myuko.shared.presentation.screen.episode.player.panel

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
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration
import com.yy.myuko.shared.domain.playback.model.SkipConfigurationPoint
import com.yy.myuko.shared.presentation.screen.episode.model.SkipConfigurationUpdate
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The landscape skip sheet sets an intro or outro point to the playback position, in whole seconds
 * of an episode of known length, and offers no points while the length is unknown.
 */
@RunWith(RobolectricTestRunner::class)
class SkipPanelTest {
    /**
     * Every emitted SkipConfigurationUpdate is appended to updates; the position is fixed, so only
     * the total length varies between tests.
     */
    private fun render(totalDurationMillis: Long, updates: MutableList<SkipConfigurationUpdate>): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            SkipPanel(
                onBack = {},
                skipConfiguration = SkipConfiguration(isEnabled = true),
                isSkipConfigurationLoaded = true,
                onUpdateSkipConfiguration = { updates += it },
                skipConfigurationRevision = 1L,
                currentPositionMillis = 65_400L,
                totalDurationMillis = totalDurationMillis,
                visibility = true,
            )
        }
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return activity
    }

    @Test
    fun theIntroEndAndOutroStartAreSetToThePlaybackPosition() {
        val updates = mutableListOf<SkipConfigurationUpdate>()
        // 1,200,000 ms is 1,200 s, the length the Locate updates carry.
        val activity = render(totalDurationMillis = 1_200_000L, updates)

        click(activity, "当前位置设为片头结束")
        click(activity, "当前位置设为片尾开始")

        // 65,400 ms becomes 65 whole seconds, and both points carry the same position and length.
        assertEquals(
            listOf(
                SkipConfigurationUpdate.Locate(SkipConfigurationPoint.IntroEnd, 65, 1200),
                SkipConfigurationUpdate.Locate(SkipConfigurationPoint.OutroStart, 65, 1200),
            ),
            updates,
        )
    }

    @Test
    fun noPointIsOfferedBeforeTheLengthIsKnown() {
        // A total of 0 ms is the unknown-length case; no update list is kept, since nothing should
        // be clickable.
        val activity = render(totalDurationMillis = 0L, mutableListOf())
        // The unmerged tree keeps each text on its own node, so findText sees labels that merging
        // would fold into their button.
        val root = findRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        assertTrue(findText(root, "当前位置设为片头结束") == null)
    }

    private fun click(activity: ComponentActivity, text: String) {
        val root = findRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        val node = clickableAncestorOf(root) { it.texts().contains(text) } ?: error("no clickable node shows $text")
        // Runs the semantics click action in place of a touch; the action is nullable in the API,
        // so it is asserted present.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * Depth-first search in child order, returning the first node whose own texts contain the
     * label, or null.
     */
    private fun findText(node: SemanticsNode, text: String): SemanticsNode? =
        node.takeIf { it.texts().contains(text) } ?: node.children.firstNotNullOfOrNull { findText(it, text) }

    /** The nearest clickable node at or above the first node that matches. */
    private fun clickableAncestorOf(node: SemanticsNode, match: (SemanticsNode) -> Boolean): SemanticsNode? {
        // Children are searched first, so a clickable node deeper in the tree wins over its
        // ancestors.
        for (child in node.children) {
            clickableAncestorOf(child, match)?.let { return it }
        }
        // A node on no path to a match stops here. A node that matches or contains a match is
        // returned only if it is clickable; otherwise null lets its parent try.
        if (!match(node) && node.children.none { isUnder(it, match) }) return null
        return node.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null }
    }

    /**
     * True when this node or any of its descendants matches.
     */
    private fun isUnder(node: SemanticsNode, match: (SemanticsNode) -> Boolean): Boolean =
        match(node) || node.children.any { isUnder(it, match) }

    /**
     * Text is a list of annotated strings; a node without it yields an empty list.
     */
    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /**
     * Depth-first walk of the view tree to the first view that is a Compose ViewRootForTest, or
     * null if there is none.
     */
    private fun findRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) } }
}
