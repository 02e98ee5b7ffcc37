/*
 * Keeps the most recent non-null loading overlay in a MutableState.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull

import androidx.compose.runtime.MutableState

import com.yy.myuko.shared.presentation.screen.episode.component.CenterOverlayState

internal suspend fun updateLastLoadingOverlay(
    rawLoadingOverlay: CenterOverlayState?,
    lastLoadingOverlay: MutableState<CenterOverlayState?>,
) {
    // A null raw overlay leaves the stored value unchanged, so the last one stays readable.
    rawLoadingOverlay?.let { lastLoadingOverlay.value = it }
}
