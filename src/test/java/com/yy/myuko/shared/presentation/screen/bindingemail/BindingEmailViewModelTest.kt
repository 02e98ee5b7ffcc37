/*
 * Drives BindingEmailViewModel through its actions and reads its state flow and side-effect flow.
 * A Koin context supplies SendVerifyCodeUseCase and BindingEmailUseCase, both built on one
 * in-memory Accounts repository, so every bind lands in the same list. setUp installs an
 * UnconfinedTestDispatcher as Main before Koin starts, and tearDown undoes both. The test shows
 * that the address sent is the prefix joined to the chosen suffix, that captcha input keeps only
 * its digits, and that a rejected code leaves the form able to submit again.
 */
package com.yy.myuko.shared.presentation.screen.bindingemail

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.model.CodeType
import com.yy.myuko.shared.domain.auth.model.ForgetPasswordInput
import com.yy.myuko.shared.domain.auth.model.LoginInput
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.auth.model.PasswordPolicy
import com.yy.myuko.shared.domain.auth.model.RegisterInput
import com.yy.myuko.shared.domain.auth.model.RegisterResult
import com.yy.myuko.shared.domain.auth.model.SendVerifyCodeResult
import com.yy.myuko.shared.domain.auth.model.UserStatus
import com.yy.myuko.shared.domain.auth.usecase.BindingEmailUseCase
import com.yy.myuko.shared.domain.auth.usecase.SendVerifyCodeUseCase
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** The bind-email form: the address it sends and the outcomes of a bind, through BindingEmailViewModel and the real use cases. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class BindingEmailViewModelTest {
    /** Binds when the code is "123456"; keeps what was bound. */
    internal class Accounts : AuthRepository {
        /**
         * bindEmail appends from whichever coroutine runs the use case, while the test reads the
         * list afterwards; the synchronized wrapper keeps those two sides from racing.
         */
        val bound: MutableList<String> = Collections.synchronizedList(mutableListOf())
        /**
         * Starts LoggedOut, and nothing in this test changes it.
         */
        override val loginState = MutableStateFlow<LoginState>(LoginState.LoggedOut)
        /**
         * Any code other than "123456" yields a server-marked DomainError.Network.Http and records
         * nothing. As a result, a rejected submit leaves bound unchanged and ends in a toast.
         */
        override suspend fun bindEmail(email: String, verifyCode: String): Either<DomainError, Unit> =
            if (verifyCode == "123456") Unit.right().also { bound += email } else DomainError.Network.Http(40011, description = "验证码错误", fromServer = true).left()
        /**
         * Every remaining member throws, so a call the bind path does not make fails the test at
         * once.
         */
        override suspend fun getPasswordPolicy(): Either<DomainError, PasswordPolicy> = error("unused")
        override suspend fun getEncryptPublicKey(): Either<DomainError, String> = error("unused")
        override suspend fun changePassword(oldPassword: String, newPassword: String, confirmPassword: String, publicKey: String): Either<DomainError, Unit> = error("unused")
        override suspend fun logout() = error("unused")
        override suspend fun getEmailSuffixWhitelist(): Either<DomainError, List<String>> = error("unused")
        override suspend fun getUserStatus(): Either<DomainError, UserStatus> = error("unused")
        override suspend fun login(loginInput: LoginInput, publicKey: String): Either<DomainError, Unit> = error("unused")
        override suspend fun register(registerInput: RegisterInput, publicKey: String): Either<DomainError, RegisterResult> = error("unused")
        override suspend fun requireValidSession(): Either<DomainError, Unit> = error("unused")
        override suspend fun resetPassword(forgetPasswordInput: ForgetPasswordInput, publicKey: String): Either<DomainError, Unit> = error("unused")
        override suspend fun sendVerifyCode(account: String, codeType: CodeType, scene: String): Either<DomainError, SendVerifyCodeResult> = error("unused")
    }

    private val accounts = Accounts()

    @Before
    fun setUp() {
        // Main is replaced before any view model exists. The unconfined dispatcher runs launched
        // work eagerly on the calling thread.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        // factory builds a new use case on each lookup, but every instance wraps the same accounts
        // object.
        startKoin { modules(module { factory { SendVerifyCodeUseCase(accounts) }; factory { BindingEmailUseCase(accounts) } }) }
    }

    @After
    fun tearDown() {
        // Koin is global; stopping it lets the next test's startKoin run instead of failing on an
        // already started context.
        stopKoin()
        Dispatchers.resetMain()
    }

    /**
     * first(predicate) returns as soon as the current or a later state matches. The 5 second
     * timeout turns a state that never arrives into a failure instead of a hang.
     */
    private fun BindingEmailViewModel.awaitState(predicate: (BindingEmailUiState) -> Boolean): BindingEmailUiState =
        runBlocking { withTimeout(5_000) { state.first(predicate) } }

    /**
     * take(count) ends the collection after exactly count effects; receiving fewer within 5
     * seconds fails the test.
     */
    private fun BindingEmailViewModel.effects(count: Int): List<BindingEmailEffect> =
        runBlocking { withTimeout(5_000) { sideEffects.take(count).toList() } }

    @Test
    fun theAddressIsThePrefixWithTheChosenSuffixAndAWrongCodeCanBeRetried() {
        // The constructor takes no arguments; the only use cases this Koin context offers are the
        // two registered in setUp.
        val vm = BindingEmailViewModel()
        vm(BindingEmailAction.EmailPrefixChanged("early"))
        vm(BindingEmailAction.SuffixSelected("@outlook.com"))
        // Spaces and the dash are dropped, leaving "123455". That is one digit off the accepted
        // code, so the first submit is rejected.
        vm(BindingEmailAction.CaptchaChanged("12 34-55"))
        // Both the suffix and the cleaned captcha must be in state before Submit reads them.
        assertEquals("123455", vm.awaitState { it.selectedSuffix == "@outlook.com" && it.captcha.isNotEmpty() }.captcha)
        vm(BindingEmailAction.Submit)
        // A wrong code produces a single toast and no BindSuccess.
        assertTrue(vm.effects(1).single() is BindingEmailEffect.ShowToast)
        // The second submit is sent only after the first has finished.
        vm.awaitState { !it.isSubmitting }
        vm(BindingEmailAction.CaptchaChanged("123456"))
        vm.awaitState { it.captcha == "123456" }
        vm(BindingEmailAction.Submit)
        // On success, the toast comes first and BindSuccess second.
        assertEquals(listOf(BindingEmailEffect.ShowToast("邮箱绑定成功"), BindingEmailEffect.BindSuccess), vm.effects(2))
        // Exactly one address was bound, "early" plus "@outlook.com"; the rejected attempt added
        // nothing.
        assertEquals(listOf("early@outlook.com"), accounts.bound)
    }
}
