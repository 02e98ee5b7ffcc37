/*
 * Wraps the PC scan API for ad unlocking. check claims a code with the scan action and turns an
 * expired status into an error. report posts an ad reward for the code. Both methods map API
 * failures into PcAdUnlockError.
 */
package com.yy.myuko.shared.domain.pcscan.usecase

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.right
import com.yy.myuko.shared.data.pcscan.api.PcScanApi
import com.yy.myuko.shared.data.pcscan.api.PcScanDraftContract
import com.yy.myuko.shared.data.pcscan.api.PcUnlockClaimAction
import com.yy.myuko.shared.domain.pcscan.error.PcAdUnlockError
import com.yy.myuko.shared.domain.pcscan.error.toPcAdUnlockError

class PcAdUnlockUseCase(private val api: PcScanApi) {
    /**
     * Checks the code with a scan claim; an expired status comes back as
     * [PcAdUnlockError.Expired].
     */
    suspend fun check(code: String): Either<PcAdUnlockError, Unit> {
        return api.claim(code, PcUnlockClaimAction.Scan)
            .mapLeft { it.toPcAdUnlockError() }
            .flatMap { response ->
                if (response.status?.trim()?.lowercase() in PcScanDraftContract.INSTANCE.getEXPIRED_STATUSES()) {
                    // The status is trimmed and lowercased before the lookup, so " Expired " is
                    // compared as "expired".
                    PcAdUnlockError.Expired.left()
                } else {
                    Unit.right()
                }
            }
    }

    suspend fun report(code: String, rewardId: String): Either<PcAdUnlockError, Unit> {
        // Unlike check, the response here is not inspected for expiry.
        return api.reportReward(
            code,
            rewardId,
            "pc_scan_adreward",
        ).mapLeft { it.toPcAdUnlockError() }
    }
}
