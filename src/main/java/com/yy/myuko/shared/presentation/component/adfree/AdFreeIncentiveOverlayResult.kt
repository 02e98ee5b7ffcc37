/*
 * The ways an ad-free incentive overlay can end: reward granted or aborted, refused, timed out, or
 * skipped with a reason.
 */
package com.yy.myuko.shared.presentation.component.adfree

sealed interface AdFreeIncentiveOverlayResult {
    data object RewardGranted : AdFreeIncentiveOverlayResult
    data object RewardAborted : AdFreeIncentiveOverlayResult
    data object Refused : AdFreeIncentiveOverlayResult
    data object TimedOut : AdFreeIncentiveOverlayResult
    data class Skipped(val reason: AdFreeIncentiveSkipReason) : AdFreeIncentiveOverlayResult
}
