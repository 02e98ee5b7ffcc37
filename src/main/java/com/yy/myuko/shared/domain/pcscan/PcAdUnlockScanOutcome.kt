package com.yy.myuko.shared.domain.pcscan

/** How handling one PC ad-unlock code ended. */
sealed interface PcAdUnlockScanOutcome {
    data object Unlocked : PcAdUnlockScanOutcome
    data object NotWatched : PcAdUnlockScanOutcome
    data object AdLoadFailed : PcAdUnlockScanOutcome
    /** The ad server refused; [message] is its reason, possibly blank. */
    data class AdRejected(val message: String) : PcAdUnlockScanOutcome
    data object TooFrequent : PcAdUnlockScanOutcome
    data object DailyLimit : PcAdUnlockScanOutcome
    data object AccountMismatch : PcAdUnlockScanOutcome
    data object Expired : PcAdUnlockScanOutcome
    data object Unrecognized : PcAdUnlockScanOutcome
    data object UnlockFailed : PcAdUnlockScanOutcome
    data object NotAvailable : PcAdUnlockScanOutcome
    /** Checking the code failed on the network; the whole code can be handled again. */
    data object QueryNetworkFailed : PcAdUnlockScanOutcome
    /** The ad was watched but its report failed; retry reports [rewardNonce] again without a new ad. */
    data class ReportNetworkFailed(val rewardNonce: String) : PcAdUnlockScanOutcome
}

/** Handles a scanned PC ad-unlock code: check it, show the rewarded ad, report the reward. */
interface PcAdUnlockScanHandler {
    suspend fun handle(scanCode: String): PcAdUnlockScanOutcome

    /** Reports [rewardNonce] again after [PcAdUnlockScanOutcome.ReportNetworkFailed]. */
    suspend fun retryReport(scanCode: String, rewardNonce: String): PcAdUnlockScanOutcome
}
