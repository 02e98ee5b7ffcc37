package com.yy.myuko.shared.presentation.ad

import arrow.core.Either
import com.yy.myuko.shared.domain.ad.AdError
import com.yy.myuko.shared.domain.ad.AdRequest
import com.yy.myuko.shared.domain.ad.AdSuccess

/** Runs a full-screen ad request before playback (pre-roll, episode switch) and gives its result. */
interface PreRollAdGate {
    suspend fun request(request: AdRequest): Either<AdError, AdSuccess>
}
