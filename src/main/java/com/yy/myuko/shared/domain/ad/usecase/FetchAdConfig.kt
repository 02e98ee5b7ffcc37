/*
 * Fetches ad configuration for a slot code, placement and orientation, passing the repository's
 * Either straight through so that errors stay DomainError values.
 */
package com.yy.myuko.shared.domain.ad.usecase

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.ad.AdConfigData
import com.yy.myuko.shared.domain.ad.AdSlot

private suspend inline fun AdSessionUseCase.fetchAdConfig(
    slot: AdSlot,
    placementId: String,
    isVertical: Boolean,
): Either<DomainError, AdConfigData> {
    return repo.getConfig(slot.code, placementId, isVertical)
}
