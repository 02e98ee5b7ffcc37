/*
 * Tests AuthViewModel's login, register and captcha paths with the real use cases and validators
 * bound in Koin, over ScriptedAuthRepository. That repository records every login, register and
 * code request, and answers login with a result a test can set. setUp swaps Dispatchers.Main for
 * an UnconfinedTestDispatcher and starts Koin before any test builds a view model, since
 * AuthViewModel() takes no arguments and its use cases come from this graph. tearDown undoes both.
 * Tests dispatch actions, read effects with nextEffect and wait for states with awaitState, each
 * bounded at five seconds.
 */
package com.yy.myuko.shared.presentation.screen.auth

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.RememberedCredentialStore
import com.yy.myuko.shared.domain.auth.model.CodeType
import com.yy.myuko.shared.domain.auth.model.ForgetPasswordInput
import com.yy.myuko.shared.domain.auth.model.LoginInput
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.auth.model.PasswordPolicy
import com.yy.myuko.shared.domain.auth.model.RegisterInput
import com.yy.myuko.shared.domain.auth.model.RegisterResult
import com.yy.myuko.shared.domain.auth.model.RememberedCredential
import com.yy.myuko.shared.domain.auth.model.SendVerifyCodeResult
import com.yy.myuko.shared.domain.auth.model.UserStatus
import com.yy.myuko.shared.domain.auth.usecase.GetEmailSuffixesUseCase
import com.yy.myuko.shared.domain.auth.usecase.GetPasswordPolicyUseCase
import com.yy.myuko.shared.domain.auth.usecase.GetRegisterTitleConfigUseCase
import com.yy.myuko.shared.domain.auth.usecase.GetUserStatusUseCase
import com.yy.myuko.shared.domain.auth.usecase.LoginUserUseCase
import com.yy.myuko.shared.domain.auth.usecase.ObserveLoginStateUseCase
import com.yy.myuko.shared.domain.auth.usecase.RegisterUserUseCase
import com.yy.myuko.shared.domain.auth.usecase.SendVerifyCodeUseCase
import com.yy.myuko.shared.domain.auth.util.DefaultLoginInputValidator
import com.yy.myuko.shared.domain.auth.util.DefaultRegisterInputValidator
import com.yy.myuko.shared.domain.auth.util.LoginInputValidator
import com.yy.myuko.shared.domain.auth.util.RegisterInputValidator
import com.yy.myuko.shared.domain.login.AccountNoticeOverlay
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailOverlay
import java.util.Collections
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/**
 * Login and register transitions of [AuthViewModel], over the real auth use cases (bound in Koin
 * as the app binds them) and a scripted [AuthRepository].
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class AuthViewModelTest {

    /**
     * Records what the view model sends, and answers every other call with a fixed success.
     */
    private class ScriptedAuthRepository : AuthRepository {
        /**
         * Synchronized lists, since view model coroutines may append while the test thread reads.
         */
        val logins: MutableList<LoginInput> = Collections.synchronizedList(mutableListOf())
        val registers: MutableList<RegisterInput> = Collections.synchronizedList(mutableListOf())
        val codesSentTo: MutableList<String> = Collections.synchronizedList(mutableListOf())
        /**
         * Success by default; a test sets a Left to drive the failure paths.
         */
        var loginAnswer: Either<DomainError, Unit> = Unit.right()
        /** When set, login waits for it, so a test can act while the request is in flight. */
        var loginGate: CompletableDeferred<Unit>? = null

        /**
         * Stays LoggedOut: nothing in this class changes it, not even a successful login.
         */
        override val loginState = MutableStateFlow<LoginState>(LoginState.LoggedOut)
        override suspend fun getPasswordPolicy(): Either<DomainError, PasswordPolicy> = PasswordPolicy.default.right()
        override suspend fun getEncryptPublicKey(): Either<DomainError, String> = "key".right()
        override suspend fun changePassword(oldPassword: String, newPassword: String, confirmPassword: String, publicKey: String): Either<DomainError, Unit> = Unit.right()
        override suspend fun logout() {}
        /**
         * A single offered suffix, which the register tests wait to see in state before
         * submitting.
         */
        override suspend fun getEmailSuffixWhitelist(): Either<DomainError, List<String>> = listOf("@gmail.com").right()
        override suspend fun getUserStatus(): Either<DomainError, UserStatus> = UserStatus(false, false).right()
        /**
         * The input is recorded before the gate is awaited, so a held login is already visible in
         * logins.
         */
        override suspend fun login(loginInput: LoginInput, publicKey: String): Either<DomainError, Unit> {
            logins += loginInput
            loginGate?.await()
            return loginAnswer
        }
        override suspend fun register(registerInput: RegisterInput, publicKey: String): Either<DomainError, RegisterResult> {
            registers += registerInput
            return RegisterResult("ok").right()
        }
        override suspend fun requireValidSession(): Either<DomainError, Unit> = Unit.right()
        override suspend fun resetPassword(forgetPasswordInput: ForgetPasswordInput, publicKey: String): Either<DomainError, Unit> = Unit.right()
        override suspend fun bindEmail(email: String, verifyCode: String): Either<DomainError, Unit> = Unit.right()
        override suspend fun sendVerifyCode(account: String, codeType: CodeType, scene: String): Either<DomainError, SendVerifyCodeResult> {
            codesSentTo += account
            // The second value is the retry delay, which the send-code machine counts down a
            // second at a time. Sixty seconds keeps the cooldown on for the whole test, which is
            // why a repeated send is ignored.
            return SendVerifyCodeResult("sent", 60).right()
        }
    }

    private class NoCredentials : RememberedCredentialStore {
        override fun load(): RememberedCredential? = null
        override fun readPassword(): String? = null
        override fun save(account: String, password: String, userId: String?) {}
        override fun clearPassword() {}
        override fun clear() {}
    }

    private val repository = ScriptedAuthRepository()

    @Before
    fun setUp() {
        // The unconfined dispatcher runs coroutines started on Main eagerly in the caller's
        // thread.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        startKoin {
            modules(
                module {
                    single<AuthRepository> { repository }
                    single<LoginInputValidator> { DefaultLoginInputValidator() }
                    single<RegisterInputValidator> { DefaultRegisterInputValidator() }
                    single<RememberedCredentialStore> { NoCredentials() }
                    // Use cases are factories, made anew on each resolve, while the repository and
                    // the validators are singles shared across them.
                    factory { GetPasswordPolicyUseCase(get()) }
                    factory { LoginUserUseCase(get(), get()) }
                    factory { RegisterUserUseCase(get(), get(), get()) }
                    factory { SendVerifyCodeUseCase(get()) }
                    factory { GetEmailSuffixesUseCase(get()) }
                    factory { GetRegisterTitleConfigUseCase(null) }
                    factory { ObserveLoginStateUseCase(get()) }
                    factory { GetUserStatusUseCase(get()) }
                    single { BindEmailOverlay(get(), get()) }
                    single { AccountNoticeOverlay() }
                },
            )
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        Dispatchers.resetMain()
    }

    /**
     * first on a StateFlow checks the current value and then each new one; after five seconds the
     * failure shows the state at that moment.
     */
    private fun AuthViewModel.awaitState(predicate: (AuthUiState) -> Boolean): AuthUiState = runBlocking {
        withTimeoutOrNull(5_000) { state.first(predicate) }
            ?: throw AssertionError("state never matched: ${state.value}")
    }

    /**
     * The next side effect within five seconds, else the timeout exception fails the test.
     */
    private fun AuthViewModel.nextEffect(): AuthEffect = runBlocking { withTimeout(5_000) { sideEffects.first() } }

    private val login = AuthAction.SubmitLogin(account = "a@b.com", password = "secret", usedRememberedCredential = false)

    @Test
    fun selectTabSwitchesTheForm() {
        val vm = AuthViewModel()
        vm.dispatchAction(AuthAction.SelectTab(AuthTabUiState.Register))
        assertEquals(AuthTabUiState.Register, vm.awaitState { it.currentTab == AuthTabUiState.Register }.currentTab)
    }

    @Test
    fun successfulLoginCallsTheRepositoryAndClearsTheSubmitFlags() {
        val vm = AuthViewModel()
        // Waits until the policy from the repository has reached state before the login is sent.
        vm.awaitState { it.passwordPolicy == PasswordPolicy.default }
        vm.dispatchAction(login)
        // The effect comes after the call; the state is awaited after it, since a state that ends as
        // it began is not emitted again to a collector that never saw the submitting one.
        assertEquals(AuthEffect.NavigateToMain, vm.nextEffect())
        val done = vm.awaitState { !it.isSubmitting }
        // A finished login leaves no pending submit request in state.
        assertNull(done.submitRequest)
        assertEquals(listOf(LoginInput(email = "a@b.com", password = "secret")), repository.logins.toList())
    }

    @Test
    fun failedLoginShowsTheUseCaseMessageAndAWrongPasswordUnderItsField() {
        // The use case turns Unauthorized into the message checked below, shown as not a success.
        repository.loginAnswer = DomainError.Network.Unauthorized.left()
        val vm = AuthViewModel()
        vm.dispatchAction(login)
        assertEquals(AuthEffect.ShowMessage("账号或密码错误", false), vm.nextEffect())
        val refused = vm.awaitState { !it.isSubmitting && it.loginPasswordError != null }.loginPasswordError!!
        // Keyed by the input as typed, as the page reads it: typing again hides it.
        assertEquals("账号或密码错误", refused.message)
        // The error holds for the key built from this account and password.
        assertTrue(refused.isShownFor(loginInputKey("a@b.com", "secret")))
        // Another failure (the server down) is told by the toast alone, and the field error goes.
        repository.loginAnswer = DomainError.Network.Http(503).left()
        vm.dispatchAction(login)
        assertEquals(AuthEffect.ShowMessage("网络开小差，请重试", false), vm.nextEffect())
        // Waiting for two recorded logins ensures the state read is from the second attempt, not
        // left over from the first.
        assertNull(vm.awaitState { !it.isSubmitting && repository.logins.size == 2 }.loginPasswordError)
    }

    @Test
    fun registerSendsTheNameWithTheSelectedSuffixAndAnEmptyInviteCodeAsNone() {
        val vm = AuthViewModel()
        vm.dispatchAction(AuthAction.SelectTab(AuthTabUiState.Register))
        vm.awaitState { it.currentTab == AuthTabUiState.Register && it.emailSuffixes == listOf("@gmail.com") }
        // "n" is only a local part, so the register request gets the selected @gmail.com; an empty
        // invite code goes through as null.
        vm.dispatchAction(AuthAction.SubmitRegister("n", "123456", "Passw0rd!", "Passw0rd!", ""))
        assertEquals(AuthEffect.NavigateToMain, vm.nextEffect())
        vm.awaitState { !it.isSubmitting }
        val sent = repository.registers.single()
        assertEquals("n@gmail.com", sent.email)
        assertEquals("123456", sent.verifyCode)
        assertNull(sent.inviteCode)
    }
    @Test
    fun aCaptchaGoesToTheNameWithTheSelectedSuffixAndAnUnofferedSuffixIsRefused() {
        val vm = AuthViewModel()
        vm.dispatchAction(AuthAction.SelectTab(AuthTabUiState.Register))
        vm.awaitState { it.currentTab == AuthTabUiState.Register && it.emailSuffixes == listOf("@gmail.com") }
        // An address with an explicit suffix that is not offered sets registerEmailError and sends
        // nothing.
        vm.dispatchAction(AuthAction.SendCaptcha("someone@nowhere.org"))
        vm.awaitState { it.registerEmailError != null }
        assertEquals(emptyList<String>(), repository.codesSentTo.toList())

        // A bare name gets the selected suffix, and a successful send clears the earlier email
        // error.
        vm.dispatchAction(AuthAction.SendCaptcha("someone"))
        vm.awaitState { it.sendCodeUiState is SendCodeUiState.Cooldown }
        assertEquals(listOf("someone@gmail.com"), repository.codesSentTo.toList())
        assertNull(vm.state.value.registerEmailError)
        // A second request during the cooldown sends nothing.
        vm.dispatchAction(AuthAction.SendCaptcha("someone"))
        // Checked at once, relying on the unconfined Main dispatcher to have handled the action
        // already.
        assertEquals(1, repository.codesSentTo.size)
    }
}
