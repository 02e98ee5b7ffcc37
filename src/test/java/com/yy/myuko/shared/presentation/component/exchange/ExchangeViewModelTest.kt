/*
 * Drives ExchangeViewModel against a live backend under Robolectric. The constructor starts Koin
 * with the backend's URL as a property, starts an RdicRuntime, and registers the session, the
 * welfare API and repository, the login overlay, the use cases and a reward runner in the global
 * Koin context. Each test logs in through UserAuthApi or stays a guest, opens the sheet,
 * dispatches actions, and pumps the main looper with awaitMain until the wanted state or effect
 * appears. JUnit builds a fresh instance per test, so init runs before every test and tearDown
 * undoes it afterwards.
 */
package com.yy.myuko.shared.presentation.component.exchange

import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.api.rsaEncryptToBase64
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.feature.ad.adapter.advertising.AdPagePresenceProbe
import com.yy.myuko.feature.ad.adapter.advertising.AdvertisingAdClient
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.auth.api.UserAuthApi
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.auth.local.createAuthTokenCommitter
import com.yy.myuko.shared.data.auth.model.LoginApiRequest
import com.yy.myuko.shared.data.membership.di.MembershipDataModule
import com.yy.myuko.shared.data.welfare.WelfareRepositoryImpl
import com.yy.myuko.shared.data.welfare.api.WelfareApi
import com.yy.myuko.shared.domain.ad.AdLocalThrottle
import com.yy.myuko.shared.domain.ad.AdPreloadPort
import com.yy.myuko.shared.domain.ad.AdRewardBus
import com.yy.myuko.shared.domain.ad.AdSdkReadyGate
import com.yy.myuko.shared.domain.ad.AdvertisingState
import com.yy.myuko.shared.domain.ad.FacadeAdClientInitializer
import com.yy.myuko.shared.domain.ad.FakeAdRepository
import com.yy.myuko.shared.domain.ad.usecase.AdPreloadCoordinator
import com.yy.myuko.shared.domain.ad.usecase.AdSessionUseCase
import com.yy.myuko.shared.domain.ad.usecase.ObserveAdRewardUseCase
import com.yy.myuko.shared.domain.ad.usecase.PreparedRewardSessionUseCase
import com.yy.myuko.shared.domain.ad.usecase.ReportAdSdkEventUseCase
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.device.DeviceRepository
import com.yy.myuko.shared.domain.login.LoginOverlay
import com.yy.myuko.shared.domain.membership.MembershipEntitlementChangeBus
import com.yy.myuko.shared.domain.membership.usecase.RefreshMembershipUseCase
import com.yy.myuko.shared.domain.welfare.WelfareRepository
import com.yy.myuko.shared.domain.welfare.usecase.CompleteTaskUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetExchangeOrderStatusUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetTaskListUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetVipCenterInfoUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetVipPlansUseCase
import com.yy.myuko.shared.domain.welfare.usecase.SubscribeWithCoinsUseCase
import com.yy.myuko.shared.presentation.ad.AdHostOrientationLock
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import com.yy.myuko.shared.presentation.ad.PreparedRewardAdOverlay
import com.yy.myuko.shared.presentation.ad.RewardedAdOverlay
import com.yy.myuko.shared.presentation.ad.StuckAdOverlayGuard
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendStandIn

/** VIP bought with coins through ExchangeViewModel, the welfare repository and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ExchangeViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val factory = SharedPreferencesSettings.Factory(app)
    /**
     * Started during field initialisation, so each test instance has its own backend. Its url
     * feeds the Koin property set in init, and tearDown stops it.
     */
    private val backend = BackendStandIn.start()
    /**
     * Declared without an initialiser so that init can create it after startKoin has run.
     */
    private val runtime: RdicRuntime
    /**
     * Backed by SharedPreferences settings on the Robolectric application. The same session is
     * shared by the welfare API, the login helper and the auth proxy, so a login is seen by all of
     * them.
     */
    private val session = AuthSessionManager(AuthSettings(factory, createAuthTokenCommitter(app)))
    /**
     * One instance is handed to both Koin and AdSessionUseCase, and the guest test reads its
     * isShowing.
     */
    private val loginOverlay = LoginOverlay()

    init {
        // startKoin has to come before loadKoinModules below, because loading modules needs a
        // started global context.
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
        // Answers only getLoginState, with the session's flow. Any other AuthRepository call
        // reaches the proxy's error and fails the test.
        val auth = proxy<AuthRepository> { name -> if (name == "getLoginState") session.loginState else null }
        val api = WelfareApi(runtime.invoker, session)
        // Built once and shared by the Koin single and the reward runner, so both work on the same
        // repository.
        val welfare = WelfareRepositoryImpl(api, authSessionManager = session)
        loadKoinModules(listOf(module {
            single<Settings.Factory> { factory }
            single<Context> { app }
            single<SemanticInvoker> { runtime.invoker }
            single { session }
            single { api }
            single { auth }
            single<WelfareRepository> { welfare }
            single { loginOverlay }
            single { MembershipEntitlementChangeBus() }
            // Use cases are factories, so each lookup gets a new instance, while the singles above
            // are shared.
            factory { RefreshMembershipUseCase(get(), get()) }
            factory { GetVipCenterInfoUseCase(get()) }
            factory { GetVipPlansUseCase(get()) }
            factory { GetTaskListUseCase(get()) }
            factory { SubscribeWithCoinsUseCase(get()) }
            factory { GetExchangeOrderStatusUseCase(get()) }
            // The runner is built from the same auth proxy and welfare repository that the rest of
            // the module uses.
            single { rewardRunner(auth, welfare) }
        }, MembershipDataModule))
    }

    @After
    fun tearDown() {
        // startKoin throws if a global context is already running, so stopping here lets the next
        // test's init start again.
        stopKoin()
        backend.stop()
    }

    /** The app's reward runner over the ad SDK stand-in, which never fills. */
    private fun rewardRunner(auth: AuthRepository, welfare: WelfareRepository): AdTaskRewardRunner {
        // AdvertisingAdClient needs an activity, so a ComponentActivity is taken through setup
        // first.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val adClient = AdvertisingAdClient(activity, AdPagePresenceProbe.COMPANION.none)
        val repo = FakeAdRepository()
        val state = AdvertisingState()
        // Never preloads and never reports a placement ready, so no rewarded ad becomes available
        // in these tests.
        val port = object : AdPreloadPort {
            override fun preload(placementIds: Set<String>) = Unit
            override fun isReady(placementId: String): Boolean = false
        }
        val preload = AdPreloadCoordinator(port) { null }
        val readyGate = AdSdkReadyGate(state, FacadeAdClientInitializer(adClient, preload))
        val rewardBus = AdRewardBus(repo)
        val useCase = AdSessionUseCase(
            repo = repo,
            state = state,
            rewardBus = rewardBus,
            sdkReadyGate = readyGate,
            auth = auth,
            deviceRepo = proxy<DeviceRepository> { name -> if (name == "getDeviceId") "dev-1" else null },
            loginOverlay = loginOverlay,
            preload = preload,
            throttle = AdLocalThrottle(),
            isNetworkOnline = { true },
        )
        val report = ReportAdSdkEventUseCase(repo)
        return AdTaskRewardRunner(
            RewardedAdOverlay(useCase, adClient, report, { _, _ -> }, StuckAdOverlayGuard.Noop, AdHostOrientationLock.Noop),
            ObserveAdRewardUseCase(rewardBus),
            CompleteTaskUseCase(welfare),
            readyGate,
            PreparedRewardSessionUseCase(useCase),
            PreparedRewardAdOverlay(useCase, adClient, report, { _, _ -> }, StuckAdOverlayGuard.Noop),
        )
    }

    /**
     * Builds a JDK dynamic proxy for interface T and passes each call's method name to answer. A
     * null answer raises an IllegalStateException naming the method, so every unplanned call fails
     * loudly. equals, hashCode and toString also reach this handler.
     */
    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answer(method.name) ?: error("unexpected ${method.name}")
        } as T

    /**
     * Fetches the public key, RSA-encrypts the password to Base64, logs in, then stores the
     * tokens. Each `!!` turns a failed call into a NullPointerException that fails the test.
     */
    private suspend fun login(email: String, password: String) {
        val auth = UserAuthApi(runtime.invoker, session)
        val key = auth.getEncryptKey().getOrNull()!!.publicKey
        val data = auth.login(LoginApiRequest(email, key.rsaEncryptToBase64(password))).getOrNull()!!
        // The save method expects the config sync lock to be held, hence the withConfigSyncLock
        // wrapper.
        session.withConfigSyncLock {
            session.saveAuthenticatedSessionWhileConfigSyncLocked(data.token, data.refreshToken, data.expireTime, data.refreshExpireTime, data.user.id)
        }
    }

    /** Runs the main looper (the view model's scope) until [probe] answers, for at most ten seconds. */
    private fun <T : Any> awaitMain(what: () -> String, probe: () -> T?): T {
        // The deadline is wall-clock time: ten seconds of passes, each pass idling the looper and
        // then sleeping 20 ms.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // Runs every task queued on the main looper so far, including the view model's
            // coroutine continuations.
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            // The sleep gives work on other threads, such as calls to the backend, time to
            // progress before the next pass. This allows roughly 500 passes in total.
            Thread.sleep(20)
        }
        // what is a lambda, so the message shows the state at the moment of failure.
        throw AssertionError("never happened: ${what()}")
    }

    /**
     * takeIf turns a non-matching state into null, which keeps awaitMain looping. The first
     * matching state is returned.
     */
    private fun ExchangeViewModel.awaitState(predicate: (ExchangeState) -> Boolean): ExchangeState =
        awaitMain({ "state ${state.value}" }) { state.value.takeIf(predicate) }

    /**
     * Each pass waits at most 10 ms for the first sideEffects emission. A timeout yields null, and
     * the outer loop idles the looper and tries again.
     */
    private fun ExchangeViewModel.nextEffect(): ExchangeEffect =
        awaitMain({ "an effect; state ${state.value}" }) { runBlocking { withTimeoutOrNull(10) { sideEffects.first() } } }

    private fun openedSheet(): ExchangeViewModel {
        val vm = ExchangeViewModel()
        vm.dispatchAction(ExchangeAction.Open())
        // Ends the wait on either outcome, groups loaded or load failed, so a failure is reported
        // here instead of timing out.
        val opened = vm.awaitState { !it.isLoading && (it.exchangeGroups.isNotEmpty() || it.loadFailed) }
        // The message is built before assertFalse runs, so on a failed load the next effect is
        // awaited and its value goes into the failure text.
        assertFalse("load failed: ${if (opened.loadFailed) vm.nextEffect() else null}", opened.loadFailed)
        return vm
    }

    private fun vipCenter() = runBlocking {
        // Reads the VIP centre from the repository registered in Koin, passing true. `!!` fails
        // the test if the call failed.
        GlobalContext.get().get<WelfareRepository>().getVipCenterInfo(true).getOrNull()!!
    }

    @Test
    fun aConfirmedPlanIsPaidWithCoinsAndGrantsVip() {
        runBlocking { login("demo@myuko.test", "Demo1234") }
        val vm = openedSheet()
        val balance = vm.state.value.coinBalance
        val day = vm.state.value.exchangePlans.first { it.id == "p-day" }
        assertTrue(balance >= day.coinPrice)

        // ConfirmExchange only opens the dialog for the plan; ExecuteExchange below does the
        // payment.
        vm.dispatchAction(ExchangeAction.ConfirmExchange(day.id))
        vm.awaitState { it.showConfirmDialog && it.selectedPlanId == day.id }
        vm.dispatchAction(ExchangeAction.ExecuteExchange(day.id))
        assertTrue(vm.nextEffect() is ExchangeEffect.ExchangeSuccess)

        // Waits for the exact deduction. For example, a balance of 500 and a price of 100 end the
        // wait at 400.
        val after = vm.awaitState { !it.isExchanging && !it.isLoading && it.coinBalance == balance - day.coinPrice }
        assertNull(after.exchangePendingKey)
        assertTrue(vipCenter().isVip)
    }

    @Test
    fun aShortBalanceIsRefusedAndLeavesNothingPending() {
        runBlocking { login("second@example.com", "Second123") }
        val vm = openedSheet()
        val day = vm.state.value.exchangePlans.first { it.id == "p-day" }
        assertTrue(vm.state.value.coinBalance < day.coinPrice)

        // ExecuteExchange is dispatched without confirming first, and the refusal must arrive as a
        // ShowMessage effect.
        vm.dispatchAction(ExchangeAction.ExecuteExchange(day.id))
        val effect = vm.nextEffect()
        assertTrue(effect is ExchangeEffect.ShowMessage)
        val after = vm.awaitState { !it.isExchanging }
        assertNull(after.exchangePendingKey)
        assertFalse(vipCenter().isVip)
    }

    @Test
    fun aGuestIsAskedToLogInInsteadOfConfirming() {
        // No login happens here, so the session stays a guest.
        val vm = openedSheet()
        vm.dispatchAction(ExchangeAction.ConfirmExchange(vm.state.value.exchangePlans.first().id))
        // takeIf yields true once the overlay shows and null before that, so the wait ends on the
        // prompt.
        awaitMain({ "the login prompt" }) { loginOverlay.isShowing.takeIf { it } }
        assertFalse(vm.state.value.showConfirmDialog)
        assertEquals(false, vm.state.value.isExchanging)
    }
}
