/*
 * Starts a send-code sub state machine when the parent enters a state, building it from the
 * parent's snapshot on entry. Each SendCodeUiState the sub machine emits is written back into the
 * parent state through updateState. The email and starting send-code state are read from that
 * snapshot, and messages are passed through poseMessage.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.freeletics.flowredux2.ConditionBuilder
import com.yy.myuko.shared.domain.auth.model.CodeType
import com.yy.myuko.shared.domain.auth.usecase.SendVerifyCodeUseCase

internal fun <State : Any, Action : Any> ConditionBuilder<State, State, Action>.startSendCodeStateMachine(
    getEmail: State.() -> String,
    codeType: CodeType,
    sendVerifyCodeUseCase: SendVerifyCodeUseCase,
    poseMessage: (String, Boolean) -> Unit,
    getSendCodeUiState: State.() -> SendCodeUiState,
    updateState: State.(SendCodeUiState) -> State,
) {
    onEnterStartStateMachine(
        {
            SendCodeStateStateMachine(
                email = getEmail(snapshot),
                codeType = codeType,
                sendVerifyCodeUseCase = sendVerifyCodeUseCase,
                onMessage = { message, success -> poseMessage(message, success) },
                initialSendCodeUiState = getSendCodeUiState(snapshot),
            )
        },
        // The sub state machine takes no actions from the parent.
        { Unit },
    ) { sendCodeUiState ->
        mutate { updateState(this, sendCodeUiState) }
    }
}
