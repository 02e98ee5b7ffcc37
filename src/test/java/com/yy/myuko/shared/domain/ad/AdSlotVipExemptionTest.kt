/*
 * Checks AdSlotVipExemption over an in-memory store: which server denials it memoizes, when a memo
 * exempts a slot, and how requestOrSkip turns an exempt slot into a traced local deny without
 * calling the request. Member key, window and clock are lambdas over test fields, so a test
 * changes the member or the time by assigning key or now.
 */
package com.yy.myuko.shared.domain.ad

import arrow.core.right
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdSlotVipExemptionTest {
    /**
     * Keeps memos in a map keyed by placement code, so a test can assert exactly which codes hold
     * one.
     */
    private class MemoryStore : AdSlotVipExemptionStore {
        val memos = mutableMapOf<String, AdSlotVipExemptionMemo>()
        override fun clear(placementCode: String) { memos.remove(placementCode) }
        override fun clearAll() = memos.clear()
        override fun read(placementCode: String): AdSlotVipExemptionMemo? = memos[placementCode]
        override fun write(placementCode: String, memo: AdSlotVipExemptionMemo) { memos[placementCode] = memo }
    }

    private val store = MemoryStore()
    private var key: AdSlotVipExemptionKey? = AdSlotVipExemptionKey("gold", 3L)
    private var now = 1_000L
    private val lines = mutableListOf<String>()
    /**
     * The window is 60,000 ms, and each trace line is appended to lines.
     */
    private val exemption = AdSlotVipExemption(store, { key }, { 60_000L }, { now }, { lines += it })

    @Test
    fun onlyAVipAdFreeDenyIsRememberedAndOnlyForTheSameMemberWithinTheWindow() {
        exemption.onServerAnswer(PlayerPreRoll.code, isAllowed = false, denyReason = "VIPADFREE")
        exemption.onServerAnswer(TaskReward.code, isAllowed = false, denyReason = "vipAdFree")
        // The reason matches regardless of case, yet only the PlayerPreRoll memo is kept, so
        // TaskReward is not exempted this way.
        assertEquals(setOf(PlayerPreRoll.code), store.memos.keys)

        // Written at 1,000, the memo still exempts at 61,000 and lapses at 61,001.
        now = 61_000L
        assertEquals("vipAdFree", exemption.exemptReason(PlayerPreRoll))
        now = 61_001L
        assertNull(exemption.exemptReason(PlayerPreRoll))
        // Back inside the window, a key differing only in its second value gets no exemption.
        now = 2_000L
        key = AdSlotVipExemptionKey("gold", 4L)
        assertNull(exemption.exemptReason(PlayerPreRoll))

        // Any other answer forgets the memo.
        exemption.onServerAnswer(PlayerPreRoll.code, isAllowed = false, denyReason = "dailyLimit")
        // The dailyLimit answer removes PlayerPreRoll's memo, leaving the store empty.
        assertEquals(emptySet<String>(), store.memos.keys)
    }

    @Test
    fun anExemptSlotSkipsTheRequestAndTracesTheLocalDeny() = runBlocking {
        exemption.onServerAnswer(PlayerSwitchEpisode.code, isAllowed = false, denyReason = "vipAdFree")
        var requested = 0
        val request: suspend (AdRequest) -> arrow.core.Either<AdError, AdSuccess> = {
            requested++
            AdSuccess.GuestWatched(null, null).right()
        }

        // The exempt slot returns NotEnabled without calling request and writes one trace line
        // with denyReason memo_vipAdFree, waitMs 0 and result denied.
        assertEquals(AdError.NotEnabled, exemption.requestOrSkip(AdRequest(slot = PlayerSwitchEpisode), request).leftOrNull())
        assertEquals(0, requested)
        assertEquals(
            "AdSlotTrace slot=playerSwitchEpisode cid=- decision=deny denyReason=memo_vipAdFree acquire=na sigMs=- waitMs=0 " +
                "loadMs=- holdMs=- showAckMs=- result=denied errCode=- network=- pageMs=- playMs=-",
            lines.single(),
        )
        // PlayerPreRoll has no memo in this test, so its request runs.
        exemption.requestOrSkip(AdRequest(slot = PlayerPreRoll), request)
        assertEquals(1, requested)
    }
}
