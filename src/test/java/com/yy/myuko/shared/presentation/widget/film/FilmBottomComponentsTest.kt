/*
 * Renders two DynamicLayout trees, one BottomScore and one BottomPlayCount. Both share a
 * ComponentRegistry and a BindsValue that holds a film under the key "film". The test then reads
 * every Text in the Compose semantics tree. Replacing the bound film must recompose both lines
 * without rebuilding the layouts. The helpers descend the view hierarchy to the Compose root and
 * gather texts depth-first, so the expected list follows composition order.
 */
package com.yy.myuko.shared.presentation.widget.film

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.yy.myuko.feature.dynamiclayout.DynamicLayout
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.support.BindsValue
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry
import org.junit.Assert.assertEquals
import androidx.compose.runtime.snapshots.Snapshot
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FilmBottomComponentsTest {
    @Test
    fun bottomLinesFollowTheBoundFilm() {
        // BottomScore() and BottomPlayCount() run with the registry as receiver, and the layouts
        // below look up both types in that registry.
        val registry = ComponentRegistry().apply {
            BottomScore()
            BottomPlayCount()
        }
        // A score of 8.96 is expected as 9.0, rounded to one decimal, and a play count of 12,345
        // is expected as 1.2 in units of ten thousand.
        val binds = BindsValue().apply { set("film", FilmUiModel(id = "1", title = "CEO", playCount = 12_345L, score = 8.96)) }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            Column {
                DynamicLayout(root = ComponentNode(type = ComponentTypes.BottomScore), registry = registry, binds = binds)
                DynamicLayout(root = ComponentNode(type = ComponentTypes.BottomPlayCount), registry = registry, binds = binds)
            }
        }
        // A plain idle is enough for the first frame; the later change needs apply notifications
        // as well.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("9.0分", "1.2万次播放"), texts(activity))

        // A film without a score shows no score line; the play count follows the new film.
        binds["film"] = FilmUiModel(id = "2", title = "New", playCount = 999L)
        // The binds write happens outside composition, so apply notifications must be sent before
        // the looper runs the recomposition.
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Without a score, the score line yields no text; 999 is below the ten-thousand unit, so
        // it is printed in full.
        assertEquals(listOf("999次播放"), texts(activity))
    }

    private fun texts(activity: ComponentActivity): List<String> {
        val root = findRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        return collect(root)
    }

    private fun collect(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { collect(it) }

    /**
     * Returns the first view that implements ViewRootForTest, searching children in index order,
     * or null if there is none.
     */
    private fun findRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) } }
}
