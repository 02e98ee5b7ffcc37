package com.yy.myuko.shared.presentation.screen.episode.player

import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ScreenMode
import com.yy.myuko.shared.presentation.screen.episode.component.CenterOverlayState
import com.yy.myuko.shared.presentation.screen.episode.component.adGateCenterOverlayState

// An ad gate overlay takes precedence over the preparing, buffering and waiting states.
fun landscapePlayerWaitingOverlay(
    playback: PlaybackState,
    isBuffering: Boolean,
    isRebuffering: Boolean,
    isAwaitingPlayback: Boolean,
    hasRenderedFrame: Boolean,
): CenterOverlayState? {
    val adGateState = adGateCenterOverlayState(playback)
    if (adGateState != null) {
        return adGateState
    }
    if (playback is PlaybackState.Preparing) {
        return CenterOverlayState.Loading(playback.stuckLevel)
    }
    // Buffering and rebuffering show the same overlay, and both rank below Preparing.
    if (isBuffering) {
        return CenterOverlayState.Buffering
    }
    if (isRebuffering) {
        return CenterOverlayState.Buffering
    }
    // Once a frame has rendered, awaiting playback alone no longer shows an overlay.
    if (isAwaitingPlayback && !hasRenderedFrame) {
        return CenterOverlayState.Loading()
    }
    return null
}

fun playerAutoHideController(screenMode: ScreenMode, autoHideSuppressed: Boolean): Boolean {
    // NarrowFull never auto-hides the controller, whatever autoHideSuppressed is.
    return screenMode != ScreenMode.NarrowFull && !autoHideSuppressed
}

fun isPlayerContentBackdropBlurred(
    isModalLayerVisible: Boolean,
    isOverlayShown: Boolean,
    isBlurAllowed: Boolean,
): Boolean {
    // && binds tighter than ||, so a visible modal layer blurs the backdrop even when
    // isBlurAllowed is false, while an overlay blurs only when allowed.
    return isModalLayerVisible || isOverlayShown && isBlurAllowed
}

fun isPlayerContentModalLayerVisible(isSideSheetVisible: Boolean, isDialogVisible: Boolean): Boolean {
    return isSideSheetVisible || isDialogVisible
}
