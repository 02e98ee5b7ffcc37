package com.yy.myuko.shared.presentation.screen.cardredeem

import arrow.core.Either
import com.yy.myuko.api.response.ApiPayload
import com.yy.myuko.shared.data.cardredeem.error.CardRedeemError
import com.yy.myuko.shared.data.cardredeem.model.CardRedeemInfoResponse
import com.yy.myuko.shared.data.cardredeem.model.CardRedeemResponse
import com.yy.myuko.shared.domain.cardredeem.usecase.CardRedeemUseCase
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

data class CardRedeemState(
    val cardId: String = "",
    val cardPassword: String = "",
    val cardRedeemUiState: CardRedeemUiState = CardRedeemUiState.Idle,
    /** What the queried card grants; backs the confirm dialog. */
    val cardRedeemResult: CardRedeemInfoResponse? = null,
    val cardRedeemError: CardRedeemError? = null,
    val showConfirmDialog: Boolean = false,
)

sealed interface CardRedeemUiState {
    data object Idle : CardRedeemUiState
    data object QueryingInfo : CardRedeemUiState
    data object Redeeming : CardRedeemUiState
    /** Submits are blocked after a rate-limit answer. */
    data class UnableToSubmit(val reason: String = "") : CardRedeemUiState
}

sealed interface CardRedeemAction {
    data class CardIdChanged(val id: String) : CardRedeemAction
    data class CardPasswordChanged(val password: String) : CardRedeemAction
    data object QueryInfo : CardRedeemAction
    data object DismissConfirmDialog : CardRedeemAction
    data object ConfirmRedeem : CardRedeemAction
    data object Back : CardRedeemAction
}

sealed interface CardRedeemEffect {
    data object NavigateBack : CardRedeemEffect
    data class ShowToast(val message: String, val success: Boolean) : CardRedeemEffect
}

/** The query needs only the card number. */
suspend fun CardRedeemUseCase.queryInfo(cardKey: String): Either<CardRedeemError, CardRedeemInfoResponse> =
    queryInfo(cardKey, "")

/** Uses the card: its number with its password. */
suspend fun CardRedeemUseCase.redeem(cardKey: String, password: String): Either<CardRedeemError, ApiPayload<CardRedeemResponse>> =
    this(cardKey, password)

/** How long a redeem waits for the membership refresh before it goes back anyway. */
internal val MEMBERSHIP_REFRESH_TIMEOUT: Duration = 3.seconds
