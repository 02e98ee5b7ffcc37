/*
 * Requests an ad signature for the slot and placement under the session's current ad session id.
 */
package com.yy.myuko.shared.domain.ad.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.ad.AdSignature
import com.yy.myuko.shared.domain.ad.AdSlot

private suspend inline fun AdSessionUseCase.fetchAdSignature(
    slot: AdSlot,
    placementId: String,
    issued: AdSessionUseCase.IssuedSignature,
): Either<DomainError, AdSignature> {
    return repo.getSignature(
        slot.code,
        placementId,
        state.adSessionId,
    ).onRight { signature ->
        if (signature.signature.isNotEmpty() && signature.shouldShow && !signature.quotaExhausted) {
            // Only non-empty signatures that should show and still have quota are recorded, and a
            // Left result records nothing.
            issued.issued(signature.signature)
        }
    }
}
