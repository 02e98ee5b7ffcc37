/*
 * Renders the exchange sheet body in a real ComponentActivity and records every ExchangeAction it
 * emits. Nodes are found in the Compose semantics tree by test tag or by text, and their OnClick
 * action is invoked directly. The state lives in a MutableState, so the test can swap it and
 * recompose. After each change or click the snapshot system is notified and the main looper is
 * run.
 */
package com.yy.myuko.shared.presentation.component.exchange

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
import com.yy.myuko.shared.domain.welfare.model.ExchangePlan
import com.yy.myuko.shared.domain.welfare.model.ExchangePlanGroup
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The exchange sheet's body sends ExchangeViewModel's actions: the button asks to confirm the
 * selected plan only when the balance pays for it, a level tab selects its group.
 */
@RunWith(RobolectricTestRunner::class)
class ExchangeSheetContentTest {
    /**
     * Two level groups, each with one plan. The test treats a balance of 1 000 as short for plan
     * b7 and 2 000 as enough.
     */
    private val groups = listOf(
        ExchangePlanGroup("101", "101", "青铜会员", listOf(ExchangePlan("b7", "101", 168f, 1500))),
        ExchangePlanGroup("103", "103", "黄金会员", listOf(ExchangePlan("g7", "103", 168f, 4000))),
    )

    /**
     * Returns the activity and an update function that replaces the state and lets the sheet
     * recompose.
     */
    private fun render(state: ExchangeState, actions: MutableList<ExchangeAction>): Pair<ComponentActivity, (ExchangeState) -> Unit> {
        // The state is read inside setContent, so assigning a new value triggers recomposition.
        val holder = mutableStateOf(state)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ExchangeSheetContent(
                state = holder.value,
                onAction = { actions += it },
                onDismiss = {},
                onGoToTaskCenter = {},
            )
        }
        shadowOf(Looper.getMainLooper()).idle()
        return activity to { next ->
            holder.value = next
            // Writes made outside a composition reach the recomposer only after apply
            // notifications are sent; the 100 ms of looper time then lets the frame run.
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun theButtonAsksToConfirmOnlyAPlanTheBalancePays() {
        val actions = mutableListOf<ExchangeAction>()
        val state = ExchangeState(exchangeGroups = groups, selectedGroupKey = "101", selectedPlanId = "b7", coinBalance = 1000)
        val (activity, update) = render(state, actions)

        click(activity) { it.config.getOrNull(SemanticsProperties.TestTag) == "exchange_cta" }
        // A short balance produces no ConfirmExchange, though other actions are not ruled out
        // here.
        assertTrue("a short balance sends nothing: $actions", actions.none { it is ExchangeAction.ConfirmExchange })

        update(state.copy(coinBalance = 2000))
        click(activity) { it.config.getOrNull(SemanticsProperties.TestTag) == "exchange_cta" }
        // The list holds exactly one action, so the earlier click sent nothing at all.
        assertEquals(listOf<ExchangeAction>(ExchangeAction.ConfirmExchange()), actions)
    }

    @Test
    fun aLevelTabSelectsItsGroup() {
        val actions = mutableListOf<ExchangeAction>()
        val (activity, _) = render(
            ExchangeState(exchangeGroups = groups, selectedGroupKey = "101", selectedPlanId = "b7", coinBalance = 0),
            actions,
        )

        // The tab is matched by its label text; the click goes to the nearest clickable node that
        // holds it.
        click(activity) { node -> node.texts().contains("黄金会员") }
        assertEquals(listOf<ExchangeAction>(ExchangeAction.SelectGroup("103")), actions)
    }

    private fun click(activity: ComponentActivity, match: (SemanticsNode) -> Boolean) {
        // Searches the unmerged tree, so a tab's text is its own node and not merged into the tab.
        val root = findRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
        val node = clickableAncestorOf(root, match) ?: error("no clickable node matches")
        // Invokes the node's click action directly instead of dispatching a touch.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /** The nearest clickable node at or above the first node that matches. */
    private fun clickableAncestorOf(node: SemanticsNode, match: (SemanticsNode) -> Boolean): SemanticsNode? {
        // Children are searched first, so the deepest clickable node holding a match is returned
        // before any outer one.
        for (child in node.children) {
            clickableAncestorOf(child, match)?.let { return it }
        }
        // A node is a candidate only if it matches or has a matching node below it.
        if (!match(node) && node.children.none { isUnder(it, match) }) return null
        // A candidate without OnClick gives null, and the search moves up. For example, a text
        // node "黄金会员" has no click action, so its clickable parent tab is returned.
        return node.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null }
    }

    /**
     * True if this node or any node below it matches.
     */
    private fun isUnder(node: SemanticsNode, match: (SemanticsNode) -> Boolean): Boolean =
        match(node) || node.children.any { isUnder(it, match) }

    /**
     * Empty when the node has no Text property.
     */
    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /**
     * Searches the view tree depth-first and returns the first view that is a Compose test root.
     */
    private fun findRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) } }
}
