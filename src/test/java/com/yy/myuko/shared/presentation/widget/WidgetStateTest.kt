/*
 * Checks the small state types of the widget package. StatusState.Empty and StatusState.Error
 * accept their text and callbacks under several parameter names, and EmptyHint builds button and
 * link hints. LandscapeCoverChain steps through a list of image addresses when a load fails.
 * RewardOverlayItem derives its display text from coins and other rewards, and PageLoadingSegment
 * compares, hashes and prints by value.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class WidgetStateTest {
    /**
     * A 1-by-1 empty vector, enough to fill the icon parameter without drawing anything.
     */
    private val icon = ImageVector.Builder("t", 1.dp, 1.dp, 1f, 1f).build()

    @Test
    fun emptyStateTakesItsTextAndHintUnderEveryCallerName() {
        // The positional argument, message, description and primaryMessage all end up in text.
        assertEquals("a", StatusState.Empty(icon, "a").text)
        assertEquals("b", StatusState.Empty(icon, message = "b").text)
        assertEquals("c", StatusState.Empty(icon, description = "c").text)
        assertEquals("d", StatusState.Empty(icon, primaryMessage = "d").text)
        val hint = EmptyHint.Button(label = "去首页逛逛", onAction = {})
        assertEquals("去首页逛逛", (StatusState.Empty(icon, action = hint).hint as EmptyHint.Button).text)
        // Without an action, the hint stays null.
        assertNull(StatusState.Empty(icon, "x").hint)
    }

    @Test
    fun errorStateRunsTheRetryWhicheverNameCarriedIt() {
        var runs = 0
        // Each of the three constructions passes the callback under a different name, and every
        // one must reach onRetry, hence 3 runs.
        StatusState.Error({ runs++ }, "m").onRetry()
        StatusState.Error(retry = { runs++ }).onRetry()
        StatusState.Error(message = "m", onClick = { runs++ }).onRetry()
        assertEquals(3, runs)
        // An Error built with only a retry carries no message.
        assertNull(StatusState.Error(onRetry = {}).message)
    }

    @Test
    fun linkHintSplitsPrefixAndClickableText() {
        // linkText becomes prefix and actionText becomes the clickable text; in the second form,
        // hint is the clickable text.
        val link = EmptyHint.Link(linkText = "找不到想看的？", actionText = "去反馈", onAction = {})
        assertEquals("找不到想看的？", link.prefix)
        assertEquals("去反馈", link.text)
        val other = EmptyHint.Link(prefix = "p", hint = "h", onClick = {})
        assertEquals("h", other.text)
    }

    @Test
    fun landscapeChainFallsBackToCoverOnceThenStops() {
        val chain = LandscapeCoverChain(listOf("land", "cover"))
        assertEquals("land", chain.url)
        assertTrue(chain.hasFallback)
        // The first failure moves to the next address, after which no fallback is left.
        chain.onLoadFailed()
        assertEquals("cover", chain.url)
        assertFalse(chain.hasFallback)
        // A failure on the last address keeps it instead of moving past the end.
        chain.onLoadFailed()
        assertEquals("cover", chain.url)
    }

    @Test
    fun landscapeChainSkipsBlankAndRepeatedAddresses() {
        // A blank first entry is dropped, leaving a single address and so no fallback.
        assertFalse(LandscapeCoverChain(listOf("", "cover")).hasFallback)
        assertEquals("cover", LandscapeCoverChain(listOf(null, "cover")).url)
        // Duplicate addresses count once, so two equal entries leave no fallback.
        assertFalse(LandscapeCoverChain(listOf("same", "same")).hasFallback)
        // With no usable address, url is empty rather than null.
        assertEquals("", LandscapeCoverChain(listOf(null, "")).url)
    }

    @Test
    fun rewardItemShowsCoinsFirstAndTheRestAsDetailLines() {
        // 100 coins plus two other rewards: the coins become "+100", each other reward becomes a
        // prefixed detail line, and the subtitles follow those lines.
        val coins = RewardOverlayItem("t", coins = 100, otherRewards = listOf("A", "B"), subtitles = listOf("s"))
        assertEquals("+100", coins.amountText)
        assertTrue(coins.isCoinAmount)
        assertEquals(listOf("另得 A", "另得 B", "s"), coins.detailLines)
        val noCoins = RewardOverlayItem("t", otherRewards = listOf("A", "B"))
        // Without coins, the first other reward takes the amount slot and only the rest become
        // detail lines.
        assertEquals("A", noCoins.amountText)
        assertEquals(listOf("另得 B"), noCoins.detailLines)
    }

    @Test
    fun pageLoadingSegmentIsAValue() {
        val a = PageLoadingSegment(true, 300L, false)
        assertEquals(a, PageLoadingSegment(true, 300L, false))
        assertEquals(a.hashCode(), PageLoadingSegment(true, 300L, false).hashCode())
        assertEquals("PageLoadingSegment(shown=true, holdMs=300, relayed=false)", a.toString())
        // The shared debug hold defaults to zero milliseconds.
        assertEquals(0L, PageLoadingDebugHold.INSTANCE.holdMs)
    }
}
