/*
 * Renders WelfareContent in a Robolectric ComponentActivity from a fixed three-day state. It then
 * pumps snapshots and the main looper until composition settles. Next it walks the unmerged
 * semantics tree by test tag, starting from the Compose root view found in the decor view. Finally
 * it invokes today's click action and expects it to send SignInFromPage through the recorded
 * onAction callback.
 */
package com.yy.myuko.shared.presentation.screen.welfare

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
import com.yy.myuko.shared.domain.welfare.model.SignInCalendar
import com.yy.myuko.shared.domain.welfare.model.SignInDayInfo
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The welfare page draws one sign-in cell per calendar day, today's under its own tag, and a tap
 * on today's unsigned cell signs in from the page.
 */
@RunWith(RobolectricTestRunner::class)
class WelfareContentRenderTest {

    @Test
    fun todaysCellSignsInFromThePage() {
        // Day 2 is today, so the test looks up days 1 and 3 by number and day 2 only through the
        // today tag.
        val calendar = SignInCalendar(
            todaySigned = false,
            continuousSignDays = 1,
            signedDates = emptyList(),
            nextReward = 10,
            totalSignedThisMonth = 1,
            days = listOf(
                SignInDayInfo(day = 1, coins = 5, signed = true),
                SignInDayInfo(day = 2, coins = 10, signed = false, isToday = true),
                SignInDayInfo(day = 3, coins = 15, signed = false),
            ),
        )
        val state = WelfareState(isLoggedIn = true, isLoading = false, calendar = calendar, continuousSignDays = 1)
        // Every action the content sends through onAction lands here, so later filtering can pick
        // out the one under test.
        val actions = mutableListOf<WelfareAction>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { WelfareContent(state = state, onAction = { actions += it }) }
        // Each round applies pending snapshot changes, then advances the main looper by 100 ms so
        // recomposition and layout run. Five rounds give composition time to settle before the
        // tree is read.
        repeat(5) {
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }

        // The unmerged tree keeps the tags and click actions of inner nodes, which merging could
        // fold into their parents.
        val root = findRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        assertNotNull(find(root) { it.tag() == "welfare-sign-in-cell-1" })
        assertNotNull(find(root) { it.tag() == "welfare-sign-in-cell-3" })
        val today = find(root) { it.tag() == "welfare-sign-in-cell-today" } ?: error("no today cell")
        // The click may sit on a descendant of the tagged node, so the search starts at the tag
        // and goes down.
        val click = find(today) { it.config.getOrNull(SemanticsActions.OnClick) != null } ?: error("today is not tappable")
        click.config[SemanticsActions.OnClick].action!!.invoke()

        // Any other actions the content sent are ignored, and exactly one SignInFromPage must have
        // been recorded.
        assertEquals(listOf<WelfareAction>(WelfareAction.SignInFromPage), actions.filter { it == WelfareAction.SignInFromPage })
    }

    private fun SemanticsNode.tag(): String? = config.getOrNull(SemanticsProperties.TestTag)

    /**
     * Depth-first and pre-order: a node is tested before its children, and the first match in
     * child order wins.
     */
    private fun find(node: SemanticsNode, match: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (match(node)) node else node.children.firstNotNullOfOrNull { find(it, match) }

    /**
     * The window's view tree is searched depth-first for the first view that is a ViewRootForTest,
     * which is the Compose host whose semantics are read.
     */
    private fun findRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) } }
}
