/*
 * Tests ResetPasswordViewModel with the real GetPasswordPolicyUseCase and ResetPasswordUseCase
 * over an in-memory Accounts repository, which records each new password and counts logouts.
 * Dispatchers.Main is replaced with an UnconfinedTestDispatcher for each test and restored
 * afterwards. The filled helper waits for the policy (minimum length 6) and then types the three
 * fields, so tests start from a complete form. Effects are read by taking a given number from
 * sideEffects under a timeout. The success path goes Submit, then the confirm dialog, then
 * ConfirmSubmit, followed by a success toast, navigation to login and one logout. A mismatched
 * confirmation is refused before any change is recorded.
 */
package com.yy.myuko.shared.presentation.screen.reset

import arrow.core.Either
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
import com.yy.myuko.shared.domain.auth.usecase.GetPasswordPolicyUseCase
import com.yy.myuko.shared.domain.auth.usecase.LogoutUseCase
import com.yy.myuko.shared.domain.auth.usecase.ResetPasswordUseCase
import java.util.Collections
import kotlinx.coroutines.CompletableDeferred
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** The change-password form's confirm step and its outcomes, through ResetPasswordViewModel and the real use cases. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ResetPasswordViewModelTest {
    /** Changes the password when the old one is "Old12345"; keeps the changes and the logouts. */
    private class Accounts : AuthRepository {
        /**
         * Synchronized because changePassword may append from a coroutine on another thread while
         * the test thread reads the list.
         */
        val changes: MutableList<String> = Collections.synchronizedList(mutableListOf())
        var logouts = 0
        override val loginState = MutableStateFlow<LoginState>(LoginState.LoggedOut)
        /**
         * The default policy with a minimum length of 6. filled and the slow-policy test use that
         * value to tell that the policy has arrived.
         */
        override suspend fun getPasswordPolicy(): Either<DomainError, PasswordPolicy> = PasswordPolicy.default.copy(minLength = 6).right()
        override suspend fun getEncryptPublicKey(): Either<DomainError, String> = "key".right()
        /**
         * Succeeds for any input and records only the new password.
         */
        override suspend fun changePassword(oldPassword: String, newPassword: String, confirmPassword: String, publicKey: String): Either<DomainError, Unit> =
            Unit.right().also { changes += newPassword }
        /**
         * Called through LogoutUseCase, which ResetPasswordUseCase receives in setUp.
         */
        override suspend fun logout() { logouts++ }
        /**
         * Every member below throws, so an unexpected call fails the test.
         */
        override suspend fun getEmailSuffixWhitelist(): Either<DomainError, List<String>> = error("unused")
        override suspend fun getUserStatus(): Either<DomainError, UserStatus> = error("unused")
        override suspend fun login(loginInput: LoginInput, publicKey: String): Either<DomainError, Unit> = error("unused")
        override suspend fun register(registerInput: RegisterInput, publicKey: String): Either<DomainError, RegisterResult> = error("unused")
        override suspend fun requireValidSession(): Either<DomainError, Unit> = error("unused")
        override suspend fun resetPassword(forgetPasswordInput: ForgetPasswordInput, publicKey: String): Either<DomainError, Unit> = error("unused")
        override suspend fun bindEmail(email: String, verifyCode: String): Either<DomainError, Unit> = error("unused")
        override suspend fun sendVerifyCode(account: String, codeType: CodeType, scene: String): Either<DomainError, SendVerifyCodeResult> = error("unused")
    }

    private val accounts = Accounts()

    @Before
    fun setUp() {
        // With an unconfined dispatcher as Main, view-model coroutines start eagerly on the
        // calling thread and run until their first suspension.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        startKoin {
            modules(module {
                factory { GetPasswordPolicyUseCase(accounts) }
                factory { ResetPasswordUseCase(accounts, get(), LogoutUseCase(accounts)) }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        // Restores the real Main dispatcher so later tests in the same process are unaffected.
        Dispatchers.resetMain()
    }

    private fun ResetPasswordViewModel.awaitState(predicate: (ResetPasswordUiState) -> Boolean): ResetPasswordUiState =
        runBlocking { withTimeout(5_000) { state.first(predicate) } }

    /**
     * Collects exactly count effects. If fewer arrive within five seconds, withTimeout throws and
     * fails the test.
     */
    private fun ResetPasswordViewModel.effects(count: Int): List<ResetPasswordEffect> =
        runBlocking { withTimeout(5_000) { sideEffects.take(count).toList() } }

    /** The form, filled once the policy is in. */
    private fun filled(old: String, new: String, again: String) = ResetPasswordViewModel().apply {
        // Typing only after the policy is in keeps the start state fixed for every test that uses
        // this helper.
        awaitState { it.passwordPolicy.minLength == 6 }
        invoke(ResetPasswordAction.OldPasswordChanged(old))
        invoke(ResetPasswordAction.NewPasswordChanged(new))
        invoke(ResetPasswordAction.EnsurePasswordChanged(again))
        // The three changes run as separate handlers and may land in any order.
        awaitState { it.oldPassword == old && it.newPassword == new && it.ensurePassword == again }
    }

    @Test
    fun submitOnlyAsksAndTheConfirmedChangeLogsOutAndGoesToTheLogin() {
        val vm = filled("Old12345", "New12345", "New12345")
        // Submit alone only opens the confirm dialog; the next assertion checks that no change was
        // sent yet.
        vm(ResetPasswordAction.Submit)
        vm.awaitState { it.showConfirmDialog }
        assertEquals(emptyList<String>(), accounts.changes)
        // Confirming must produce the success toast marked for the login screen, then navigation,
        // in that order. It must also record one change and one logout.
        vm(ResetPasswordAction.ConfirmSubmit)
        assertEquals(
            listOf(ResetPasswordEffect.ShowToast("密码修改成功，请重新登录", isLoginScreen = true), ResetPasswordEffect.TryNavigateToLoginScreen),
            vm.effects(2),
        )
        assertEquals(listOf("New12345"), accounts.changes)
        assertEquals(1, accounts.logouts)
        // Once submitting ends, the dialog must be closed.
        val state = vm.awaitState { !it.isSubmitting }
        assertEquals(false, state.showConfirmDialog)
    }

    @Test
    fun passwordsTypedBeforeThePolicyArrivesAreKept() {
        // Keeps getPasswordPolicy suspended until the test completes the gate, so typing can
        // happen while the policy is still pending.
        val policyGate = CompletableDeferred<Unit>()
        // Delegates every member to accounts except getPasswordPolicy.
        val slowPolicy = object : AuthRepository by accounts {
            override suspend fun getPasswordPolicy(): Either<DomainError, PasswordPolicy> {
                policyGate.await()
                return accounts.getPasswordPolicy()
            }
        }
        // Replaces the context from setUp with one whose policy use case is bound to slowPolicy.
        stopKoin()
        startKoin { modules(module { factory { GetPasswordPolicyUseCase(slowPolicy) } }) }
        val vm = ResetPasswordViewModel()
        vm(ResetPasswordAction.OldPasswordChanged("Old12345"))
        vm.awaitState { it.oldPassword == "Old12345" }
        // Releasing the gate lets the policy arrive after the old password is already in the
        // state. The assertion then checks that its arrival did not reset the field.
        policyGate.complete(Unit)
        val state = vm.awaitState { it.passwordPolicy.minLength == 6 }
        assertEquals("Old12345", state.oldPassword)
    }

    @Test
    fun aRefusedChangeIsToldOnThisScreenAndCanBeSentAgain() {
        // The confirmation differs from the new password, and ConfirmSubmit is sent directly
        // without Submit.
        val vm = filled("Old12345", "New12345", "New54321")
        vm(ResetPasswordAction.ConfirmSubmit)
        // Exactly one effect is expected: a mismatch toast kept on this screen (isLoginScreen
        // false), with no navigation.
        assertEquals(listOf(ResetPasswordEffect.ShowToast("两次输入的密码不一致", isLoginScreen = false)), vm.effects(1))
        vm.awaitState { !it.isSubmitting }
        // Correcting only the confirmation and confirming again must end with navigation to login.
        vm(ResetPasswordAction.EnsurePasswordChanged("New12345"))
        vm.awaitState { it.ensurePassword == "New12345" }
        vm(ResetPasswordAction.ConfirmSubmit)
        assertEquals(ResetPasswordEffect.TryNavigateToLoginScreen, vm.effects(2).last())
        // Only one change was recorded, so the refused attempt never reached changePassword.
        assertEquals(listOf("New12345"), accounts.changes)
    }
}
