package com.yy.myuko.shared.data.pcscan.api

/** What a pc.unlock.claim call does with a scanned code; [wire] is the action sent. */
enum class PcUnlockClaimAction(val wire: String) {
    Scan("scan"),
    Confirm("confirm"),
    Reject("reject"),
}
