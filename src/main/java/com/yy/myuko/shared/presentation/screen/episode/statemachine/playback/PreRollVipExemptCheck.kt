package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import arrow.core.Either
import arrow.core.left

import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.AdSuccess

import kotlin.jvm.internal.Ref

/**
 * Ad request that never serves an ad: it flags that a signature is
 * needed and reports ads as not enabled.
 */
internal class PreRollVipExemptCheck(
    private val needsSignature: Ref.BooleanRef
) {
    /**
     * The request is never read, so every call ends in the same NotEnabled error.
     */
    suspend operator fun invoke(request: AdRequest): Either<AdError, AdSuccess> {
        // The flag is set before the error returns, so the caller sees both together.
        needsSignature.element = true
        return AdError.NotEnabled.left()
    }
}
