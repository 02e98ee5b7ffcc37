/*
 * Drives the reward-ad task runner end to end in Robolectric. A real ComponentActivity hosts the
 * composed overlays, AdvertisingAdClient talks to the ad SDK, and FakeAdRepository records
 * abandoned signatures and claims. The preload port never reports a placement ready. The auth,
 * device and welfare repositories are dynamic proxies that answer only the methods named, so any
 * other call throws. A test bootstraps the SDK state, composes the overlays, and runs the task on
 * a background dispatcher while the main looper is pumped, because composition and the SDK's
 * callbacks run on the main thread. AdGateDenyMemo is process-wide, so it is cleared after each
 * test.
 */
package com.yy.myuko.shared.presentation.ad

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import com.yy.myuko.core.system.window.PlatformWindow
import com.yy.myuko.core.ui.foundation.layout.LocalPlatformWindow
import com.yy.myuko.core.ui.foundation.overlay.OverlayHost
import com.yy.myuko.feature.ad.adapter.advertising.AdPagePresenceProbe
import com.yy.myuko.feature.ad.adapter.advertising.AdvertisingAdClient
import com.yy.myuko.shared.domain.ad.AdGateDenyMemo
import com.yy.myuko.shared.domain.ad.AdLocalThrottle
import com.yy.myuko.shared.domain.ad.AdPreloadPort
import com.yy.myuko.shared.domain.ad.AdRewardBus
import com.yy.myuko.shared.domain.ad.AdSdkReadyGate
import com.yy.myuko.shared.domain.ad.AdSlotConfig
import com.yy.myuko.shared.domain.ad.AdvertisingState
import com.yy.myuko.shared.domain.ad.FacadeAdClientInitializer
import com.yy.myuko.shared.domain.ad.FakeAdRepository
import com.yy.myuko.shared.domain.ad.TaskReward
import com.yy.myuko.shared.domain.ad.usecase.AdPreloadCoordinator
import com.yy.myuko.shared.domain.ad.usecase.AdSessionUseCase
import com.yy.myuko.shared.domain.ad.usecase.ObserveAdRewardUseCase
import com.yy.myuko.shared.domain.ad.usecase.PreparedRewardSessionUseCase
import com.yy.myuko.shared.domain.ad.usecase.ReportAdSdkEventUseCase
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.device.DeviceRepository
import com.yy.myuko.shared.domain.login.LoginOverlay
import com.yy.myuko.shared.domain.welfare.WelfareRepository
import com.yy.myuko.shared.domain.welfare.model.AdTaskCode
import com.yy.myuko.shared.domain.welfare.usecase.CompleteTaskUseCase
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The reward-ad task through the runner, the composed overlay and the ad SDK stand-in, which never fills. */
@RunWith(RobolectricTestRunner::class)
class AdTaskRewardRunnerTest {
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val adClient = AdvertisingAdClient(activity, AdPagePresenceProbe.COMPANION.none)
    private val repo = FakeAdRepository()
    private val state = AdvertisingState()
    /**
     * Preload requests are ignored and no placement ever reports ready, so every ad has to load on
     * demand.
     */
    private val port = object : AdPreloadPort {
        override fun preload(placementIds: Set<String>) = Unit
        override fun isReady(placementId: String): Boolean = false
    }
    private val preload = AdPreloadCoordinator(port) { null }
    private val initializer = FacadeAdClientInitializer(adClient, preload)
    private val readyGate = AdSdkReadyGate(state, initializer)
    private val rewardBus = AdRewardBus(repo)
    /**
     * The session sees user u1 logged in, device id dev-1 and a network that is always online.
     */
    private val useCase = AdSessionUseCase(
        repo = repo,
        state = state,
        rewardBus = rewardBus,
        sdkReadyGate = readyGate,
        auth = proxy<AuthRepository> { name -> if (name == "getLoginState") MutableStateFlow<LoginState>(LoginState.LoggedIn("u1")) else null },
        deviceRepo = proxy<DeviceRepository> { name -> if (name == "getDeviceId") "dev-1" else null },
        loginOverlay = LoginOverlay(),
        preload = preload,
        throttle = AdLocalThrottle(),
        isNetworkOnline = { true },
    )
    private val report = ReportAdSdkEventUseCase(repo)
    /**
     * Both overlays share the session use case and the ad client with the runner; the
     * stuck-overlay guard and the orientation lock are their Noop variants.
     */
    private val overlay = RewardedAdOverlay(useCase, adClient, report, { _, _ -> }, StuckAdOverlayGuard.Noop, AdHostOrientationLock.Noop)
    private val preparedOverlay = PreparedRewardAdOverlay(useCase, adClient, report, { _, _ -> }, StuckAdOverlayGuard.Noop)
    /**
     * The runner takes the prepared overlay's orientation signal, so both observe the same window
     * orientation state.
     */
    private val runner = AdTaskRewardRunner(
        overlay,
        ObserveAdRewardUseCase(rewardBus),
        CompleteTaskUseCase(proxy<WelfareRepository> { null }),
        readyGate,
        PreparedRewardSessionUseCase(useCase),
        preparedOverlay,
        windowOrientationObserved = preparedOverlay.windowOrientationObserved,
    )

    @After
    fun tearDown() = AdGateDenyMemo.clear()

    /**
     * A null answer is treated as "not expected" and throws with the method name. Object methods
     * such as toString go through the same handler.
     */
    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answer(method.name) ?: error("unexpected ${method.name}")
        } as T

    /** Runs [block] off the main thread while the main looper runs the composition and the SDK's callbacks. */
    private fun <T> withMainLooper(block: suspend () -> T): T {
        // The block runs on Dispatchers.Default so the test thread stays free to pump the main
        // looper.
        val running = CoroutineScope(Dispatchers.Default).async { block() }
        val deadline = System.currentTimeMillis() + 20_000L
        // Loops until the block finishes or 20 s of wall-clock time pass. Each round runs every
        // queued main-looper task, then sleeps 5 ms so the background work can progress.
        while (!running.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // Past the deadline the test fails instead of hanging.
        assertTrue("the task did not end", running.isCompleted)
        // The Deferred is already complete, so await only returns its value or rethrows its
        // failure.
        return runBlocking { running.await() }
    }

    private fun bootstrap() {
        // SDK initialisation for app-1 has to report success before any task is run.
        assertTrue(runBlocking { initializer.init("app-1") })
        // Configures a single shown TaskReward slot with placement reward-0001 for the same app
        // id.
        state.setBootstrapResult(listOf(AdSlotConfig(TaskReward.code, "reward-0001", shouldShow = true)), "app-1")
    }

    private fun showOverlays() {
        // The overlays read the window through LocalPlatformWindow, so it is provided around the
        // OverlayHost.
        activity.setContent {
            CompositionLocalProvider(LocalPlatformWindow provides PlatformWindow(activity)) {
                OverlayHost(listOf(overlay, preparedOverlay)) {}
            }
        }
        // Idling runs the first composition, so both overlays are attached before the task starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun rewardTaskRunsTheAdSessionAndEndsInNoFill() {
        bootstrap()
        showOverlays()

        // toList collects every outcome until the runner's flow completes.
        val outcomes = withMainLooper { runner.run(AdTaskCode.WatchAdGetVip).toList() }

        // The no-fill ends the task with exactly one Failed outcome of kind Other, carrying the
        // no-fill message.
        assertEquals(listOf(AdTaskOutcome.Failed("暂无可播放的广告，请稍后再试", AdTaskFailureKind.Other)), outcomes)
        // The signature issued for the ad that never filled is given back, and nothing is claimed.
        assertEquals(listOf("sig-1"), repo.abandoned)
        assertTrue(repo.claims.isEmpty())
        // The loading marker is cleared once the task has ended.
        assertNull(runner.loadingTaskCode.value)
    }

    @Test
    fun aSecondTaskWhileOneIsLoadingIsBusy() {
        // SDK bootstrapped but nothing composed, so the first request cannot be shown yet and
        // stays pending.
        bootstrap()
        // Not composed yet: the first task's ad waits in the overlay's queue.
        val first = CoroutineScope(Dispatchers.Default).async { runner.run(AdTaskCode.WatchAdGetVip).toList() }
        // Polls for up to 5 s until the runner marks the first task as loading.
        val deadline = System.currentTimeMillis() + 5_000L
        while (runner.loadingTaskCode.value == null && System.currentTimeMillis() < deadline) Thread.sleep(5)
        assertEquals(AdTaskCode.WatchAdGetVip, runner.loadingTaskCode.value)

        // This run needs no main looper: it is refused at once because another task holds the
        // loading slot.
        val second = runBlocking { runner.run(AdTaskCode.DailySignMakeup).toList() }

        // The refusal is its own kind, Busy, with a different message from the no-fill case.
        assertEquals(listOf(AdTaskOutcome.Failed("已有广告在播放，请稍后再试", AdTaskFailureKind.Busy)), second)
        // Composing now lets the queued first ad proceed; it ends in no-fill as in the test above.
        showOverlays()
        val outcomes = withMainLooper { first.await() }
        assertEquals(AdTaskFailureKind.Other, (outcomes.single() as AdTaskOutcome.Failed).kind)
        assertNull(runner.loadingTaskCode.value)
    }

    @Test
    fun aFailedPreloadRetriesAfterItsBackoffsUntilItsBudgetIsSpent() = runTest {
        // The ad SDK was never set up: each preload of the reward session fails.
        val starts = mutableListOf<Long>()
        // A fresh runner whose backoff hook records the virtual time at each preload attempt.
        val runner = AdTaskRewardRunner(
            overlay, ObserveAdRewardUseCase(rewardBus), CompleteTaskUseCase(proxy<WelfareRepository> { null }), readyGate,
            PreparedRewardSessionUseCase(useCase), preparedOverlay,
            refreshBackoffConfig = { starts += testScheduler.currentTime },
        )

        runner.preload(this)
        // advanceUntilIdle jumps the virtual clock across every backoff until no work remains.
        advanceUntilIdle()
        // Retries after 5 s, 15 s and 60 s; the cooldown ends 60 s after the last one.
        assertEquals(listOf(0L, 5_000L, 20_000L, 80_000L), starts)
        // 80 000 + the 60 000 ms cooldown = 140 000.
        assertEquals(140_000L, testScheduler.currentTime)

        // The budget is spent: a new preload fails without any automatic retry.
        runner.preload(this)
        advanceUntilIdle()
        // The new preload makes one attempt at 140 000 and schedules no retry.
        assertEquals(listOf(0L, 5_000L, 20_000L, 80_000L, 140_000L), starts)
    }
}
