package com.yy.myuko.shared.presentation.screen.episode.widget

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelItem
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem
import com.yy.myuko.shared.presentation.screen.episode.player.panel.LocalEpisodeIsPlaying
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The detail page's episode selector: a chip sends its episode, the header's action opens the
 * full list, and a line row (only with more than one line) sends the chosen line's code.
 */
@RunWith(RobolectricTestRunner::class)
class EpisodeSelectorTest {
    private val episodes = (1..3).map { EpisodeUiItem(it, "ep$it", "第${it}集", emptyList()) }

    private fun render(
        lines: List<VerticalPlaySourcePanelItem>,
        events: MutableList<String>,
    ): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // The playing chip's wave would otherwise animate on every frame.
            CompositionLocalProvider(LocalEpisodeIsPlaying provides false) { Column {
                EpisodeSelector(
                    episodes = episodes,
                    currentEpisodeNum = 2,
                    subtitle = null,
                    totalCount = 3,
                    onEpisodeClick = { events += "all" },
                    onEpisodeItemClick = { events += "episode ${it.episodeNum}" },
                    playSourceItems = lines,
                    selectedPlaySourceId = lines.firstOrNull()?.playerCode,
                    onPlaySourceClick = { events += "line $it" },
                )
            } }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return activity
    }

    @Test
    fun aChipSendsItsEpisodeAndTheHeaderOpensTheList() {
        val events = mutableListOf<String>()
        val activity = render(emptyList(), events)

        click(activity) { it.texts().contains("第3集") }
        click(activity) { it.texts().contains("共3集") }
        assertEquals(listOf("episode 3", "all"), events)
    }

    @Test
    fun theLineRowShowsOnlyWithSeveralLinesAndSendsTheChosenCode() {
        val events = mutableListOf<String>()
        val single = render(listOf(VerticalPlaySourcePanelItem("a", "线路A")), events)
        assertFalse(anyNode(single) { it.texts().contains("线路A") })

        val several = render(listOf(VerticalPlaySourcePanelItem("a", "线路A"), VerticalPlaySourcePanelItem("b", "线路B")), events)
        assertTrue(anyNode(several) { it.texts().contains("线路A") })
        click(several) { it.texts().contains("线路B") }
        assertEquals(listOf("line b"), events)
    }

    private fun rootOf(activity: ComponentActivity): SemanticsNode =
        findRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode

    private fun anyNode(activity: ComponentActivity, match: (SemanticsNode) -> Boolean): Boolean =
        isUnder(rootOf(activity), match)

    private fun click(activity: ComponentActivity, match: (SemanticsNode) -> Boolean) {
        val node = clickableAncestorOf(rootOf(activity), match) ?: error("no clickable node matches")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** The nearest clickable node at or above the first node that matches. */
    private fun clickableAncestorOf(node: SemanticsNode, match: (SemanticsNode) -> Boolean): SemanticsNode? {
        for (child in node.children) {
            clickableAncestorOf(child, match)?.let { return it }
        }
        if (!match(node) && node.children.none { isUnder(it, match) }) return null
        return node.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null }
    }

    private fun isUnder(node: SemanticsNode, match: (SemanticsNode) -> Boolean): Boolean =
        match(node) || node.children.any { isUnder(it, match) }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    private fun findRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) } }
}
