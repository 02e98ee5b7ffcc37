/*
 * Redeems a VIP card end to end. BackendStandIn serves the API, an RdicRuntime carries the calls,
 * and Koin holds what CardRedeemViewModel and the membership repository resolve. The init block
 * starts Koin with the backend's URL as the ktor.client.request.url property before building and
 * starting the runtime. It then registers one AuthSessionManager under both its own type and
 * RdicSessionAuthority. The test logs in directly through UserAuthApi and saves the session, then
 * drives query and confirm, and finally reads the membership repository's current membership.
 */
package com.yy.myuko.shared.presentation.screen.cardredeem

import android.content.Context
import com.russhwolf.settings.SharedPreferencesSettings
import com.russhwolf.settings.Settings
import com.yy.myuko.api.rsaEncryptToBase64
import com.yy.myuko.business.base.rdic.RdicSessionAuthority
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.auth.api.UserAuthApi
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.auth.local.createAuthTokenCommitter
import com.yy.myuko.shared.data.auth.model.LoginApiRequest
import com.yy.myuko.shared.data.cardredeem.di.CardRedeemDataModule
import com.yy.myuko.shared.data.membership.di.MembershipDataModule
import com.yy.myuko.shared.data.welfare.api.WelfareApi
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.cardredeem.usecase.CardRedeemUseCase
import com.yy.myuko.shared.domain.membership.MembershipEntitlementChangeBus
import com.yy.myuko.shared.domain.membership.MembershipRepository
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.domain.membership.usecase.RefreshMembershipUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn

/** A VIP card from the stand-in's data redeemed through CardRedeemViewModel, CardRedeemApi and the membership repository. */
@RunWith(RobolectricTestRunner::class)
class CardRedeemStandInTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Settings are backed by the Robolectric application's shared preferences.
     */
    private val factory = SharedPreferencesSettings.Factory(app)
    /**
     * JUnit builds a new instance for each test, so each test gets its own backend, stopped in
     * tearDown.
     */
    private val backend = BackendStandIn.start()
    private val runtime: RdicRuntime
    /**
     * This one session object holds the tokens used by every call below, both the direct login and
     * the view model's calls.
     */
    private val session = AuthSessionManager(AuthSettings(factory, createAuthTokenCommitter(app)))

    init {
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
        // Only getLoginState, the getter of loginState, is answered, with the session's own login
        // state. Any other AuthRepository call fails with the method's name.
        val auth = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
            if (m.name == "getLoginState") session.loginState else error("not used: ${m.name}")
        } as AuthRepository
        loadKoinModules(listOf(module {
            single<Settings.Factory> { factory }
            single<Context> { app }
            single<SemanticInvoker> { runtime.invoker }
            // The same session is bound as RdicSessionAuthority and, on the next line, as
            // AuthSessionManager, so both lookups share one token store.
            single<RdicSessionAuthority> { session }
            single { session }
            single { auth }
            single { WelfareApi(runtime.invoker, session) }
            single { MembershipEntitlementChangeBus() }
            // The use cases are factories; each lookup builds a new one over the registered
            // singletons.
            factory { CardRedeemUseCase(get()) }
            factory { RefreshMembershipUseCase(get(), get()) }
        }, CardRedeemDataModule, MembershipDataModule))
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    private fun CardRedeemViewModel.awaitState(predicate: (CardRedeemState) -> Boolean): CardRedeemState = runBlocking {
        // On timeout, the failure message carries the last state seen, instead of a bare timeout.
        withTimeoutOrNull(10_000) { state.first(predicate) } ?: throw AssertionError("state never matched: ${state.value}")
    }

    @Test
    fun aVipCardWithItsPasswordGrantsTheMembership() {
        runBlocking {
            val api = UserAuthApi(runtime.invoker, session)
            // getOrNull()!! turns a failed key request into an immediate exception.
            val key = api.getEncryptKey().getOrNull()!!.publicKey
            // The password is encrypted with the server's public key before being sent.
            val data = api.login(LoginApiRequest("demo@myuko.test", key.rsaEncryptToBase64("Demo1234"))).getOrNull()!!
            // saveAuthenticatedSessionWhileConfigSyncLocked is only called inside
            // withConfigSyncLock, as its name expects.
            session.withConfigSyncLock {
                session.saveAuthenticatedSessionWhileConfigSyncLocked(data.token, data.refreshToken, data.expireTime, data.refreshExpireTime, data.user.id)
            }
        }
        // Taken from the same Koin context the view model's use cases resolve from.
        val membership = GlobalContext.get().get<MembershipRepository>()
        val vm = CardRedeemViewModel()
        vm(CardRedeemAction.CardIdChanged("CARD-VIP7-0001"))
        vm(CardRedeemAction.CardPasswordChanged("moon"))
        // Both inputs must be in state before QueryInfo reads them.
        vm.awaitState { it.cardId == "CARD-VIP7-0001" && it.cardPassword == "moon" }
        vm(CardRedeemAction.QueryInfo)
        // Querying this card opens the confirm dialog with a grant of 7 VIP days.
        assertEquals(7, vm.awaitState { it.showConfirmDialog }.cardRedeemResult?.vipDays)
        vm(CardRedeemAction.ConfirmRedeem)
        // The first side effect after confirming must be NavigateBack.
        assertEquals(CardRedeemEffect.NavigateBack, runBlocking { withTimeout(10_000) { vm.sideEffects.first() } })
        // Membership is read right after the navigation effect, with no further waiting.
        assertTrue(membership.currentMembership.value is CurrentMembership.Active)
    }
}
