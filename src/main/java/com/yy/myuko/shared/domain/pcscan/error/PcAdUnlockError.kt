package com.yy.myuko.shared.domain.pcscan.error

import com.yy.myuko.business.base.error.DomainError

/** 看广告解锁端侧归类：先按 Http bizCode 4847/4846/4845/4843 精确分流到专属 [PcAdUnlockError]，
 *  其余错误经 [toPcScanError] 归类后一一映射。 */
fun DomainError.toPcAdUnlockError(): PcAdUnlockError {
    // These bizCodes are matched before toPcScanError, which has no distinct categories for them.
    if (this is DomainError.Network.Http) {
        when (code) {
            4847 -> return PcAdUnlockError.TooFrequent
            4846 -> return PcAdUnlockError.DailyLimit
            4845 -> return PcAdUnlockError.RewardInvalid
            4843 -> return PcAdUnlockError.AccountMismatch
        }
    }
    // No else branch, so a new PcScanError case will not compile until it is mapped here.
    return when (toPcScanError()) {
        PcScanError.Expired      -> PcAdUnlockError.Expired
        PcScanError.Rejected     -> PcAdUnlockError.Rejected
        PcScanError.Network      -> PcAdUnlockError.Network
        PcScanError.NotAvailable -> PcAdUnlockError.NotAvailable
    }
}

/** Why unlocking the PC by watching an ad failed. */
sealed interface PcAdUnlockError {
    data object TooFrequent : PcAdUnlockError
    data object DailyLimit : PcAdUnlockError
    /** The reward ticket was not accepted. */
    data object RewardInvalid : PcAdUnlockError
    /** The code belongs to another account. */
    data object AccountMismatch : PcAdUnlockError
    data object Expired : PcAdUnlockError
    data object Rejected : PcAdUnlockError
    data object Network : PcAdUnlockError
    data object NotAvailable : PcAdUnlockError
}
