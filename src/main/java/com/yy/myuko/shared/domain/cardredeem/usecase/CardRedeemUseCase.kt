/*
 * Validates a card key, then calls the card redeem API to submit a redemption or query its info,
 * each returning an Either whose failure side is CardRedeemError.
 */
package com.yy.myuko.shared.domain.cardredeem.usecase

import arrow.core.Either
import arrow.core.raise.either
import com.yy.myuko.api.response.ApiPayload
import com.yy.myuko.shared.data.cardredeem.api.CardRedeemApi
import com.yy.myuko.shared.data.cardredeem.error.CardRedeemError
import com.yy.myuko.shared.data.cardredeem.error.toCardRedeemError
import com.yy.myuko.shared.data.cardredeem.model.CardRedeemInfoResponse
import com.yy.myuko.shared.data.cardredeem.model.CardRedeemResponse

/** 卡兑换 Raise UseCase */
class CardRedeemUseCase(
    private val cardRedeemApi: CardRedeemApi,
) {
    suspend operator fun invoke(
        cardKey: String,
        vkKeyword: String,
    ): Either<CardRedeemError, ApiPayload<CardRedeemResponse>> =
        either {
            // If validation yields a Left, bind raises that error and the API is never called.
            validateCardRedeemInput(cardKey).bind()
            // Submit errors are mapped with isSubmit set to true, while queryInfo uses the default
            // mapping.
            cardRedeemApi.submitCardRedeem(cardKey, vkKeyword)
                .mapLeft { it.toCardRedeemError(isSubmit = true) }
                .bind()
        }

    suspend fun queryInfo(
        cardKey: String,
        vkKeyword: String,
    ): Either<CardRedeemError, CardRedeemInfoResponse> =
        either {
            validateCardRedeemInput(cardKey).bind()
            cardRedeemApi.getCardRedeemInfo(cardKey, vkKeyword)
                .mapLeft { it.toCardRedeemError() }
                .bind()
        }
}
