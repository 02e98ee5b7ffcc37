package com.yy.myuko.application.di

import android.content.Context
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.component.koin.KoinBoot
import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.core.ui.foundation.overlay.OverlayProvider
import com.yy.myuko.feature.ad.adapter.advertising.AdPagePresenceProbe
import com.yy.myuko.feature.ad.adapter.advertising.AdvertisingAdClient
import com.yy.myuko.feature.ad.facade.AdClient
import com.yy.myuko.shared.data.behavior.BehaviorTracker
import com.yy.myuko.shared.data.behavior.api.BehaviorReportApi
import com.yy.myuko.shared.domain.ad.AdPreloadPort
import com.yy.myuko.shared.domain.ad.AdRepository
import com.yy.myuko.shared.domain.ad.FakeAdRepository
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.device.DeviceRepository
import com.yy.myuko.shared.domain.login.LoginOverlay
import com.yy.myuko.shared.domain.membership.MembershipEntitlementChangeBus
import com.yy.myuko.shared.domain.welfare.WelfareRepository
import com.yy.myuko.shared.domain.welfare.usecase.CompleteTaskUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetPrivilegeSupplyConfigUseCase
import com.yy.myuko.shared.presentation.ad.AdTaskRewardRunner
import com.yy.myuko.shared.presentation.ad.AndroidAdOverlayMonitor
import com.yy.myuko.shared.presentation.ad.PreparedRewardAdOverlay
import com.yy.myuko.shared.presentation.ad.RewardedAdOverlay
import com.yy.myuko.shared.presentation.app.AppLaunchSession
import com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveOverlay
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The advertising module group, booted as the runner boots it, gives the reward runner its overlays. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdvertisingModulesTest {
    /**
     * Read once when the test instance is built, not through a getter as in the other tests.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Builds a JDK proxy for interface T that routes every call by method name; a null answer
     * throws "unexpected …". Because equals, hashCode and toString also go through the handler,
     * they throw too unless answered.
     */
    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answer(method.name) ?: error("unexpected ${method.name}")
        } as T

    @Test
    fun rewardRunnerAndOverlaysResolveWithThePlatformGuard() {
        val boot = KoinBoot()
        KoinBootDSL(boot).apply {
            AdvertisingModules()
            // What the other module groups give in the app.
            module {
                single<Context> { context }
                single<Settings.Factory> { SharedPreferencesSettings.Factory(context) }
                single<AdRepository> { FakeAdRepository() }
                // Preload does nothing and no placement is ever ready.
                single<AdPreloadPort> {
                    object : AdPreloadPort {
                        override fun preload(placementIds: Set<String>) = Unit
                        override fun isReady(placementId: String): Boolean = false
                    }
                }
                single<AdClient> { AdvertisingAdClient(context, AdPagePresenceProbe.COMPANION.none) }
                // Only getLoginState is answered, with a LoggedOut flow; any other auth call
                // throws.
                single<AuthRepository> { proxy { name -> if (name == "getLoginState") MutableStateFlow<LoginState>(LoginState.LoggedOut) else null } }
                single<DeviceRepository> { proxy { name -> if (name == "getDeviceId") "dev-1" else null } }
                single { LoginOverlay() }
                single { AppLaunchSession() }
                // A behavior tracker on its own supervisor scope, with a fixed device id.
                single { BehaviorTracker(BehaviorReportApi(), CoroutineScope(SupervisorJob()), { "dev-1" }, null) }
                // One proxy answering nothing, shared by both welfare use cases; any method call
                // on it throws.
                val welfare = proxy<WelfareRepository> { null }
                single { CompleteTaskUseCase(welfare) }
                // Gets its own LoggedOut flow and a new change bus rather than anything from Koin.
                single { GetPrivilegeSupplyConfigUseCase(welfare, MutableStateFlow(LoginState.LoggedOut), MembershipEntitlementChangeBus()) }
            }
        }
        // Runs the boot with no app declaration, unlike the other tests here.
        val koin = boot.run().koin

        val runner = koin.get<AdTaskRewardRunner>()
        val overlay = koin.get<RewardedAdOverlay>()
        // The runner shows its live ads through the registered overlay, and the overlay locks the
        // host through Android's monitor instead of the no-op.
        assertSame(overlay, runner.adOverlay)
        assertTrue(overlay.hostOrientationLock is AndroidAdOverlayMonitor)
        // Gathers every definition bound as OverlayProvider, so the overlay's presence there means
        // it is registered under that type as well.
        val providers = koin.getAll<OverlayProvider>()
        assertTrue(overlay in providers)
        assertTrue(providers.any { it is PreparedRewardAdOverlay })
        assertTrue(providers.any { it is AdFreeIncentiveOverlay })
    }
}
