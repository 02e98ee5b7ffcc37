package com.yy.myuko.shared.domain.pcscan.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.isRdicOpNotRegistered
import com.yy.myuko.shared.data.pcscan.api.PcScanDraftContract

/** 扫码端侧错误归类：RDIC op 未注册或 invoker 不可用 → [PcScanError.NotAvailable]；
 *  未授权 → Rejected；Http 命中 `PcScanDraftContract.EXPIRED_BIZ_CODES` → Expired，5xx → Network，其余 → Rejected；
 *  其它网络错误 → Network；其余 → Rejected。 */
fun DomainError.toPcScanError(): PcScanError = when {
    // Checked first, so an RDIC failure outranks every network branch; the message must match
    // exactly.
    this.isRdicOpNotRegistered() || (this is DomainError.Unknown && message == "RDIC-only: invoker unavailable") ->
        PcScanError.NotAvailable
    this is DomainError.Network.Unauthorized -> PcScanError.Rejected
    this is DomainError.Network.Http ->
        when {
            // Listed expired codes win even when they fall inside 500..599.
            PcScanDraftContract.INSTANCE.getEXPIRED_BIZ_CODES().contains(code) -> PcScanError.Expired
            code in 500..599 -> PcScanError.Network
            else -> PcScanError.Rejected
        }
    // Only Network errors not caught by the branches above reach here.
    this is DomainError.Network -> PcScanError.Network
    else -> PcScanError.Rejected
}

/** Why a PC scan-login call failed, as the screens tell it apart. */
sealed interface PcScanError {
    /** The code was used or timed out: scan a new one. */
    data object Expired : PcScanError
    /** This build or server does not serve the op. */
    data object NotAvailable : PcScanError
    /** The server refused the request. */
    data object Rejected : PcScanError
    /** No usable answer reached the app. */
    data object Network : PcScanError
}
