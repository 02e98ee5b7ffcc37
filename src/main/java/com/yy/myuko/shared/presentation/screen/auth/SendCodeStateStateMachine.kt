/*
 * Runs the send-verify-code flow as a state machine seeded with the given SendCodeUiState. On
 * entering Sending, it calls the use case once; success moves to Cooldown with the returned retry
 * seconds, while failure reports the error through onMessage and goes back to Ready.Idle. In
 * Cooldown, a one-second ticker counts down and returns to Ready.Idle at zero. Other states get no
 * handlers here.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.shared.domain.auth.model.CodeType
import com.yy.myuko.shared.domain.auth.usecase.SendVerifyCodeUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SendCodeStateStateMachine(
    private val email: String,
    private val codeType: CodeType,
    private val sendVerifyCodeUseCase: SendVerifyCodeUseCase,
    private val onMessage: (String, Boolean) -> Unit,
    private val initialSendCodeUiState: SendCodeUiState,
) : FlowReduxStateMachineFactory<SendCodeUiState, Unit>() {
    init {
        spec {
            initializeWith { initialSendCodeUiState }
            inState<SendCodeUiState.Sending> {
                onEnter {
                    // The result is folded into the next state, and onMessage receives false to
                    // mark the message as a failure.
                    sendVerifyCodeUseCase(email = email, codeType = codeType)
                        .fold(
                            ifRight = {
                                override {
                                    SendCodeUiState.Cooldown(it.retryAfterSeconds)
                                }
                            },
                            ifLeft = { error ->
                                onMessage(error.message, false)
                                override { SendCodeUiState.Ready.Idle.INSTANCE }
                            },
                        )
                }
            }
            inState<SendCodeUiState.Cooldown> {
                // Each tick replaces the state; e.g. Cooldown(3) emits 2, 1 and 0, giving
                // Cooldown(2), Cooldown(1), then Ready.Idle.
                collectWhileInState({ cooldownFlow(it) }) { remaining ->
                    override {
                        if (remaining > 0) SendCodeUiState.Cooldown(remaining) else SendCodeUiState.Ready.Idle.INSTANCE
                    }
                }
            }
        }
    }

    // Emits the seconds left once per second until the cooldown runs out.
    private fun cooldownFlow(cooldown: SendCodeUiState.Cooldown) = flow {
        // A cooldown starting at zero or below skips the loop and emits nothing, so no tick
        // changes the state.
        var remaining = cooldown.remainingSeconds
        while (remaining > 0) {
            delay(1_000)
            remaining -= 1
            emit(remaining)
        }
    }
}
