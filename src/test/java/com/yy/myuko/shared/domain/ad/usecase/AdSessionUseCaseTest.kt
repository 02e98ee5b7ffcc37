/*
 * Runs AdSessionUseCase with the real AdvertisingAdClient in a Robolectric activity,
 * FakeAdRepository as backend and reflective proxies for auth and device. Tests cover the no-fill
 * path, local gates that refuse before a signature is used, and claiming a watched reward.
 * bootstrap must run first to init the client and load slots into AdvertisingState; otherwise the
 * use case answers InitNotReady. SDK callbacks arrive on the main looper, so the no-fill test runs
 * the use case off-thread while pumping that looper.
 */
package com.yy.myuko.shared.domain.ad.usecase

import android.app.Activity
import android.os.Looper
import arrow.core.Either
import arrow.core.right
import com.yy.myuko.feature.ad.adapter.advertising.AdPagePresenceProbe
import com.yy.myuko.feature.ad.adapter.advertising.AdvertisingAdClient
import com.yy.myuko.feature.ad.facade.AdResult
import com.yy.myuko.feature.ad.facade.AdValue
import com.yy.myuko.feature.ad.facade.RewardAdRequest
import com.yy.myuko.shared.domain.ad.AdConfig
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdGateDenyMemo
import com.yy.myuko.shared.domain.ad.AdIssuedSignatureSink
import com.yy.myuko.shared.domain.ad.AdSlotTrace
import com.yy.myuko.shared.domain.ad.AdLocalThrottle
import com.yy.myuko.shared.domain.ad.AdPreloadPort
import com.yy.myuko.shared.domain.ad.AdRewardBus
import com.yy.myuko.shared.domain.ad.AdSdkReadyGate
import com.yy.myuko.shared.domain.ad.AdSignature
import com.yy.myuko.shared.domain.ad.AdSlotConfig
import com.yy.myuko.shared.domain.ad.AdSuccess
import com.yy.myuko.shared.domain.ad.AdvertisingState
import com.yy.myuko.shared.domain.ad.ClaimResult
import com.yy.myuko.shared.domain.ad.FacadeAdClientInitializer
import com.yy.myuko.shared.domain.ad.FakeAdRepository
import com.yy.myuko.shared.domain.ad.PlayerPreRoll
import com.yy.myuko.shared.domain.ad.SdkOutcome
import com.yy.myuko.shared.domain.ad.TaskReward
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.device.DeviceRepository
import com.yy.myuko.shared.domain.login.LoginOverlay
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The reward-ad session through the ad SDK stand-in, which never fills. */
@RunWith(RobolectricTestRunner::class)
class AdSessionUseCaseTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).create().get()
    private val adClient = AdvertisingAdClient(activity, AdPagePresenceProbe.COMPANION.none)
    private val repo = FakeAdRepository()
    private val state = AdvertisingState()
    /**
     * A MutableStateFlow, so a test can log the user out between calls.
     */
    private val loginState = MutableStateFlow<LoginState>(LoginState.LoggedIn("u1"))
    private val loginOverlay = LoginOverlay()
    private val port = object : AdPreloadPort {
        override fun preload(placementIds: Set<String>) = Unit
        override fun isReady(placementId: String): Boolean = false
    }
    /**
     * No slot is exempt, and the port never preloads or reports a placement ready.
     */
    private val preload = AdPreloadCoordinator(port) { null }
    private val initializer = FacadeAdClientInitializer(adClient, preload)
    private val useCase = AdSessionUseCase(
        repo = repo,
        state = state,
        rewardBus = AdRewardBus(repo),
        sdkReadyGate = AdSdkReadyGate(state, initializer),
        auth = proxy<AuthRepository> { name -> if (name == "getLoginState") loginState else null },
        deviceRepo = proxy<DeviceRepository> { name -> if (name == "getDeviceId") "dev-1" else null },
        loginOverlay = loginOverlay,
        preload = preload,
        throttle = AdLocalThrottle(),
        isNetworkOnline = { true },
    )

    @After
    fun tearDown() = AdGateDenyMemo.clear()

    /**
     * Builds a JDK dynamic proxy for interface T whose methods return answer(method name); a null
     * answer throws, so unexpected calls fail loudly.
     */
    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answer(method.name) ?: error("unexpected ${method.name}")
        } as T

    private fun bootstrap() {
        // Init must succeed before slots are set, and the app id given to both must match.
        assertTrue(runBlocking { initializer.init("app-1") })
        state.setBootstrapResult(
            listOf(
                AdSlotConfig(TaskReward.code, "reward-0001", shouldShow = true),
                AdSlotConfig(PlayerPreRoll.code, "preroll-0001", shouldShow = true),
            ),
            "app-1",
        )
    }

    /** Renders like the overlay does: a facade reward session that loads before it shows. */
    private val sdkRender: suspend (AdConfig) -> SdkOutcome = { config ->
        val request = RewardAdRequest(config.placementId, config.userId, mapOf("nonce" to AdValue.String(config.nonce)))
        val session = (adClient.createReward(request) as AdResult.Success).value
        when (val loaded = session.load()) {
            is AdResult.Failure -> SdkOutcome.LoadFailed(
                loaded.error.description,
                (loaded.error as? com.yy.myuko.feature.ad.facade.AdError.Load)?.code,
            )
            is AdResult.Success -> SdkOutcome.Completed
        }
    }

    /** Runs [block] off the main thread while the main looper delivers the SDK's callbacks. */
    private fun <T> withMainLooper(block: suspend () -> T): T {
        // Dispatchers.Default keeps the block off the test thread so this loop can idle the main
        // looper every 5 ms; after 10 s pumping stops and await still waits.
        val running = CoroutineScope(Dispatchers.Default).async { block() }
        val deadline = System.currentTimeMillis() + 10_000L
        while (!running.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return runBlocking { running.await() }
    }

    @Test
    fun rewardAdEndsInNoFillAndGivesItsSignatureBack() {
        bootstrap()

        val lines = mutableListOf<String>()
        val trace = AdSlotTrace(TaskReward.code, "cid-1", sink = { lines += it })
        val sink = AdIssuedSignatureSink(TaskReward.code, "cid-1")

        val result = withMainLooper {
            // trace and sink are coroutine context elements, so the use case reaches them through
            // the context rather than parameters.
            withContext(trace + sink) { useCase(TaskReward, false, null, "task-1", null, sdkRender) }
        }
        trace.finish(result)

        // The client never fills, so the result is NoFill with code 600100; the issued sig-1 is
        // abandoned, nothing is claimed, and the sink saw it.
        assertEquals(AdError.NoFill("no ad fill", "600100"), result.leftOrNull())
        assertEquals(listOf("sig-1"), repo.abandoned)
        assertTrue(repo.claims.isEmpty())
        assertEquals("sig-1", sink.signature)
        // The regex expects cid=cid1 for cid-1, so the trace line drops the hyphen.
        assertTrue(lines.single(), Regex("slot=taskReward cid=cid1 decision=allow .* sigMs=\\d+ .* result=load_failed ").containsMatchIn(lines.single()))
    }

    @Test
    fun localGatesAnswerBeforeAnySignatureIsUsed() = runBlocking {
        // Before bootstrap the use case refuses with InitNotReady.
        assertEquals(AdError.InitNotReady, useCase(TaskReward, false, null, null, null, sdkRender).leftOrNull())
        bootstrap()

        // Logged out, the call is refused as NotEnabled and the login overlay is shown.
        loginState.value = LoginState.LoggedOut
        assertEquals(AdError.NotEnabled, useCase(TaskReward, false, null, null, null, sdkRender).leftOrNull())
        assertTrue(loginOverlay.isShowing)

        // A quota-exhausted signature with dailyLimit yields QuotaExhausted, the reason enters
        // AdGateDenyMemo, and nothing is abandoned.
        repo.signature = AdSignature("", shouldShow = false, quotaExhausted = true, denyReason = "dailyLimit")
        assertEquals(AdError.QuotaExhausted, useCase(PlayerPreRoll, false, null, null, null, sdkRender).leftOrNull())
        assertEquals("dailyLimit", AdGateDenyMemo.rememberedReason(PlayerPreRoll.code, 60_000L, System.currentTimeMillis()))
        assertTrue(repo.abandoned.isEmpty())
    }

    @Test
    fun watchedRewardIsClaimedWithItsTaskCode() = runBlocking {
        bootstrap()
        // The outcome lambda skips the SDK and reports ClosedAfterPlayEnd, which leads to a claim.
        repo.claim = ClaimResult("granted", 30L, "coin", "tok-1", "").right()

        val result: Either<AdError, AdSuccess> =
            useCase(TaskReward, false, null, "static", { "dynamic" }) { SdkOutcome.ClosedAfterPlayEnd }

        assertEquals(AdSuccess.Rewarded(30L, "coin", "tok-1", "sig-1", "nonce-taskReward"), result.getOrNull())
        // The claim uses the dynamic task code from the lambda, not the static one.
        assertEquals(listOf("taskReward/nonce-taskReward/dynamic"), repo.claims)
    }
}
