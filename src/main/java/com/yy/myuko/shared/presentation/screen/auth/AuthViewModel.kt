/*
 * Runs the login and registration screen as a FlowRedux state machine over one AuthUiState, with
 * its use cases and stores resolved through Koin. On entry it loads email suffixes, the register
 * title config, the password policy and any remembered credential into the state. Actions switch
 * tabs, pick a suffix, ask for a verification code or submit a form. Submitting only records the
 * request and raises isSubmitting; a separate condition block then runs the request, posts effects
 * and clears both fields. Asking for a code moves sendCodeUiState out of Ready, which starts the
 * send-code machine until it reports Ready again.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.InStateBuilder
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.domain.auth.RememberedCredentialStore
import com.yy.myuko.shared.domain.auth.error.LoginError
import com.yy.myuko.shared.domain.auth.model.CodeType
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.auth.model.RememberedCredential
import com.yy.myuko.shared.domain.auth.usecase.GetEmailSuffixesUseCase
import com.yy.myuko.shared.domain.auth.usecase.GetPasswordPolicyUseCase
import com.yy.myuko.shared.domain.auth.usecase.GetRegisterTitleConfigUseCase
import com.yy.myuko.shared.domain.auth.usecase.LoginUserUseCase
import com.yy.myuko.shared.domain.auth.usecase.ObserveLoginStateUseCase
import com.yy.myuko.shared.domain.auth.usecase.RegisterUserUseCase
import com.yy.myuko.shared.domain.auth.usecase.SendVerifyCodeUseCase
import com.yy.myuko.shared.domain.login.AccountNoticeOverlay
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailOverlay
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.time.TimeSource

/**
 * credentialReadDispatcher is used only for the remembered-credential read; every other call runs
 * wherever the state machine runs it.
 */
class AuthViewModel(
    private val credentialReadDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : StateMachineMviViewModel<AuthUiState, AuthAction, AuthEffect>(),
    KoinComponent {
    /**
     * Koin's inject() is lazy, so each dependency is resolved on first use rather than at
     * construction.
     */
    private val loginUserUseCase: LoginUserUseCase by inject()
    private val registerUserUseCase: RegisterUserUseCase by inject()
    private val sendVerifyCodeUseCase: SendVerifyCodeUseCase by inject()
    private val getEmailSuffixesUseCase: GetEmailSuffixesUseCase by inject()
    private val getRegisterTitleConfigUseCase: GetRegisterTitleConfigUseCase by inject()
    private val getPasswordPolicyUseCase: GetPasswordPolicyUseCase by inject()
    private val observeLoginStateUseCase: ObserveLoginStateUseCase by inject()
    private val rememberedCredentialStore: RememberedCredentialStore by inject()
    private val bindEmailOverlay: BindEmailOverlay by inject()
    private val accountNoticeOverlay: AccountNoticeOverlay by inject()

    // 页内诊断追踪（登录页性能定位用）。
    private val pageTrace = AuthPageTrace.create()

    /**
     * The four seeded suffixes give the picker entries before the onEnter load replaces them with
     * the use case's list.
     */
    override val initialize: FlowReduxStateMachineFactory<AuthUiState, AuthAction>.() -> Unit = {
        initializeWith {
            AuthUiState(
                emailSuffixes = listOf(
                    "@gmail.com",
                    "@yahoo.com",
                    "@outlook.com",
                    "@qq.com"
                )
            )
        }
    }

    override val spec: FlowReduxBuilder<AuthUiState, AuthAction>.() -> Unit = {
        inState<AuthUiState> {
            // Each onEnter writes a different field, so the three loads cannot overwrite one
            // another whatever order they finish in.
            onEnter {
                val suffixes = getEmailSuffixesUseCase()
                mutate { copy(emailSuffixes = suffixes) }
            }
            onEnter {
                val titleConfig = getRegisterTitleConfigUseCase()
                mutate { copy(registerTitleConfig = titleConfig) }
            }
            onEnter {
                val passwordPolicy = getPasswordPolicyUseCase()
                mutate { copy(passwordPolicy = passwordPolicy) }
            }
            // The flow emits once. A null credential leaves the state unchanged, so
            // rememberedCredential keeps its default.
            collectWhileInState(flow { emit(readRememberedCredentialOffMain()) }) { credential ->
                if (credential == null) noChange() else mutate { copy(rememberedCredential = credential) }
            }
            on<AuthAction.SelectTab>(ExecutionPolicy.CancelPrevious) { action ->
                mutate { copy(currentTab = action.tab) }
            }
            // Suffix changes and code requests are handled only on the Register tab and are
            // ignored on any other tab.
            condition({ it.currentTab == AuthTabUiState.Register }) {
                on<AuthAction.ChangeEmailSuffixIndex>(ExecutionPolicy.CancelPrevious) { action ->
                    mutate { copy(registerEmailSuffixIndex = action.index) }
                }
                on<AuthAction.SendCaptcha>(ExecutionPolicy.CancelPrevious) { action ->
                    // Only a Ready send state accepts a request; Sending starts the send-code machine below.
                    if (snapshot.sendCodeUiState !is SendCodeUiState.Ready) return@on noChange()
                    // Empty input is ignored. An unsupported suffix attaches an error to the text
                    // as typed. A usable address fills sendCodeEmail and sets Sending, which
                    // together meet handleSendCodeState's condition. A null suffixIndex keeps the
                    // current selection.
                    when (val email = resolveRegisterEmail(action.email, snapshot.emailSuffixes, snapshot.registerEmailSuffixIndex)) {
                        RegisterEmailResolution.Empty -> noChange()
                        RegisterEmailResolution.UnsupportedSuffix ->
                            mutate { copy(registerEmailError = AuthFieldError("暂不支持此邮箱后缀", action.email)) }
                        is RegisterEmailResolution.Ready -> mutate {
                            copy(
                                sendCodeEmail = email.fullEmail,
                                sendCodeUiState = SendCodeUiState.Sending.INSTANCE,
                                registerEmailSuffixIndex = email.suffixIndex ?: registerEmailSuffixIndex,
                                registerEmailError = null,
                            )
                        }
                    }
                }
            }
            // At most one submission is in flight: once isSubmitting or submitRequest is set,
            // further SubmitLogin and SubmitRegister actions are dropped until
            // handleSubmitRequests clears both.
            condition({ !it.isSubmitting && it.submitRequest == null }) {
                // Setting both fields is what enters the handleSubmitRequests condition, where the
                // login is actually sent.
                on<AuthAction.SubmitLogin>(ExecutionPolicy.CancelPrevious) { action ->
                    mutate { copy(isSubmitting = true, submitRequest = action) }
                }
                on<AuthAction.SubmitRegister>(ExecutionPolicy.CancelPrevious) { action ->
                    // The form sends the address as the code was sent to: the typed name with the chosen suffix.
                    when (val email = resolveRegisterEmail(action.email, snapshot.emailSuffixes, snapshot.registerEmailSuffixIndex)) {
                        // The stored request carries the resolved full address, so registration
                        // uses the same address the code was sent to.
                        RegisterEmailResolution.Empty -> noChange()
                        RegisterEmailResolution.UnsupportedSuffix ->
                            mutate { copy(registerEmailError = AuthFieldError("暂不支持此邮箱后缀", action.email)) }
                        is RegisterEmailResolution.Ready ->
                            mutate { copy(isSubmitting = true, submitRequest = action.copy(email = email.fullEmail)) }
                    }
                }
            }
            // Both helpers add condition blocks to the same inState builder, so they react to
            // fields set by the handlers above.
            handleSubmitRequests(this)
            handleSendCodeState(this)
        }
    }

    // 在注入的 dispatcher（默认 Dispatchers.IO）上读取记住的凭据，并记录耗时与是否读到。
    private suspend fun readRememberedCredentialOffMain(): RememberedCredential? {
        // The monotonic mark is taken before the dispatcher switch, so the reported milliseconds
        // include the switch as well as the load.
        val startMark = TimeSource.Monotonic.markNow()
        var phase = "unknown"
        val credential = withContext(credentialReadDispatcher) {
            phase = "load"
            rememberedCredentialStore.load()
        }
        // The trace receives the elapsed time, whether a credential was found and the phase
        // reached.
        pageTrace.credRead(startMark.elapsedNow().inWholeMilliseconds, credential != null, phase)
        return credential
    }

    /**
     * The sub-machine runs only while all three checks hold. When it reports Ready it also nulls
     * sendCodeEmail, which ends the condition. Switching to the Login tab ends it as well.
     */
    private fun handleSendCodeState(specs: InStateBuilder<AuthUiState, AuthUiState, AuthAction>) {
        specs.condition({
            it.currentTab == AuthTabUiState.Register &&
                it.sendCodeUiState !is SendCodeUiState.Ready &&
                !it.sendCodeEmail.isNullOrBlank()
        }) {
            // The email getter falls back to an empty string, but the condition only admits a
            // non-blank address. Messages from the machine reach the UI as ShowMessage effects.
            startSendCodeStateMachine(
                { sendCodeEmail ?: "" },
                CodeType.Register,
                sendVerifyCodeUseCase,
                { message, isConsumable ->
                    poseEffect(AuthEffect.ShowMessage(message, isConsumable))
                },
                { sendCodeUiState },
                { sendCodeState ->
                    copy(
                        sendCodeUiState = sendCodeState,
                        sendCodeEmail = if (sendCodeState is SendCodeUiState.Ready) null else sendCodeEmail
                    )
                }
            )
        }
    }

    /**
     * The onEnter runs once per entry into this condition. Its final mutate clears both fields and
     * leaves the condition, so the next submission can enter it again.
     */
    private fun handleSubmitRequests(specs: InStateBuilder<AuthUiState, AuthUiState, AuthAction>) {
        specs.condition({ it.isSubmitting && it.submitRequest != null }) {
            onEnter {
                val request = snapshot.submitRequest
                // Any other request type gives a null result: no message, no navigation, only the
                // reset at the end.
                val result = when (request) {
                    is AuthAction.SubmitLogin -> {
                        // A login with the remembered credential carries no password: the stored one
                        // is sent. A successful login keeps the account and the password it used.
                        val password = if (request.usedRememberedCredential) rememberedCredentialStore.readPassword().orEmpty() else request.password
                        // The saved userId comes from the current login state if it is LoggedIn
                        // and is null otherwise. The password saved is the one actually sent.
                        loginUserUseCase(request.copy(password = password)).onSuccess {
                            rememberedCredentialStore.save(request.account, password, (observeLoginStateUseCase.current() as? LoginState.LoggedIn)?.userId)
                        }
                    }
                    is AuthAction.SubmitRegister -> registerUserUseCase(request)
                    else -> null
                }
                // Only failures post a message; a failure with a null message posts an empty
                // string. Success asks for the bind-email prompt after a login and leaves the page.
                // A wrong password or an unknown account is also told under the password field, for
                // the account and password as typed.
                var passwordError: AuthFieldError? = null
                result?.onFailure { error ->
                    poseEffect(AuthEffect.ShowMessage(error.message.orEmpty(), false))
                    // The refusal is read only from AuthSubmitFailure errors; any other error only
                    // posts its message.
                    val refusal = (error as? AuthSubmitFailure)?.loginError
                    if (request is AuthAction.SubmitLogin && (refusal == LoginError.WrongPassword || refusal == LoginError.UserNotFound)) {
                        // The error is keyed to the request's own account and password. For a
                        // remembered-credential login that is the password field as sent in the
                        // action, not the stored password.
                        passwordError = AuthFieldError(error.message.orEmpty(), loginInputKey(request.account, request.password))
                    }
                }
                if (result?.isSuccess == true) {
                    // The bind-email prompt is requested only after a successful login, never
                    // after a registration.
                    if (snapshot.submitRequest is AuthAction.SubmitLogin) bindEmailOverlay.refreshAndRequestAutoPrompt()
                    poseEffect(AuthEffect.NavigateToMain)
                }
                // passwordError is null unless a login was refused, so any earlier field error is
                // cleared on success, on a registration failure and on a null result.
                mutate { copy(isSubmitting = false, submitRequest = null, loginPasswordError = passwordError) }
            }
        }
    }

}
