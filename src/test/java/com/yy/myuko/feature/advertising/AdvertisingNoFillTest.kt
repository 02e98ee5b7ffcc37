/*
 * Runs the reward, splash and preload-pool ad paths under Robolectric against an SDK whose loads
 * never fill, and checks the events each state emits. Each test builds a state on a throwaway
 * Activity and collects its event flow into a list on an Unconfined scope. It then calls loadAd or
 * showAd and drains the main looper before asserting. The source-forcing test installs a policy on
 * AdSourceForceHook. tearDown clears that policy and cancels the scope, so neither a policy nor a
 * collector carries into the next test.
 */
package com.yy.myuko.feature.advertising

import android.app.Activity
import android.os.Looper
import com.velrilio.sdk.WindMillAd
import com.velrilio.sdk.WindMillError
import com.velrilio.sdk.models.WaterfallFilterData
import com.velrilio.sdk.splash.WMSplashAdRequest
import com.yy.myuko.feature.advertising.preload.AndroidAdPreloader
import com.yy.myuko.feature.advertising.preload.createAndroidRewardAdState
import com.yy.myuko.feature.advertising.types.reward.RewardAdEvent
import com.yy.myuko.feature.advertising.types.reward.RewardAdRequest
import com.yy.myuko.feature.advertising.types.splash.AndroidSplashAdState
import com.yy.myuko.feature.advertising.types.splash.SplashAdEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The ad SDK stand-in never fills: these run the app's own no-fill paths. */
@RunWith(RobolectricTestRunner::class)
class AdvertisingNoFillTest {
    /**
     * Unconfined starts each collector in the test thread and resumes it wherever the emission
     * happens, so events are already in the lists once idleMain returns.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val request = RewardAdRequest("reward-0001", "u1", emptyMap())

    @After
    fun tearDown() {
        AdSourceForceHook.setPolicy(null)
        scope.cancel()
    }

    private fun activity(): Activity = Robolectric.buildActivity(Activity::class.java).create().get()

    /**
     * Idles the main looper three times, so work posted by earlier queued work, such as a reload
     * after a failure, also runs before the assertions.
     */
    private fun idleMain() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun noFillOfTheForcedSourceFallsThroughToTheWholeWaterfall() {
        val forcedCalls = mutableListOf<Boolean>()
        AdSourceForceHook.setPolicy(object : AdSourceForcePolicy {
            var forcing = true
            // While forcing is on, only source 7 passes and every other id is filtered out.
            override fun shouldFilterOut(placementId: String, currentPrId: Int) = forcing && currentPrId != 7
            override fun onLoadFinished(placementId: String, force: Boolean): Boolean {
                // The first call comes with force true while forcing is on, so it returns true and
                // the failure is taken over. The second call still gets force true, but forcing is
                // now false, so it returns false and the error is reported.
                forcedCalls += force
                // The forced source had no fill: stop forcing and let the caller reload once.
                val handled = force && forcing
                forcing = false
                return handled
            }
        })
        val state = createAndroidRewardAdState(request, activity(), preloaded = false)
        val events = mutableListOf<RewardAdEvent>()
        scope.launch { state.rewardedAdEvent().collect { events += it } }

        // single() fails the test unless the SDK holds exactly one filter. A null result lets a
        // source through, and the network-filter error drops it.
        val filter = WindMillAd.sharedAds().filters.single()
        assertNull(filter.doFilter(WaterfallFilterData("reward-0001", "7")))
        assertEquals(WindMillError.ERROR_AD_LOAD_NETWORK_FILTER, filter.doFilter(WaterfallFilterData("reward-0001", "8")))

        state.loadAd()
        idleMain()

        // First no-fill is taken over by the reload without forcing; the second one is reported.
        assertEquals(listOf(true, true), forcedCalls)
        val errors = events.filterIsInstance<RewardAdEvent.LoadError>()
        assertEquals(1, errors.size)
        assertEquals(WindMillError.ERROR_AD_NO_FILL.errorCode, errors.single().error.code)
        // Not forcing any more: every source passes the filter.
        assertNull(filter.doFilter(WaterfallFilterData("reward-0001", "8")))
    }

    @Test
    fun rewardFailsWithoutGrantWhenNothingFills() {
        val state = createAndroidRewardAdState(request, activity(), preloaded = false)
        val events = mutableListOf<RewardAdEvent>()
        scope.launch { state.rewardedAdEvent().collect { events += it } }

        state.loadAd()
        idleMain()
        // After the lone no-fill the state is neither ready nor still loading, so showAd has
        // nothing to play.
        assertTrue(!state.isReady() && !state.isLoadInFlight())
        state.showAd()
        idleMain()

        // Exactly a load error and then a play error, in that order, with no reward granted.
        assertEquals(listOf(RewardAdEvent.LoadError::class, RewardAdEvent.PlayError::class), events.map { it::class })
        assertTrue(events.none { it is RewardAdEvent.Rewarded })
    }

    @Test
    fun poolKeepsOneAdPerPlacement() {
        val host = activity()
        ActivityHolder.bindHostActivity(host)
        // Counts factory calls, which tells reuse of the pooled item apart from building a new
        // one.
        var built = 0
        val pool = AndroidAdPreloader<RewardAdRequest>(
            placementIdOf = { it.placementId },
            optionsOf = { it.options },
            factory = { r, a, preloading -> built++; createAndroidRewardAdState(r, a, preloading) },
        )
        // The second preload for the same placement finds the pooled entry and does not call the
        // factory again.
        pool.preload(request)
        pool.preload(request)
        assertEquals(1, built)

        // The one pooled item is lent (still loading: no fill yet), not a second one built.
        val lent = pool.acquire(request, host)
        assertEquals(1, built)
        assertTrue(!lent.isReady())
        // Empties the pool at the end of the test.
        pool.clearAll()
    }

    @Test
    fun splashLoadWithoutFillReachesItsCollector() {
        val state = AndroidSplashAdState(WMSplashAdRequest("splash-0001", "u1", HashMap()), activity(), pooled = false)
        val events = mutableListOf<SplashAdEvent>()
        scope.launch { state.events.collect { events += it } }

        state.loadAdOnly()
        idleMain()

        assertEquals(listOf(SplashAdEvent.FailToLoad::class), events.map { it::class })
        state.forceDestroy()
    }
}
