/*
 * Runs MemberCenterViewModel against a local backend started for each test instance. It uses the
 * real auth session, welfare and profile repositories and the membership data module, all
 * registered in Koin. Setup happens in init: Koin starts with the backend URL as a property before
 * the RdicRuntime is built and started. The repositories are then created over the runtime's
 * invoker and loaded as extra modules. Tests log in by fetching a public key, encrypting the
 * password with it and storing the returned tokens in the session. They then build the view model
 * and wait on its state flow with a timeout.
 */
package com.yy.myuko.shared.presentation.screen.membercenter

import android.content.Context
import com.russhwolf.settings.SharedPreferencesSettings
import com.russhwolf.settings.Settings
import com.yy.myuko.api.rsaEncryptToBase64
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.auth.api.UserAuthApi
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.auth.local.createAuthTokenCommitter
import com.yy.myuko.shared.data.auth.model.LoginApiRequest
import com.yy.myuko.shared.data.membership.di.MembershipDataModule
import com.yy.myuko.shared.data.profile.ProfileRepositoryImpl
import com.yy.myuko.shared.data.profile.api.ProfileApi
import com.yy.myuko.shared.data.profile.local.ProfileSettings
import com.yy.myuko.shared.data.welfare.WelfareRepositoryImpl
import com.yy.myuko.shared.data.welfare.api.WelfareApi
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.login.LoginOverlay
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import com.yy.myuko.shared.domain.membership.usecase.GetMembershipCatalogUseCase
import com.yy.myuko.shared.domain.profile.ProfileRepository
import com.yy.myuko.shared.domain.profile.usecase.GetUserProfileUseCase
import com.yy.myuko.shared.domain.welfare.WelfareRepository
import com.yy.myuko.shared.domain.welfare.usecase.GetVipCenterInfoUseCase
import com.yy.myuko.shared.domain.welfare.usecase.GetVipPlansUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn

/** Member centre plans and membership through MemberCenterViewModel and the repositories, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MemberCenterViewModelTest {
    /**
     * Robolectric's application. Its SharedPreferences back both the auth settings and the profile
     * settings.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val factory = SharedPreferencesSettings.Factory(app)
    /**
     * Property initializers and the init block run in textual order, so the backend is running and
     * its url is known before startKoin reads it.
     */
    private val backend = BackendStandIn.start()
    private val runtime: RdicRuntime
    /**
     * The single session object behind the auth proxy, currentUserId, both APIs and the test
     * login.
     */
    private val session = AuthSessionManager(AuthSettings(factory, createAuthTokenCommitter(app)))
    /**
     * Registered as a single, so the guest test can read isShowing on the same instance it put
     * into Koin.
     */
    private val loginOverlay = LoginOverlay()

    init {
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
        // A Kotlin val compiles to a getter, so loginState arrives here as getLoginState. Only
        // that call is answered, with the session's state; every other call throws and fails the
        // test.
        val auth = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
            if (m.name == "getLoginState") session.loginState else error("not used: ${m.name}")
        } as AuthRepository
        val welfare = WelfareRepositoryImpl(WelfareApi(runtime.invoker, session), authSessionManager = session)
        // Yields null unless the session is LoggedIn.
        val currentUserId = { (session.loginState.value as? LoginState.LoggedIn)?.userId }
        val profile = ProfileRepositoryImpl(ProfileApi(runtime.invoker, session), ProfileSettings(factory), currentUserId, { false })
        // Adds to the context already started in init, alongside MembershipDataModule, rather than
        // starting a new one.
        org.koin.core.context.loadKoinModules(listOf(module {
            single<Settings.Factory> { factory }
            single<Context> { app }
            single<SemanticInvoker> { runtime.invoker }
            single { session }
            single { WelfareApi(runtime.invoker, session) }
            single { auth }
            single<WelfareRepository> { welfare }
            single<ProfileRepository> { profile }
            single { loginOverlay }
            // factory creates a new use case each time one is resolved, unlike the singles above.
            factory { GetMembershipCatalogUseCase(get()) }
            factory { GetVipCenterInfoUseCase(get()) }
            factory { GetVipPlansUseCase(get()) }
            factory { GetUserProfileUseCase(get()) }
        }, MembershipDataModule))
    }

    @After
    fun tearDown() {
        // Stops Koin first and then the backend.
        stopKoin()
        backend.stop()
    }

    /**
     * Fetches a public key, encrypts the password with it, logs in and stores the tokens and user
     * id in the session. Each !! fails the test with a NullPointerException if its call returned a
     * Left.
     */
    private suspend fun login(email: String, password: String) {
        val auth = UserAuthApi(runtime.invoker, session)
        val key = auth.getEncryptKey().getOrNull()!!.publicKey
        val data = auth.login(LoginApiRequest(email, key.rsaEncryptToBase64(password))).getOrNull()!!
        // The save method's name requires the config-sync lock to be held, so it is called inside
        // withConfigSyncLock.
        session.withConfigSyncLock {
            session.saveAuthenticatedSessionWhileConfigSyncLocked(data.token, data.refreshToken, data.expireTime, data.refreshExpireTime, data.user.id)
        }
    }

    /**
     * first(predicate) returns as soon as the current or a later state matches. After 10 seconds
     * the timeout yields null, which is turned into an AssertionError showing the last state
     * rather than a hang.
     */
    private fun MemberCenterViewModel.awaitState(predicate: (MemberCenterState) -> Boolean): MemberCenterState = runBlocking {
        withTimeoutOrNull(10_000) { state.first(predicate) } ?: throw AssertionError("state never matched: ${state.value}")
    }

    private fun MemberCenterViewModel.load(): MemberCenterState {
        // Captured before dispatching, so a state left over from an earlier load cannot satisfy
        // the wait. The new state must show a higher count and no loading in progress.
        val before = state.value.loadCompletedCount
        dispatchAction(MemberCenterAction.Load)
        return awaitState { it.loadCompletedCount > before && !it.isLoading }
    }

    @Test
    fun aMembershipShowsOnlyAfterAPlanIsExchangedForCoins() {
        runBlocking { login("demo@myuko.test", "Demo1234") }
        val vm = MemberCenterViewModel()
        val first = vm.load()
        assertEquals(CurrentMembership.None, first.membership)
        // single() also asserts that exactly one exchange group came back.
        val day = first.exchangeGroups.single().plans.first { it.id == "p-day" }
        // The balance must cover the day plan's price, or the exchange below could not succeed.
        assertTrue(first.coinBalance >= day.coinPrice)
        assertFalse(first.isAccountDataStale())

        val welfare = org.koin.core.context.GlobalContext.get().get<WelfareRepository>()
        // The exchange goes through the repository taken from Koin, not the view model. A second
        // load then has to pick up the new membership and balance.
        assertTrue(runBlocking { welfare.subscribeWithCoins(day.id, "vip") }.isRight())
        val after = vm.load()
        assertEquals("vip", (after.membership as CurrentMembership.Active).level.levelId)
        // The balance must drop by exactly the day plan's coin price.
        assertEquals(first.coinBalance - day.coinPrice, after.coinBalance)
    }

    @Test
    fun aGuestGetsTheLoginPromptInsteadOfTheExchangeSheet() {
        // Nobody logs in here, so the view model loads as a guest.
        val vm = MemberCenterViewModel()
        val loaded = vm.load()
        assertFalse(loaded.isLoggedIn)
        assertEquals(CurrentMembership.None, loaded.membership)
        assertTrue(loaded.exchangeGroups.isNotEmpty())

        // The action passes no level. The poll checks every 20 ms for up to 5 seconds because the
        // overlay is shown asynchronously. withTimeoutOrNull returns null rather than throwing, so
        // the assertTrue below reports a failure.
        vm.dispatchAction(MemberCenterAction.ShowExchangeSheet(null))
        runBlocking { withTimeoutOrNull(5_000) { while (!loginOverlay.isShowing) kotlinx.coroutines.delay(20) } }
        assertTrue(loginOverlay.isShowing)
        assertFalse(vm.state.value.isExchangeSheetVisible)
    }

    @Test
    fun aSignedInUserOpensAndClosesTheExchangeSheet() {
        runBlocking { login("second@example.com", "Second123") }
        val vm = MemberCenterViewModel()
        // Waits for isLoggedIn before dispatching, because the guest test shows the same action
        // opens the login prompt when the state is not logged in.
        vm.awaitState { it.isLoggedIn }
        vm.dispatchAction(MemberCenterAction.ShowExchangeSheet("vip"))
        vm.awaitState { it.isExchangeSheetVisible }
        vm.dispatchAction(MemberCenterAction.DismissExchangeSheet)
        vm.awaitState { !it.isExchangeSheetVisible }
        // The sheet round trip must never raise the login prompt for a signed-in user.
        assertFalse(loginOverlay.isShowing)
    }
}
