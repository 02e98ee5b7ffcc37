/*
 * Declares two PC scan calls, each giving a DomainError or a result: claim acts on a scanned code,
 * and reportReward reports a reward for one.
 */
package com.yy.myuko.shared.data.pcscan.api

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError

interface PcScanApi {

    suspend fun claim(code: String, action: PcUnlockClaimAction): Either<DomainError, PcUnlockClaimResponse>

    suspend fun reportReward(code: String, rewardId: String, payload: String): Either<DomainError, Unit>
}
