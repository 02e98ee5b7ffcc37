/*
 * Runs the email-binding screen as a FlowRedux state machine inside an MVI view model. Text and
 * suffix edits, code entry and closing the dialog are plain state updates. SendCaptcha moves the
 * send-code state from Ready to Sending, which hands control to the shared send-code flow until
 * the state is Ready again. Submit sets isSubmitting, which triggers the bind call on entry and
 * clears the flag afterwards. Toasts, navigation and success go out as one-off effects.
 */
package com.yy.myuko.shared.presentation.screen.bindingemail

import arrow.core.Either
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.business.base.error.toGenericError
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.domain.auth.model.CodeType
import com.yy.myuko.shared.domain.auth.usecase.BindingEmailUseCase
import com.yy.myuko.shared.domain.auth.usecase.SendVerifyCodeUseCase
import com.yy.myuko.shared.presentation.screen.auth.SendCodeUiState
import com.yy.myuko.shared.presentation.screen.auth.startSendCodeStateMachine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BindingEmailViewModel :
    StateMachineMviViewModel<BindingEmailUiState, BindingEmailAction, BindingEmailEffect>(),
    KoinComponent {

    // 领域用例
    private val sendCaptchaUseCase: SendVerifyCodeUseCase by inject()
    /**
     * Both use cases are resolved lazily from Koin, on first use inside the state machine.
     */
    private val bindingEmailUseCase: BindingEmailUseCase by inject()

    /**
     * Every machine starts from a default BindingEmailUiState, and Reset later restores that same
     * value.
     */
    override val initialize: FlowReduxStateMachineFactory<BindingEmailUiState, BindingEmailAction>.() -> Unit = {
        initializeWith { BindingEmailUiState() }
    }

    /**
     * All handlers sit under one inState block, so they apply in every state, and the conditions
     * below narrow some of them by field values. Editing the email prefix or suffix puts the
     * send-code state back to Ready.Idle. That also leaves the sending condition, dropping any
     * send or cooldown tied to the old address. The captcha keeps digits only, so "12a3" becomes
     * "123".
     */
    override val spec: FlowReduxBuilder<BindingEmailUiState, BindingEmailAction>.() -> Unit = {

        inState<BindingEmailUiState> {

            // =========================================================
            // 用户输入处理（CancelPrevious：只保留最新值）
            // =========================================================

            on<BindingEmailAction.EmailPrefixChanged>(ExecutionPolicy.CancelPrevious) { action, state ->
                state.mutate { copy(emailLocal = action.value, sendCodeUiState = SendCodeUiState.Ready.Idle.INSTANCE) }
            }
            on<BindingEmailAction.SuffixSelected>(ExecutionPolicy.CancelPrevious) { action, state ->
                state.mutate { copy(selectedSuffix = action.value, sendCodeUiState = SendCodeUiState.Ready.Idle.INSTANCE) }
            }
            on<BindingEmailAction.CaptchaChanged>(ExecutionPolicy.CancelPrevious) { action, state ->
                state.mutate { copy(captcha = action.value.filter { ch -> ch.isDigit() }) }
            }

            // =========================================================
            // 关闭验证码弹窗
            // =========================================================
            on<BindingEmailAction.CloseCaptcha>(ExecutionPolicy.CancelPrevious) { _, state ->
                state.mutate { copy(sendCodeUiState = SendCodeUiState.Ready.Idle.INSTANCE) }
            }

            on<BindingEmailAction.Reset>(ExecutionPolicy.CancelPrevious) { _, state ->
                state.mutate { BindingEmailUiState() }
            }

            // ============= 验证码 =============
            condition({ it.sendCodeUiState is SendCodeUiState.Ready }) {
                // Ready (idle or after a cooldown), SendCaptcha goes to Sending, which starts the send flow below.
                on<BindingEmailAction.SendCaptcha>(ExecutionPolicy.CancelPrevious) { _, state ->
                    state.mutate { copy(sendCodeUiState = SendCodeUiState.Sending.INSTANCE) }
                }
            }

            // 发送验证码
            condition({ it.sendCodeUiState !is SendCodeUiState.Ready }) {
                // Runs only while the send-code state isn't Ready. The shared flow reads fullEmail
                // and the current send state, writes its progress back through setState and
                // reports messages as ShowToast effects.
                startSendCodeStateMachine(
                    builder = this,
                    getEmail = { this.fullEmail },
                    codeType = CodeType.BindEmail,
                    sendCodeUseCase = sendCaptchaUseCase,
                    showToast = { message, _ -> poseEffect(BindingEmailEffect.ShowToast(message)) },
                    getCurrentState = { this.sendCodeUiState },
                    setState = { newState ->
                        copy(sendCodeUiState = newState)
                    }
                )
            }

            on<BindingEmailAction.Submit>(ExecutionPolicy.CancelPrevious) { _, state ->
                state.mutate { copy(isSubmitting = true) }
            }

            on<BindingEmailAction.DismissPermanently>(ExecutionPolicy.CancelPrevious) { _, state ->
                poseEffect(BindingEmailEffect.NavigateBack)
                // Both DismissPermanently and Back only emit NavigateBack and leave the state as
                // it is.
                state.noChange()
            }
            on<BindingEmailAction.Back>(ExecutionPolicy.CancelPrevious) { _, state ->
                poseEffect(BindingEmailEffect.NavigateBack)
                state.noChange()
            }

            // =========================================================
            // 提交绑定（进入时执行）
            // =========================================================
            condition({ it.isSubmitting }) {
                // Fires each time isSubmitting turns true and calls the bind use case with the
                // email and captcha as they stood at that moment. A repeated Submit while the flag
                // is already true changes nothing, so no second call starts.
                onEnter { state ->
                    when (val result = bindingEmailUseCase(
                        state.snapshot.fullEmail,
                        state.snapshot.captcha
                    )) {
                        is Either.Right -> {
                            poseEffect(BindingEmailEffect.ShowToast("邮箱绑定成功"))
                            // BindSuccess follows the success toast, so the toast effect is
                            // emitted first.
                            poseEffect(BindingEmailEffect.BindSuccess)
                        }

                        is Either.Left ->
                            poseEffect(BindingEmailEffect.ShowToast(result.value.toGenericError().message))
                    }
                    // Clearing the flag after either result is what lets a later Submit enter the
                    // condition again and retry.
                    state.mutate {
                        copy(
                            isSubmitting = false,
                        )
                    }
                }
            }
        }
    }
}
