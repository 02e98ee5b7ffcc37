/*
 * Claims an ad reward for a nonce and slot, returning its ad token, or null after logging a
 * warning on failure.
 */
package com.yy.myuko.shared.domain.ad.usecase

import com.yy.myuko.shared.domain.ad.AdSlot

private suspend fun AdSessionUseCase.claimForToken(
    nonce: String,
    slot: AdSlot,
): String? = repo.claimReward(nonce, slot.code)
    .fold(
        ifLeft = { err ->
            log.w { "claimForToken 失败 slot=${slot.code}: $err" }
            null
        },
        ifRight = { it.adToken },
    )
