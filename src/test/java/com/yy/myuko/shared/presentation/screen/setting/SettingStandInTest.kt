/*
 * Runs the settings page's logout, cache and dark-mode flows against the test backend. Field
 * initializers start the backend and the session, and the init block then starts Koin with the
 * backend URL as a property. It builds an AuthRepositoryImpl over a started RdicRuntime and loads
 * the auth, setting and supporting modules. One SharedPreferencesSettings factory backs all
 * settings, so a fresh SettingRepositoryImpl reads back what the view models saved. JUnit builds a
 * new instance for each test, so every test gets its own backend and Koin context; tearDown stops
 * Koin and then the backend.
 */
package com.yy.myuko.shared.presentation.screen.setting

import com.russhwolf.settings.SharedPreferencesSettings
import com.russhwolf.settings.Settings
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.core.ui.foundation.theme.DarkMode
import com.yy.myuko.shared.data.app.local.AppSettings
import com.yy.myuko.shared.data.auth.AuthRepositoryImpl
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.auth.api.UserAuthApi
import com.yy.myuko.shared.data.auth.di.bearerAuthProvider
import com.yy.myuko.shared.data.auth.local.AuthInfoDao
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.cache.ContentCacheManagerImpl
import com.yy.myuko.shared.data.setting.di.SettingDataModule
import com.yy.myuko.shared.data.setting.local.SettingRepositoryImpl
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.di.AuthDomainModule
import com.yy.myuko.shared.domain.auth.model.LoginInput
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.cache.ContentCacheManager
import com.yy.myuko.shared.domain.setting.SettingRepository
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailOverlay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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

/** Logout from the settings page, its cache rule and the dark-mode choice, through the view models, the app's repositories and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingStandInTest {
    private val factory = SharedPreferencesSettings.Factory(RuntimeEnvironment.getApplication())
    private val backend = BackendStandIn.start()
    /**
     * A single session object is shared by the API, the bearer provider and the repository, so the
     * test can read loginState from it directly after logout.
     */
    private val session = AuthSessionManager(AuthSettings(factory, null))
    private val repository: AuthRepository

    init {
        // Koin starts here with only the URL property. The modules are added below with
        // loadKoinModules, once the repository exists.
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        val runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
        // The AuthInfoDao is an empty object implementation, so every call on it goes to the
        // interface's default members.
        repository = AuthRepositoryImpl(object : AuthInfoDao {}, UserAuthApi(runtime.invoker, session), bearerAuthProvider(session), session)
        loadKoinModules(listOf(AuthDomainModule, SettingDataModule, module {
            single<Settings.Factory> { factory }
            single { AppSettings(get()) }
            single<AuthRepository> { repository }
            // The cache manager is built from an empty list, and the clear-cache test expects the
            // size it reports to be too small to offer clearing.
            single<ContentCacheManager> { ContentCacheManagerImpl(emptyList()) { false } }
            single { BindEmailOverlay(get(), get()) }
        }))
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun logoutEndsTheSession() {
        runBlocking {
            // Login first needs the encryption public key from the backend; the !! fails the test
            // if none comes back.
            val key = repository.getEncryptPublicKey().getOrNull()!!
            assertTrue(repository.login(LoginInput("demo@myuko.test", "Demo1234"), key).isRight())
        }
        val vm = SettingViewModel()
        // The test waits for isLoggedIn before asking to log out, so the dialog flow starts from a
        // logged-in state.
        runBlocking { withTimeout(10_000) { vm.state.first { it.isLoggedIn } } }
        vm.requestLogout()
        // Logout takes two steps in this test: requestLogout must show the dialog, and logout()
        // then ends the session.
        assertTrue(vm.state.value.isLogoutDialogVisible)
        vm.logout()
        // Every wait in this class is capped at ten seconds, and withTimeout throws when the cap
        // is reached, which fails the test.
        assertEquals(SettingEffect.LoggedOut, runBlocking { withTimeout(10_000) { vm.sideEffects.first() } })
        assertEquals(LoginState.LoggedOut, session.loginState.value)
        // After logout, both the login flag and the dialog flag must be cleared.
        runBlocking { withTimeout(10_000) { vm.state.first { !it.isLoggedIn && !it.isLogoutDialogVisible } } }
    }

    @Test
    fun aDarkModeChoiceIsKeptForTheNextStart() {
        val settings = GlobalContext.get().get<SettingRepository>()
        val vm = DarkModeViewModel()
        // Turning dark on while followSystem is true must still produce an ApplyMode whose mode
        // reads back as Dark.
        vm(DarkModeAction.SetDarkMode(checked = true, followSystem = true))
        val applied = runBlocking { withTimeout(10_000) { vm.sideEffects.first() } } as DarkModeEffect.ApplyMode
        // What MyukoApp does with the mode the dark-mode page applies.
        settings.saveDarkMode(applied.mode)
        assertEquals(DarkMode.Dark, SettingRepositoryImpl(AppSettings(factory)).readDarkMode())

        // Checking follow-system makes the saved mode System, even though isDarkMode is true.
        vm(DarkModeAction.SetFollowSystem(checked = true, isDarkMode = true))
        settings.saveDarkMode((runBlocking { withTimeout(10_000) { vm.sideEffects.first() } } as DarkModeEffect.ApplyMode).mode)
        assertEquals(DarkMode.System, SettingRepositoryImpl(AppSettings(factory)).readDarkMode())
    }
    @Test
    fun aNearlyEmptyCacheIsNotOfferedForClearing() {
        val vm = SettingViewModel()
        // Clearing is requested only after cacheSizeBytes is known, so the decision rests on a
        // measured size.
        runBlocking { withTimeout(10_000) { vm.state.first { it.cacheSizeBytes != null } } }
        vm.requestClearCache()
        assertEquals(SettingEffect.CacheAlreadySmall, runBlocking { withTimeout(10_000) { vm.sideEffects.first() } })
        // When the cache is already small, no confirm dialog is opened.
        assertTrue(!vm.state.value.isClearCacheDialogVisible)
    }
}
