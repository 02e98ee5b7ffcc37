/*
 * Runs a returning user's launch through SplashViewModel with a real ad session and an ad client
 * whose SDK never fills the splash slot. The fields build the ad stack from the bottom up: the
 * activity and AdvertisingAdClient, a FakeAdRepository and AdvertisingState, a preload coordinator
 * whose port is never ready, the initializer, AdSessionUseCase and the RewardedAdOverlay over it.
 * Interfaces the test does not need are java.lang.reflect.Proxy objects that answer named methods
 * and throw on any other call. The test initializes the SDK, seeds a splash slot and restarts Koin
 * with the splash use cases. It then hosts the overlay and drives the looper until the splash
 * finishes and its ad job completes.
 */
package com.yy.myuko.shared.presentation.screen.splash

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import arrow.core.Either
import com.yy.myuko.core.system.window.PlatformWindow
import com.yy.myuko.core.ui.foundation.layout.LocalPlatformWindow
import com.yy.myuko.core.ui.foundation.overlay.OverlayHost
import com.yy.myuko.feature.ad.adapter.advertising.AdPagePresenceProbe
import com.yy.myuko.feature.ad.adapter.advertising.AdvertisingAdClient
import com.yy.myuko.shared.domain.ad.AdBootSplashSignal
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdGateDenyMemo
import com.yy.myuko.shared.domain.ad.AdLocalThrottle
import com.yy.myuko.shared.domain.ad.AdPreloadPort
import com.yy.myuko.shared.domain.ad.AdRewardBus
import com.yy.myuko.shared.domain.ad.AdSdkReadyGate
import com.yy.myuko.shared.domain.ad.AdSlotConfig
import com.yy.myuko.shared.domain.ad.AdvertisingState
import com.yy.myuko.shared.domain.ad.FacadeAdClientInitializer
import com.yy.myuko.shared.domain.ad.FakeAdRepository
import com.yy.myuko.shared.domain.ad.Splash
import com.yy.myuko.shared.domain.ad.usecase.AdPreloadCoordinator
import com.yy.myuko.shared.domain.ad.usecase.AdSessionUseCase
import com.yy.myuko.shared.domain.ad.usecase.ReportAdSdkEventUseCase
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.device.DeviceRepository
import com.yy.myuko.shared.domain.login.LoginOverlay
import com.yy.myuko.shared.domain.membership.MembershipRepository
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.domain.splash.SplashImagePreloader
import com.yy.myuko.shared.domain.splash.SplashRepository
import com.yy.myuko.shared.domain.splash.error.SplashError
import com.yy.myuko.shared.domain.splash.model.SplashAdFreeMemo
import com.yy.myuko.shared.domain.splash.model.SplashDataContent
import com.yy.myuko.shared.domain.splash.usecase.AlreadyFirstLaunchUseCase
import com.yy.myuko.shared.domain.splash.usecase.FirstLaunchUseCase
import com.yy.myuko.shared.domain.splash.usecase.GetCachedReturningSplashUseCase
import com.yy.myuko.shared.domain.splash.usecase.SplashAdExemptionUseCase
import com.yy.myuko.shared.domain.splash.usecase.SplashTimeWindowValidator
import com.yy.myuko.shared.presentation.ad.AdHostOrientationLock
import com.yy.myuko.shared.presentation.ad.RewardedAdOverlay
import com.yy.myuko.shared.presentation.ad.StuckAdOverlayGuard
import com.yy.myuko.shared.presentation.app.AppLaunchSession
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.compose.runtime.snapshots.Snapshot
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A returning user's splash: brand page, then the splash ad through the SDK stand-in, which never fills. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SplashViewModelTest {
    /**
     * The activity is created and resumed up front, because both the ad client and the composed
     * overlay take it.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val adClient = AdvertisingAdClient(activity, AdPagePresenceProbe.COMPANION.none)
    private val repo = FakeAdRepository()
    private val state = AdvertisingState()
    /**
     * The port preloads nothing and isReady always returns false, so no placement ever counts as
     * preloaded.
     */
    private val port = object : AdPreloadPort {
        override fun preload(placementIds: Set<String>) = Unit
        override fun isReady(placementId: String): Boolean = false
    }
    private val preload = AdPreloadCoordinator(port) { null }
    private val initializer = FacadeAdClientInitializer(adClient, preload)
    /**
     * Each proxy answers only the member named in its lambda: getLoginState gives a logged-in user
     * u1 and getDeviceId gives dev-1. Any other call throws, and the network always reports
     * online.
     */
    private val useCase = AdSessionUseCase(
        repo = repo,
        state = state,
        rewardBus = AdRewardBus(repo),
        sdkReadyGate = AdSdkReadyGate(state, initializer),
        auth = proxy<AuthRepository> { name -> if (name == "getLoginState") MutableStateFlow<LoginState>(LoginState.LoggedIn("u1")) else null },
        deviceRepo = proxy<DeviceRepository> { name -> if (name == "getDeviceId") "dev-1" else null },
        loginOverlay = LoginOverlay(),
        preload = preload,
        throttle = AdLocalThrottle(),
        isNetworkOnline = { true },
    )
    /**
     * The overlay shares useCase and adClient with the session, so any ad it shows runs against
     * the same state and repo that the test inspects.
     */
    private val overlay = RewardedAdOverlay(
        useCase, adClient, ReportAdSdkEventUseCase(repo), { _, _ -> }, StuckAdOverlayGuard.Noop, AdHostOrientationLock.Noop,
    )

    /** A returning user with no cached splash and no ad-free memo. */
    private val splashRepository = object : SplashRepository {
        override fun isFirstLaunch(): Boolean = false
        override fun alreadyFirstLaunch() = Unit
        // Fetching throws if it is called, so the test fails should a launch try to fetch fresh
        // splash content.
        override suspend fun fetchSplashContent(): Either<SplashError, SplashDataContent> = error("not fetched on launch")
        override fun readReturningCache(): SplashDataContent? = null
        override fun writeReturningCache(content: SplashDataContent) = Unit
        override fun clearReturningCache() = Unit
        override fun readSplashAdFreeMemo(): SplashAdFreeMemo? = null
        override fun writeSplashAdFreeMemo(memo: SplashAdFreeMemo) = Unit
        override fun clearSplashAdFreeMemo() = Unit
    }
    /**
     * The membership flow holds CurrentMembership.None, and any other call on the proxy throws.
     */
    private val membership = proxy<MembershipRepository> { name ->
        if (name == "getCurrentMembership") MutableStateFlow<CurrentMembership?>(CurrentMembership.None) else null
    }

    @After
    fun tearDown() {
        stopKoin()
        AdGateDenyMemo.clear()
    }

    /**
     * Builds a dynamic proxy for interface T and passes only the method name to answer. A null
     * answer throws with the method's name, so any call the test did not plan for fails loudly.
     */
    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answer(method.name) ?: error("unexpected ${method.name}")
        } as T

    @Test
    fun splashAdEndsWithNoFillAndTheSplashFinishes() {
        // The SDK is initialized for app-1, and init must return true before the slot is seeded.
        assertTrue(runBlocking { initializer.init("app-1") })
        // Seeds one splash slot, splash-0001, marked to show, under the same app id used for init.
        state.setBootstrapResult(listOf(AdSlotConfig(Splash.code, "splash-0001", shouldShow = true)), "app-1")
        // stopKoin is called first so that startKoin does not meet a context that is already
        // started.
        stopKoin()
        startKoin {
            modules(
                module {
                    single { FirstLaunchUseCase(splashRepository) }
                    single { AlreadyFirstLaunchUseCase(splashRepository) }
                    single { GetCachedReturningSplashUseCase(splashRepository, SplashTimeWindowValidator(), proxy<SplashImagePreloader> { null }) }
                    single { SplashAdExemptionUseCase(splashRepository, membership) }
                    single { AppLaunchSession() }
                    // The field instances of state and overlay are registered, so anything that
                    // resolves them from Koin shares the state seeded above.
                    single { state }
                    single { overlay }
                    single { AdBootSplashSignal() }
                },
            )
        }
        // The overlay is hosted in the activity's composition, with the activity given as the
        // platform window.
        activity.setContent {
            CompositionLocalProvider(LocalPlatformWindow provides PlatformWindow(activity)) {
                OverlayHost(listOf(overlay)) {}
            }
        }
        val viewModel = SplashViewModel()

        // Collected unconfined, so each state is seen as it is set, however short it stays.
        val seen = mutableListOf<SplashState>()
        // watcher is cancelled after both loops, so the collection does not outlive the test.
        val watcher = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.state.collect { seen += it } }
        // One 20-second deadline covers both loops below.
        val deadline = System.currentTimeMillis() + 20_000L
        // Each pass flushes snapshot changes, runs every queued main-looper task and sleeps 5 ms,
        // until the state is Finished or the deadline passes.
        while (viewModel.currentState !is SplashState.Finished && System.currentTimeMillis() < deadline) {
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }

        // The ad job ends on the main looper, so it is driven here rather than awaited on it.
        while (viewModel.splashAdJob?.isCompleted != true && System.currentTimeMillis() < deadline) {
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        watcher.cancel()
        // If a deadline passed, these assertions fail; the loops themselves never throw.
        assertEquals(SplashState.Finished, viewModel.currentState)
        // The current state has moved on to Finished by now, so the Ad state can only be found in
        // seen.
        assertTrue(seen.any { it is SplashState.Showing.Ad })
        // The splash ad ran its session to the SDK's no fill and gave its signature back.
        assertEquals(AdError.NoFill("no ad fill", "600100"), runBlocking { viewModel.splashAdJob!!.await() }.leftOrNull())
        // FakeAdRepository lists the abandoned signatures, and exactly one, sig-1, is expected.
        assertEquals(listOf("sig-1"), repo.abandoned)
    }
}
