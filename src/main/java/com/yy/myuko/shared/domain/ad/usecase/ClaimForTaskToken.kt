/*
 * Claims an ad reward for a nonce, slot and task code, returning its ad token, or null after
 * logging a warning on failure.
 */
package com.yy.myuko.shared.domain.ad.usecase

import com.yy.myuko.shared.domain.ad.AdSlot

private suspend fun AdSessionUseCase.claimForTaskToken(
    nonce: String,
    slot: AdSlot,
    taskCode: String,
): String? = repo.claimReward(nonce, slot.code, taskCode)
    .fold(
        ifLeft = { err ->
            log.w { "claimForToken 失败 slot=${slot.code}: $err" }
            null
        },
        ifRight = { it.adToken },
    )
