/*
 * Runs the auth screens end to end. AuthViewModel and ForgetPasswordViewModel get their use cases
 * from Koin, those call AuthRepositoryImpl, and that talks over the RDIC invoker to a live
 * backend. The init block wires this per test instance in the same order as ScreenBackendFixture,
 * and tearDown stops Koin and then the backend. Mailed codes are read back from the backend with
 * lastVerifyCode, so register and reset can be finished inside the test.
 */
package com.yy.myuko.shared.presentation.screen.auth

import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.shared.data.auth.AuthRepositoryImpl
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.auth.api.UserAuthApi
import com.yy.myuko.shared.data.auth.di.bearerAuthProvider
import com.yy.myuko.shared.data.auth.local.AuthInfoDao
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.RememberedCredentialStore
import com.yy.myuko.shared.domain.auth.di.AuthDomainModule
import com.yy.myuko.shared.domain.auth.model.LoginInput
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.auth.model.RememberedCredential
import com.yy.myuko.shared.domain.login.AccountNoticeOverlay
import com.yy.myuko.shared.presentation.screen.auth.forget.ForgetPasswordAction
import com.yy.myuko.shared.presentation.screen.auth.forget.ForgetPasswordEffect
import com.yy.myuko.shared.presentation.screen.auth.forget.ForgetPasswordViewModel
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailOverlay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn

/** Login, register with a mailed code and the forgot-password reset, through the view models, AuthRepositoryImpl and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AuthStandInTest {
    private val backend = BackendStandIn.start()
    private val runtime: RdicRuntime
    /**
     * Settings on Robolectric's SharedPreferences, with null where ScreenBackendFixture passes a
     * token committer.
     */
    private val session = AuthSessionManager(AuthSettings(SharedPreferencesSettings.Factory(RuntimeEnvironment.getApplication()), null))
    private val repository: AuthRepository

    init {
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
        // The AuthInfoDao object overrides nothing, so only the interface's own defaults are
        // there.
        repository = AuthRepositoryImpl(object : AuthInfoDao {}, UserAuthApi(runtime.invoker, session), bearerAuthProvider(session), session)
        // Loads nothing and stores nothing, so no remembered account or password takes part in any
        // test.
        val noCredentials = object : RememberedCredentialStore {
            override fun load(): RememberedCredential? = null
            override fun readPassword(): String? = null
            override fun save(account: String, password: String, userId: String?) {}
            override fun clearPassword() {}
            override fun clear() {}
        }
        // AuthDomainModule supplies the use cases; the repository and credential store bound here
        // are what they resolve.
        loadKoinModules(listOf(AuthDomainModule, module {
            single<AuthRepository> { repository }
            single<RememberedCredentialStore> { noCredentials }
            single { BindEmailOverlay(get(), get()) }
            single { AccountNoticeOverlay() }
        }))
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    /**
     * first on a StateFlow checks the current value and then each new one; after ten seconds the
     * failure shows the state at that moment.
     */
    private fun AuthViewModel.awaitState(predicate: (AuthUiState) -> Boolean): AuthUiState = runBlocking {
        withTimeoutOrNull(10_000) { state.first(predicate) } ?: throw AssertionError("state never matched: ${state.value}")
    }

    /**
     * The next side effect within ten seconds, else the timeout exception fails the test.
     */
    private fun AuthViewModel.nextEffect(): AuthEffect = runBlocking { withTimeout(10_000) { sideEffects.first() } }

    /**
     * The user id while logged in, otherwise null.
     */
    private fun loggedInUser(): String? = (session.loginState.value as? LoginState.LoggedIn)?.userId

    @Test
    fun theDemoAccountLogsIn() {
        val vm = AuthViewModel()
        // The view model is invoked directly with the action.
        vm(AuthAction.SubmitLogin("demo@myuko.test", "Demo1234", usedRememberedCredential = false))
        assertEquals(AuthEffect.NavigateToMain, vm.nextEffect())
        assertNotNull(loggedInUser())
    }

    @Test
    fun aNewAccountRegistersWithTheMailedCode() {
        val email = "newcomer@example.com"
        val vm = AuthViewModel()
        vm(AuthAction.SelectTab(AuthTabUiState.Register))
        // Waits for the register tab and for the backend's suffix list to include @example.com,
        // since the address below must end in an offered suffix.
        vm.awaitState { it.currentTab == AuthTabUiState.Register && "@example.com" in it.emailSuffixes }
        vm(AuthAction.SendCaptcha(email))
        // Cooldown is reached only after a send succeeds, so by then the backend has a code for
        // this address.
        vm.awaitState { it.sendCodeUiState is SendCodeUiState.Cooldown }
        val code = backend.lastVerifyCode(email)!!
        vm(AuthAction.SubmitRegister(email, code, "Welcome99", "Welcome99", ""))
        assertEquals(AuthEffect.NavigateToMain, vm.nextEffect())
        assertNotNull(loggedInUser())
    }

    @Test
    fun aForgottenPasswordIsResetWithTheMailedCode() {
        val vm = ForgetPasswordViewModel()
        // The form holds text field states, which the test edits in place rather than through
        // actions.
        val form = vm.state.value
        form.email.setTextAndPlaceCursorAtEnd("demo@myuko.test")
        vm(ForgetPasswordAction.SendCaptcha)
        // As with register, Cooldown means the backend now has a code for the demo address.
        runBlocking { withTimeout(10_000) { vm.state.first { it.sendCodeUiState is SendCodeUiState.Cooldown } } }
        form.verifyCode.setTextAndPlaceCursorAtEnd(backend.lastVerifyCode("demo@myuko.test")!!)
        form.password.setTextAndPlaceCursorAtEnd("Changed42")
        form.confirmPassword.setTextAndPlaceCursorAtEnd("Changed42")
        vm(ForgetPasswordAction.Submit)
        // Takes the first two effects; only the last is checked, and it must be Succeeded.
        val effects = runBlocking { withTimeout(10_000) { vm.sideEffects.take(2).toList() } }
        assertEquals(ForgetPasswordEffect.Succeeded, effects.last())
        val key = runBlocking { repository.getEncryptPublicKey() }.getOrNull()!!
        // After the reset, the old password is refused (Left) and the new one is accepted (Right).
        assertTrue(runBlocking { repository.login(LoginInput("demo@myuko.test", "Demo1234"), key) }.isLeft())
        assertTrue(runBlocking { repository.login(LoginInput("demo@myuko.test", "Changed42"), key) }.isRight())
    }
}
