/*
 * Checks that a drag across the episode grid in multi-select emits a selection-range action
 * covering the cells it passes. The test renders DownloadPageBody under a 120 dp spacer in a
 * Robolectric activity and keeps only the range actions. It finds the cells through their
 * semantics test tags, then sends synthetic touch events at the cell centres. After each event it
 * idles the main looper so Compose handles it before the next one.
 */
package com.yy.myuko.shared.presentation.screen.download

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.dp
import com.yy.myuko.shared.domain.download.model.DownloadEpisode
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A drag across the episode grid in multi-select reports the range of the cells it passes, below the screen's bars. */
@RunWith(RobolectricTestRunner::class)
class DownloadSelectDragTest {
    @Test
    fun aDragFromTheFirstCellToTheThirdSelectsThatRange() {
        // Multi-select is on from the start, so the drag is read as a range gesture without first
        // entering that mode.
        val state = DownloadSelectState(
            isLoading = false,
            episodes = (1..6).map { DownloadEpisode(it, "$it") },
            isMultiSelect = true,
        )
        // Only range actions are kept. The assertion reads just the last one, so ranges reported
        // partway through the drag don't matter.
        val ranges = mutableListOf<DownloadSelectAction.UpdateEpisodeSelectionRange>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            Column {
                // Stands for the page's title bar above the body.
                Spacer(Modifier.height(120.dp))
                // Because the body starts 120 dp down, the cell centres read from boundsInRoot
                // include that offset. The range only comes out as 1 to 3 if the body maps root
                // positions onto its own cells.
                DownloadPageBody(state, { if (it is DownloadSelectAction.UpdateEpisodeSelectionRange) ranges += it })
            }
        }
        // Advancing the looper 500 ms lets the composition lay out, so the semantics bounds exist
        // before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The decor view is not the Compose root. findRoot walks down to the view that implements
        // ViewRootForTest, which supplies the semantics and also receives the touches.
        val view = findRoot(activity.window.decorView)!!
        val first = centre(view, "download_episode_1")
        val third = centre(view, "download_episode_3")

        // All four events share this down time and are stamped 0, 20, 40 and 60 ms after it.
        val start = SystemClock.uptimeMillis()
        // A 1 px move stays inside the first cell before the gesture jumps to the third.
        listOf(
            MotionEvent.ACTION_DOWN to first,
            MotionEvent.ACTION_MOVE to Offset(first.x + 1f, first.y),
            MotionEvent.ACTION_MOVE to third,
            MotionEvent.ACTION_UP to third,
        ).forEachIndexed { i, (action, at) ->
            val event = MotionEvent.obtain(start, start + 20L * i, action, at.x, at.y, 0)
            (view as View).dispatchTouchEvent(event)
            // obtain takes the event from a pool, and recycle returns it once it has been
            // dispatched.
            event.recycle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        // If no range was ever emitted, lastOrNull gives null and the assertion fails.
        assertEquals(DownloadSelectAction.UpdateEpisodeSelectionRange(1, 3, true), ranges.lastOrNull())
    }

    private fun centre(root: ViewRootForTest, tag: String): Offset {
        // The unmerged tree keeps the test tags on child nodes visible. The `!!` fails the test if
        // a tag is absent.
        val node = find(root.semanticsOwner.unmergedRootSemanticsNode) { it.config.getOrNull(SemanticsProperties.TestTag) == tag }!!
        return node.boundsInRoot.center
    }

    /**
     * Searches depth-first in pre-order, checking the node itself before its children, and returns
     * the first match.
     */
    private fun find(node: SemanticsNode, match: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (match(node)) node else node.children.firstNotNullOfOrNull { find(it, match) }

    /**
     * Recurses only into ViewGroups. A leaf view that is not the root yields null.
     */
    private fun findRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) } }
}
