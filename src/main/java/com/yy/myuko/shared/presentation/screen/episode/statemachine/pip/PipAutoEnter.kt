package com.yy.myuko.shared.presentation.screen.episode.statemachine.pip

import com.yy.myuko.shared.presentation.screen.episode.ScreenMode

/** Auto-enter PiP applies only to the normal (not full-screen) layouts. */
val ScreenMode.allowsAutoEnterPip: Boolean get() = !isFull

/**
 * Outside PiP, keeps the screen mode to restore after an automatic entry in step with the current
 * one while auto-enter is on, and drops it while auto-enter is off. In PiP the snapshot stays.
 */
fun PipState.prepareAutoEnterScreenModeSnapshot(currentScreenMode: ScreenMode): PipState = when {
    isInPictureInPictureMode -> this
    autoEnterEnabled -> copy(screenModeToRestoreOnExit = currentScreenMode)
    else -> copy(screenModeToRestoreOnExit = null)
}

/**
 * After a switch to a mode without auto-enter, auto-enter is off until the screen sets it again;
 * the user's preference is kept. Nothing changes while in PiP.
 */
fun PipState.clearAutoEnterOutsideSupportedModes(mode: ScreenMode): PipState =
    if (isInPictureInPictureMode || mode.allowsAutoEnterPip) {
        this
    } else {
        copy(autoEnterEnabled = false, autoEnterAspectRatio = null, screenModeToRestoreOnExit = null)
    }
