/*
 * Sets up a FlowRedux state machine for a captcha dialog, with CaptchaUiState as its state and
 * actions typed as Any. The spec starts from the injected state and attaches handlers per state
 * subtype. Every handler shown answers with noChange, so the state never moves.
 */
package com.yy.myuko.shared.domain.challenge

import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.shared.domain.challenge.usecase.GenerateCaptchaUseCase
import com.yy.myuko.shared.domain.challenge.usecase.VerifyCaptchaUseCase

class CaptchaStateMachine(
    private val initializeState: CaptchaUiState,
    private val generateCaptchaUseCase: GenerateCaptchaUseCase,
    private val verifyCaptchaUseCase: VerifyCaptchaUseCase,
    private val onMessage: (String) -> Unit,
    private val captchaWidth: Int = 596,
    private val captchaHeight: Int = 298,
) : FlowReduxStateMachineFactory<CaptchaUiState, Any>() {

    init {
        // One handler block per state; Close is accepted in every state.
        spec {
            // Runs when the machine starts, so the first emitted state is initializeState.
            initializeWith { initializeState }

            inState<CaptchaUiState> {
                // CancelPrevious drops an earlier Close handler that is still running.
                on<CaptchaAction.Close>(ExecutionPolicy.CancelPrevious) { noChange() }
            }

            inState<CaptchaUiState.Loading> {
                onEnter { noChange() }
            }

            inState<CaptchaUiState.ShowingChallenge> {
                // SubmitPosition is only handled while a challenge is shown. In other states no
                // handler here matches it.
                on<CaptchaAction.SubmitPosition>(ExecutionPolicy.CancelPrevious) { noChange() }
            }

            inState<CaptchaUiState.Verifying> {
                onEnter { noChange() }
            }

            inState<CaptchaUiState.ShowingFail> {
                onEnter { noChange() }
            }

            inState<CaptchaUiState.ShowingReloading> {
                onEnter { noChange() }
            }

            inState<CaptchaUiState.ShowingSucceed> {
                onEnter { noChange() }
            }

            inState<CaptchaUiState.Idle> {
            }
        }
    }
}
