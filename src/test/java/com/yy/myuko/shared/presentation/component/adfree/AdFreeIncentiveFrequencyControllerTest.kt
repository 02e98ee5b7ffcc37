/*
 * Tests the ad-free incentive's frequency controller. Its settings are backed by Robolectric
 * SharedPreferences, and the tests move its clock by hand. request answers Show, holding a
 * reservation, or Skip, holding a reason. The reservation is then passed to recordShown,
 * recordResult or release, which decide what counts toward the limits.
 */
package com.yy.myuko.shared.presentation.component.adfree

import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.shared.domain.welfare.model.PrivilegeSupplyConfig
import com.yy.myuko.shared.domain.welfare.model.PrivilegeSupplySceneCooldownConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The ad-free incentive's frequency rules: the dismiss cooldown and the daily cap with pending reservations. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdFreeIncentiveFrequencyControllerTest {
    /**
     * The clock the controller reads through its lambda; tests advance it to step past a cooldown.
     */
    private var now = 1_000_000L

    /**
     * dismissCooldownHours 1.0 means 3 600 000 ms, the step the first test advances by.
     */
    private fun config(dailyCap: Int) = PrivilegeSupplyConfig(
        enabled = true,
        effectivePages = listOf("home", "video_detail"),
        popupDailyCap = dailyCap,
        dismissCooldownHours = 1.0,
        rewardDurationMinutes = 30L,
        rewardLevelName = "VIP",
        sceneCooldown = PrivilegeSupplySceneCooldownConfig.LEGACY,
    )

    private fun controller(dailyCap: Int): Pair<AdFreeIncentiveFrequencyController, PrivilegeSupplyConfig> {
        val config = config(dailyCap)
        val factory = SharedPreferencesSettings.Factory(RuntimeEnvironment.getApplication())
        // The controller reads its config and the time through lambdas, so it sees changes to
        // `now`.
        return AdFreeIncentiveFrequencyController(factory, { config }, { now }) to config
    }

    /**
     * The cast fails the test if the decision was a Skip.
     */
    private fun AdFreeIncentiveFrequencyDecision.reservation() =
        (this as AdFreeIncentiveFrequencyDecision.Show).reservation

    @Test
    fun refusalStartsTheDismissCooldownUntilItRunsOut() {
        val (controller, config) = controller(dailyCap = 5)
        val shown = controller.request(AdFreeIncentiveScene.Detail("v1"), config).reservation()
        // Recording the show confirms the reservation and also returns Show.
        assertTrue(controller.recordShown(shown) is AdFreeIncentiveFrequencyDecision.Show)

        // The refusal is recorded at the current time and starts the cooldown from there.
        controller.recordResult(AdFreeIncentiveFrequencyResult.Refused, shown)

        assertEquals(
            AdFreeIncentiveFrequencyDecision.Skip(AdFreeIncentiveSkipReason.DismissCooldown.INSTANCE),
            controller.request(AdFreeIncentiveScene.Detail("v2"), config),
        )
        // One hour, 3 600 000 ms, matches the configured cooldown, after which the next request
        // shows again.
        now += 3_600_000L
        assertTrue(controller.request(AdFreeIncentiveScene.Detail("v2"), config) is AdFreeIncentiveFrequencyDecision.Show)
    }

    @Test
    fun pendingReservationCountsAgainstTheDailyCapUntilReleased() {
        val (controller, config) = controller(dailyCap = 1)
        // With a cap of 1, this reservation is still pending, neither shown nor released.
        val home = controller.request(AdFreeIncentiveScene.Home, config).reservation()

        assertEquals(
            AdFreeIncentiveFrequencyDecision.Skip(AdFreeIncentiveSkipReason.DailyCapReached.INSTANCE),
            controller.request(AdFreeIncentiveScene.Detail("v1"), config),
        )
        // Releasing the reservation gives its place under the cap back.
        controller.release(home)
        assertTrue(controller.request(AdFreeIncentiveScene.Detail("v1"), config) is AdFreeIncentiveFrequencyDecision.Show)
        // A released reservation that is shown late is skipped, not counted.
        assertTrue(controller.recordShown(home) is AdFreeIncentiveFrequencyDecision.Skip)
    }
}
