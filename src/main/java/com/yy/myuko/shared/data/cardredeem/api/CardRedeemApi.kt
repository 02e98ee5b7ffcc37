package com.yy.myuko.shared.data.cardredeem.api

import arrow.core.Either
import com.yy.myuko.api.response.ApiPayload
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.RdicSessionAuthority
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.invokeSemanticWithMessage
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.cardredeem.model.CardRedeemInfoResponse
import com.yy.myuko.shared.data.cardredeem.model.CardRedeemRequest
import com.yy.myuko.shared.data.cardredeem.model.CardRedeemResponse

/** Client of the RDIC `cardRedeem.*` ops; both need the signed-in session. */
class CardRedeemApi(
    private val rdicInvoker: SemanticInvoker? = null,
    private val authority: RdicSessionAuthority? = null,
) {
    /** `cardRedeem.info`: what the card grants, without using it. */
    suspend fun getCardRedeemInfo(cardKey: String, vkKeyword: String): Either<DomainError, CardRedeemInfoResponse> =
        rdicInvoker.invokeSemantic(
            "cardRedeem.info",
            rdicParamsJson.encodeToString(CardRedeemRequest.serializer(), CardRedeemRequest(cardKey, vkKeyword)),
            CardRedeemInfoResponse.serializer(),
            authority,
            true,
        )

    /** `cardRedeem.submit`: uses the card; the reply message is kept for the toast. */
    suspend fun submitCardRedeem(cardKey: String, vkKeyword: String): Either<DomainError, ApiPayload<CardRedeemResponse>> =
        rdicInvoker.invokeSemanticWithMessage(
            "cardRedeem.submit",
            rdicParamsJson.encodeToString(CardRedeemRequest.serializer(), CardRedeemRequest(cardKey, vkKeyword)),
            CardRedeemResponse.serializer(),
            authority,
            false,
        ).map { ApiPayload(it.data, it.message) }
}
