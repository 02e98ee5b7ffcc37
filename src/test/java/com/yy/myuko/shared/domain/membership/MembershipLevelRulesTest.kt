/*
 * Tests the membership-level rules over a three-level catalog listed out of order: free at 0,
 * bronze at 101 and gold at 103. It covers paid-level ordering, member checks, and deriving
 * CurrentMembership from the VIP flag, level id, end instant and a fixed clock. It also checks the
 * fallback to a welfare VipTier when the level id is unknown, and the count of remaining days.
 */
package com.yy.myuko.shared.domain.membership

import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.domain.membership.model.MemberCapabilities
import com.yy.myuko.shared.domain.membership.model.MemberColorPalette
import com.yy.myuko.shared.domain.membership.model.MemberColorTokens
import com.yy.myuko.shared.domain.membership.model.MembershipCatalog
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.domain.membership.model.MembershipStatus
import com.yy.myuko.shared.domain.membership.model.deriveCurrentMembership
import com.yy.myuko.shared.domain.membership.model.isMember
import com.yy.myuko.shared.domain.membership.model.isTopPaidTier
import com.yy.myuko.shared.domain.welfare.model.VipTier
import kotlin.time.Duration.Companion.hours
import kotlin.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MembershipLevelRulesTest {
    /**
     * Blank color tokens and empty capabilities, since only id and order matter to these rules.
     */
    private val tokens = MemberColorTokens("", "", "", "", "", "", "", emptyList(), emptyList(), emptyList())
    private val caps = MemberCapabilities(false, "", emptyList(), false, 0, 0, 0, false, false)

    /**
     * Only id and order vary; the name is L followed by the id.
     */
    private fun level(id: String, order: Int) =
        MembershipLevel(id, "L$id", "", order, false, false, MemberColorPalette(tokens, tokens), caps, emptyList())

    private val free = level("0", 0)
    private val bronze = level("101", 101)
    private val gold = level("103", 103)
    /**
     * The levels are listed as gold, free, bronze so that the sorting is actually exercised.
     */
    private val catalog = MembershipCatalog(1, false, listOf(gold, free, bronze))
    /**
     * A fixed instant keeps expiry and day counts independent of the system clock.
     */
    private val now = Instant.fromEpochMilliseconds(1_700_000_000_000L)

    @Test
    fun paidLevelsAreSortedAndExcludeFree() {
        // paidLevels leaves out free and puts bronze before gold; the paid level after bronze's
        // rank is gold.
        assertEquals(listOf(bronze, gold), catalog.paidLevels())
        assertEquals(gold, catalog.nextPaidLevel(bronze.rank))
        assertTrue(catalog.isTopPaidTier(gold))
        assertFalse(catalog.isTopPaidTier(bronze))
    }

    @Test
    fun freeOrNullLevelIsNoMember() {
        // free is not a member; the check exists both as a property and as an extension function
        // that also accepts a null level.
        assertFalse(free.isMember)
        assertFalse((null as MembershipLevel?).isMember())
        assertTrue(bronze.isMember())
    }

    @Test
    fun vipWithKnownLevelIsActive() {
        val end = now + 48.hours
        // VIP is true, id 101 is found in the catalog and the end is 48 h ahead, so the result is
        // Active bronze with that end.
        val derived = deriveCurrentMembership(true, "101", end, catalog::findById, emptyList(), now)
        assertEquals(CurrentMembership.Active(bronze, end, emptyList()), derived)
    }

    @Test
    fun pastEndIsExpired() {
        val end = now - 1.hours
        // An end one hour in the past gives Expired, which keeps the level and the end.
        assertEquals(CurrentMembership.Expired(gold, end), deriveCurrentMembership(true, "103", end, catalog::findById, emptyList(), now))
        // Not VIP, with no level and no end, gives None.
        assertEquals(CurrentMembership.None, deriveCurrentMembership(false, null, null, catalog::findById, emptyList(), now))
    }

    @Test
    fun unknownLevelFallsBackToCurrentTier() {
        var reported = 0
        val tier = VipTier("103", "svip", "Gold", null, true)
        // Id 999 is not in the catalog, so the level is taken from the tier list, whose entry
        // carries 103, and onFallback is called once.
        val derived = deriveCurrentMembership(
            true, "999", null, catalog::findById, listOf(tier), now,
            onFallback = { reported++ },
        )
        assertEquals(gold, (derived as CurrentMembership.Active).level)
        assertEquals(1, reported)
    }

    @Test
    fun remainingDaysCountsStartedDays() {
        // 25 hours left counts as 2 days because a started day counts; an end in the past gives 0.
        assertEquals(2, MembershipStatus("101", now + 25.hours).remainingDays(now))
        assertEquals(0, MembershipStatus("101", now - 1.hours).remainingDays(now))
    }
}
