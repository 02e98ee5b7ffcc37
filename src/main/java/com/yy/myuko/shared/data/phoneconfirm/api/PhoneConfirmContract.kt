package com.yy.myuko.shared.data.phoneconfirm.api

import com.yy.myuko.shared.data.pcscan.api.PcScanDraftContract

/** The RDIC ops of phone confirmation and the business codes that mean the request lapsed. */
object PhoneConfirmContract {
    /** The user's requests that wait for an answer. */
    const val OP_PENDING = "pc.confirm.pending"

    /** Answers one request. */
    const val OP_ANSWER = "pc.confirm.answer"

    /** The same expiry codes as the PC scan calls. */
    val EXPIRED_BIZ_CODES: Set<Int> = PcScanDraftContract.INSTANCE.getEXPIRED_BIZ_CODES()
}
