/*
 * Drives the PC scan-login flow through the claim endpoint, and the three methods differ only in
 * the action they send. query uses the scan action and turns the response into login info unless
 * its status is expired. confirm and reject send their own actions and discard the response body.
 * Every API failure is mapped into PcScanError.
 */
package com.yy.myuko.shared.domain.pcscan.usecase

import arrow.core.Either
import arrow.core.flatMap
import arrow.core.left
import arrow.core.right
import com.yy.myuko.shared.data.pcscan.api.PcScanApi
import com.yy.myuko.shared.data.pcscan.api.PcScanDraftContract
import com.yy.myuko.shared.data.pcscan.api.PcUnlockClaimAction
import com.yy.myuko.shared.domain.pcscan.error.PcScanError
import com.yy.myuko.shared.domain.pcscan.error.toPcScanError
import com.yy.myuko.shared.domain.pcscan.model.PcScanLoginInfo

/**
 * PC 扫码登录用例。
 */
class PcScanLoginUseCase(private val api: PcScanApi) {
    /** 查询状态（action=scan），过期状态返回 Expired，否则转换为登录信息 */
    suspend fun query(code: String): Either<PcScanError, PcScanLoginInfo> =
        api.claim(code, PcUnlockClaimAction.Scan)
            .mapLeft { it.toPcScanError() }
            .flatMap { response ->
                if (response.status?.trim()?.lowercase() in PcScanDraftContract.INSTANCE.getEXPIRED_STATUSES()) {
                    // Expiry is decided after the status is trimmed and lowercased, the same rule
                    // the ad-unlock check uses.
                    PcScanError.Expired.left()
                } else {
                    // Only responses that are not expired reach toLoginInfo.
                    response.toLoginInfo().right()
                }
            }

    /** 确认登录（action=confirm） */
    suspend fun confirm(code: String): Either<PcScanError, Unit> =
        api.claim(code, PcUnlockClaimAction.Confirm)
            .mapLeft { it.toPcScanError() }
            .map { }

    /** 拒绝登录（action=reject） */
    suspend fun reject(code: String): Either<PcScanError, Unit> =
        api.claim(code, PcUnlockClaimAction.Reject)
            .mapLeft { it.toPcScanError() }
            .map { }
}
