/*
 * UI state for whether a rewarded ad request is running; it starts false.
 */
package com.yy.myuko.shared.presentation.component.adfree

data class AdFreeIncentiveState(
    val isRequestingAd: Boolean = false,
)
