/*
 * Covers which placement ids computePreloadablePlacementIds picks from slot configs, and how
 * AdPreloadCoordinator waits for both slots and SDK readiness before asking its port to preload
 * just once.
 */
package com.yy.myuko.shared.domain.ad.usecase

import com.yy.myuko.shared.domain.ad.AdPreloadPort
import com.yy.myuko.shared.domain.ad.AdSlotConfig
import com.yy.myuko.shared.domain.ad.HomeInterstitial
import com.yy.myuko.shared.domain.ad.PlayerInterstitial
import com.yy.myuko.shared.domain.ad.PlayerPreRoll
import com.yy.myuko.shared.domain.ad.TaskReward
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdPreloadRulesTest {
    private val slots = listOf(
        AdSlotConfig(PlayerPreRoll.code, "p-land", "p-port", shouldShow = true),
        AdSlotConfig(PlayerInterstitial.code, "shared", shouldShow = true),
        AdSlotConfig(HomeInterstitial.code, "home", shouldShow = false),
        // The reward slot uses "shared" too, even hidden: it must never be preloaded.
        AdSlotConfig(TaskReward.code, "shared", shouldShow = false),
        AdSlotConfig("unknownSlot", "x", shouldShow = true),
    )

    @Test
    fun onlyShownFullScreenPlacementsThatNoRewardSlotUsesArePreloaded() {
        // Only PlayerPreRoll's two ids qualify: HomeInterstitial is hidden, the shared id is also
        // the reward slot's, and the unknown slot is dropped; exempting PlayerPreRoll leaves
        // nothing.
        assertEquals(setOf("p-land", "p-port"), computePreloadablePlacementIds(slots, emptySet()))
        assertEquals(emptySet<String>(), computePreloadablePlacementIds(slots, setOf(PlayerPreRoll.code)))
    }

    @Test
    fun coordinatorWaitsForSdkAndSlotsSkipsExemptSlotsAndAsksOnce() {
        val asked = mutableListOf<Set<String>>()
        val port = object : AdPreloadPort {
            override fun preload(placementIds: Set<String>) { asked += placementIds }
            override fun isReady(placementId: String): Boolean = false
        }
        // The exemption lambda returns a reason for PlayerPreRoll only, so the coordinator leaves
        // its ids out.
        val coordinator = AdPreloadCoordinator(port) { slot -> if (slot == PlayerPreRoll) "vipAdFree" else null }
        // Showing HomeInterstitial makes home the only id left once PlayerPreRoll is exempt.
        val withHome = slots.map { if (it.code == HomeInterstitial.code) it.copy(shouldShow = true) else it }

        // Slots alone ask nothing; the first SDK ready triggers one request for home, and
        // repeating slots and ready adds no second call.
        coordinator.onSlots(withHome)
        assertEquals(emptyList<Set<String>>(), asked)
        coordinator.onSdkReady()
        coordinator.onSlots(withHome)
        coordinator.onSdkReady()

        assertEquals(listOf(setOf("home")), asked)
    }
}
