/*
 * Renders MemberCenterScreenContent in a Robolectric ComponentActivity with a fixed state, then
 * reads the Compose semantics tree to check the text shown and to click the upgrade button. The
 * catalog has levels ordered 0, 101 and 103, and the member holds 101 with 1000 coins, so the
 * expected target is 103. The helpers find the Compose root by walking the view hierarchy and
 * collect texts from the unmerged tree. The test then climbs from the matched text node to its
 * nearest ancestor with a click action. Clicks are observed only through the action callback
 * passed to the content, so no view model is involved.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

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
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.domain.membership.model.MemberBenefit
import com.yy.myuko.shared.domain.membership.model.MemberCapabilities
import com.yy.myuko.shared.domain.membership.model.MemberColorPalette
import com.yy.myuko.shared.domain.membership.model.MemberColorTokens
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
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
 * The member center aims its exchange at the level above the member's own and counts the coins
 * still missing for that level's cheapest plan.
 */
@RunWith(RobolectricTestRunner::class)
class MemberCenterScreenContentTest {
    /**
     * The same token set is passed as both palettes of every level.
     */
    private val tokens = MemberColorTokens(
        "#342f25", "#845307", "#f2e5d1", "#342f25", "#845307", "#a67833", "#f2e5d1",
        listOf("#ecca97", "#a67833"), listOf("#fcefd8", "#dab786"), listOf("#fcf1e5", "#ebdcc2"),
    )
    private val caps = MemberCapabilities(false, "", emptyList(), false, 0, 0, 0, false, false)

    /**
     * Every level gets the same palette and capabilities. Only id, name, order and benefits differ
     * between levels.
     */
    private fun level(id: String, name: String, order: Int, benefits: List<MemberBenefit> = emptyList()) =
        MembershipLevel(id, name, "VIP", order, false, true, MemberColorPalette(tokens, tokens), caps, benefits)

    private val bronze = level("101", "青铜会员", 101, listOf(MemberBenefit("noads", "免广告特权", "全站免广告", emptyList())))
    private val gold = level("103", "黄金会员", 103, listOf(MemberBenefit("noads", "免广告特权", "", emptyList())))
    /**
     * Holds levels 0, 101 and 103. With the member on bronze (101), the next level up is gold
     * (103).
     */
    private val catalog = MembershipCatalog(1, true, listOf(level("0", "普通用户", 0), bronze, gold))
    /**
     * The last number of each plan is its coin price. Gold's cheapest plan is 4000 (the other is
     * 9000), and bronze's single plan at 1500 is not the target because bronze is the member's own
     * level.
     */
    private val groups = listOf(
        ExchangePlanGroup("101", "101", "青铜会员", listOf(ExchangePlan("b7", "101", 168f, 1500))),
        ExchangePlanGroup("103", "103", "黄金会员", listOf(ExchangePlan("g7", "103", 168f, 4000), ExchangePlan("g30", "103", 720f, 9000))),
    )

    @Test
    fun aMemberIsOfferedTheNextLevelAndToldTheCoinsStillMissing() {
        // An active bronze membership with a null expiry and 1000 coins. hasLoaded is set so the
        // content renders as loaded.
        val state = MemberCenterState(
            isLoggedIn = true,
            catalog = catalog,
            membership = CurrentMembership.Active(bronze, expireTime = null),
            coinBalance = 1000,
            exchangeGroups = groups,
            hasLoaded = true,
        )
        val actions = mutableListOf<MemberCenterAction>()
        // setup() takes the activity through create, start and resume, so setContent can compose
        // straight away.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { MemberCenterScreenContent(state, { actions += it }) }
        // Idling the main looper lets the first composition finish before the tree is read.
        shadowOf(Looper.getMainLooper()).idle()

        val texts = allTexts(root(activity))
        // Expects 3000, which is gold's cheapest plan (4000) minus the balance (1000). contains
        // allows the number to sit inside a longer sentence, and the failure message lists every
        // text.
        assertTrue(texts.toString(), texts.any { it.contains("3000") })
        // Matches a node whose only text is the gold upgrade label. The search is preorder, so the
        // first such node wins.
        val cta = find(root(activity)) { node -> node.texts() == listOf("升级黄金会员") }
            ?: error("no upgrade button in $texts")
        var clickable: SemanticsNode? = cta
        // The click action may sit on a parent rather than on the text node, so the loop walks up
        // until it finds one or runs out of parents.
        while (clickable != null && clickable.config.getOrNull(SemanticsActions.OnClick) == null) clickable = clickable.parent
        // Both !! operators fail the test with a NullPointerException if no ancestor is clickable
        // or if the action has no lambda.
        clickable!!.config[SemanticsActions.OnClick].action!!.invoke()
        // Sends pending snapshot changes so any resulting recomposition is scheduled. Advancing
        // the looper clock by 100 ms then runs the posted work before the recorded actions are
        // checked.
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Exactly one action is expected, and it opens the exchange sheet for level 103, not for
        // the member's own 101.
        assertEquals(listOf<MemberCenterAction>(MemberCenterAction.ShowExchangeSheet("103")), actions)
    }

    private fun root(activity: ComponentActivity): SemanticsNode =
        findRoot(activity.window.decorView)!!.semanticsOwner.unmergedRootSemanticsNode

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    /**
     * Depth-first and preorder, so the order matches the search used by find.
     */
    private fun allTexts(node: SemanticsNode): List<String> = node.texts() + node.children.flatMap { allTexts(it) }

    private fun find(node: SemanticsNode, match: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (match(node)) node else node.children.firstNotNullOfOrNull { find(it, match) }

    /**
     * Searches depth-first from the decor view for the view that implements ViewRootForTest,
     * checking each view before its children. Returns null if none is found.
     */
    private fun findRoot(view: View): ViewRootForTest? = view as? ViewRootForTest
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findRoot(group.getChildAt(it)) } }
}
