/*
 * Bundles the scene shown with its frequency reservation; only the reservation is readable
 * outside.
 */
package com.yy.myuko.shared.presentation.component.adfree

class AdFreeIncentiveOverlayRequest(
    private val scene: AdFreeIncentiveScene,
    val reservation: AdFreeIncentiveFrequencyReservation,
)
