package com.yy.myuko.shared.presentation.screen.auth

import com.freeletics.flowredux2.ConditionBuilder
import com.yy.myuko.shared.domain.auth.model.CodeType
import com.yy.myuko.shared.domain.auth.usecase.SendVerifyCodeUseCase

/** The named-argument form BindingEmailViewModel calls; runs the same send-code machine. */
internal fun <State : Any, Action : Any> startSendCodeStateMachine(
    builder: ConditionBuilder<State, State, Action>,
    getEmail: State.() -> String,
    codeType: CodeType,
    sendCodeUseCase: SendVerifyCodeUseCase,
    showToast: (String, Boolean) -> Unit,
    getCurrentState: State.() -> SendCodeUiState,
    setState: State.(SendCodeUiState) -> State,
) = builder.startSendCodeStateMachine(getEmail, codeType, sendCodeUseCase, showToast, getCurrentState, setState)
