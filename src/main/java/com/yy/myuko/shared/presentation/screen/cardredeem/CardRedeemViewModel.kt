/*
 * Drives the card-code redemption screen as a FlowRedux state machine. Text-field actions store
 * the card id and password, while QueryInfo and ConfirmRedeem only switch cardRedeemUiState;
 * condition blocks entered on QueryingInfo or Redeeming then run the use-case calls. A successful
 * query opens the confirm dialog, and a successful redeem refreshes membership, emits NavigateBack
 * and returns to Idle. Every failure goes through processLeft.
 */
package com.yy.myuko.shared.presentation.screen.cardredeem

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.core.platform.logger
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.data.cardredeem.error.CardRedeemError
import com.yy.myuko.shared.domain.cardredeem.usecase.CardRedeemUseCase
import com.yy.myuko.shared.domain.membership.usecase.RefreshMembershipUseCase

import java.util.concurrent.CancellationException

import kotlinx.coroutines.withTimeoutOrNull

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 卡密兑换页 ViewModel。
 */
class CardRedeemViewModel(
    override val initialize: FlowReduxStateMachineFactory<CardRedeemState, CardRedeemAction>.() -> Unit = {
        initializeWith {
            CardRedeemState()
        }
    },
) : StateMachineMviViewModel<CardRedeemState, CardRedeemAction, CardRedeemEffect>(),
    KoinComponent {

    // Resolved lazily from Koin on first access, so Koin must be started before the first query or
    // redeem runs.
    private val cardRedeemUseCase: CardRedeemUseCase by inject()
    private val refreshMembership: RefreshMembershipUseCase by inject()

    private val log = logger("CardRedeemViewModel")

    override val spec: FlowReduxBuilder<CardRedeemState, CardRedeemAction>.() -> Unit = {
        inState<CardRedeemState> {
            // With CancelPrevious, a new action of the same type cancels any unfinished handling
            // of the previous one.
            on<CardRedeemAction.CardIdChanged>(
                executionPolicy = ExecutionPolicy.CancelPrevious,
            ) { action, state ->
                state.mutate { copy(cardId = action.id) }
            }

            on<CardRedeemAction.CardPasswordChanged>(
                executionPolicy = ExecutionPolicy.CancelPrevious,
            ) { action, state ->
                state.mutate { copy(cardPassword = action.password) }
            }

            on<CardRedeemAction.QueryInfo>(
                executionPolicy = ExecutionPolicy.CancelPrevious,
            ) { _, state ->
                state.mutate { copy(cardRedeemUiState = CardRedeemUiState.QueryingInfo) }
            }

            on<CardRedeemAction.DismissConfirmDialog>(
                executionPolicy = ExecutionPolicy.CancelPrevious,
            ) { _, state ->
                state.mutate { copy(showConfirmDialog = false) }
            }

            on<CardRedeemAction.ConfirmRedeem>(
                executionPolicy = ExecutionPolicy.CancelPrevious,
            ) { _, state ->
                state.mutate {
                    // Hiding the dialog, clearing the old error and entering Redeeming in one
                    // mutation is what triggers the Redeeming condition's onEnter below.
                    copy(
                        showConfirmDialog = false,
                        cardRedeemUiState = CardRedeemUiState.Redeeming,
                        cardRedeemError = null,
                    )
                }
            }

            // 查询开始 → 执行查询
            condition({ it.cardRedeemUiState == CardRedeemUiState.QueryingInfo }) {
                // Runs on entry to QueryingInfo, using the card id from the state at that moment.
                onEnter { state ->
                    cardRedeemUseCase.queryInfo(state.snapshot.cardId)
                        .fold(
                            ifLeft = { e -> processLeft(state, e) },
                            ifRight = { result ->
                                state.mutate {
                                    // Returning to Idle leaves this condition, so a later
                                    // QueryInfo enters it again and queries anew; the stored
                                    // result backs the confirm dialog.
                                    copy(
                                        cardRedeemUiState = CardRedeemUiState.Idle,
                                        cardRedeemResult = result,
                                        cardRedeemError = null,
                                        showConfirmDialog = true,
                                    )
                                }
                            },
                        )
                }
            }

            // 确认后 → 执行兑换
            condition({ it.cardRedeemUiState == CardRedeemUiState.Redeeming }) {
                // Sends the id and password as they stood when ConfirmRedeem was handled.
                onEnter { state ->
                    cardRedeemUseCase.redeem(state.snapshot.cardId, state.snapshot.cardPassword)
                        .fold(
                            ifLeft = { e -> processLeft(state, e) },
                            ifRight = {
                                refreshMembershipAfterRedeem()
                                poseEffect(CardRedeemEffect.NavigateBack)
                                state.mutate { copy(cardRedeemUiState = CardRedeemUiState.Idle) }
                            },
                        )
                }
            }

            // Matches after a rate-limit failure, because processLeft sets both UnableToSubmit and
            // the error; its onEnter leaves the state unchanged.
            condition({
                it.cardRedeemUiState is CardRedeemUiState.UnableToSubmit ||
                    it.cardRedeemError is CardRedeemError.RateLimitError
            }) {
                onEnter { state ->
                    state.noChange()
                }
            }

            on<CardRedeemAction.Back>(
                executionPolicy = ExecutionPolicy.CancelPrevious,
            ) { _, state ->
                poseEffect(CardRedeemEffect.NavigateBack)
                // Back only emits navigation and keeps the state as it is.
                state.noChange()
            }
        }
    }

    // 失败统一处理：弹 toast；限流时禁用提交，其它错误回到 Idle。
    private fun processLeft(
        state: ChangeableState<CardRedeemState>,
        e: CardRedeemError,
    ): ChangedState<CardRedeemState> {
        // Every failure shows a toast before the state changes.
        poseEffect(CardRedeemEffect.ShowToast(e.msg, false))
        // A rate-limit error moves the screen to UnableToSubmit and keeps the error, which is what
        // the rate-limit condition above checks.
        if (e is CardRedeemError.RateLimitError) {
            return state.mutate {
                copy(
                    cardRedeemUiState = CardRedeemUiState.UnableToSubmit(),
                    cardRedeemError = e,
                    showConfirmDialog = false,
                )
            }
        }
        // Any other error returns to Idle with the error stored, so the user can query or redeem
        // again.
        return state.mutate {
            copy(
                cardRedeemUiState = CardRedeemUiState.Idle,
                cardRedeemError = e,
                showConfirmDialog = false,
            )
        }
    }

    // 尽力刷新会员身份：超时或异常只记日志，不阻断返回。
    private suspend fun refreshMembershipAfterRedeem() {
        try {
            // withTimeoutOrNull yields null on timeout and the block yields true on completion, so
            // the comparison gives false only when the timeout elapsed.
            val refreshed = withTimeoutOrNull(MEMBERSHIP_REFRESH_TIMEOUT) {
                refreshMembership()
                true
            } == true
            if (!refreshed) {
                log.w {
                    "卡密兑换成功后刷新会员身份超过 $MEMBERSHIP_REFRESH_TIMEOUT 未返回，先返回上页"
                }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that leaving Redeeming or clearing the ViewModel still
            // stops this coroutine; the generic catch below would otherwise swallow it.
            throw e
        } catch (e: Exception) {
            // Other exceptions are only logged, so the caller still emits NavigateBack after a
            // failed refresh.
            log.w { "卡密兑换成功后刷新会员身份异常(${e.message})，不阻断返回，等待自然刷新面收敛" }
        }
    }
}
