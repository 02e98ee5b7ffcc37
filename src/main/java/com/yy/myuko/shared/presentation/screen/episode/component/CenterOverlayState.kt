/*
 * Models what the player's centre shows as one closed set of states, so a `when` over it must
 * handle every case. The data classes carry what their state draws, and the objects carry nothing.
 * Only Inactive holds the cover and its button flags.
 */
package com.yy.myuko.shared.presentation.screen.episode.component

import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.presentation.screen.episode.StuckLevel

/** What the centre of the player shows over the video. */
sealed interface CenterOverlayState {
    /** No player yet: the cover, with a play button and a back arrow when asked for. */
    data class Inactive(
        val coverUrl: String?,
        val showPlayButton: Boolean = true,
        val showBackButton: Boolean = true,
        val pendingPlay: Boolean = false,
        val trialEnded: Boolean = false,
        val blockedError: String? = null,
    ) : CenterOverlayState

    /**
     * Defaults to StuckLevel.None, so a plain Loading() carries no stuck level.
     */
    data class Loading(val stuckLevel: StuckLevel = StuckLevel.None) : CenterOverlayState

    data object Buffering : CenterOverlayState

    data object AdLoading : CenterOverlayState

    data object AdWaiting : CenterOverlayState

    data object Paused : CenterOverlayState

    data object Playing : CenterOverlayState

    /**
     * Unlike PlaybackError, a source error can also mark the line as broken. Both default to no
     * message, no switch-source offer and no error code.
     */
    data class SourceError(
        val message: String? = null,
        val showSwitchSource: Boolean = false,
        val lineBroken: Boolean = false,
        val errorCode: String? = null,
    ) : CenterOverlayState

    data class PlaybackError(
        val message: String? = null,
        val showSwitchSource: Boolean = false,
        val errorCode: String? = null,
    ) : CenterOverlayState

    data class VipRequired(val requiredLevel: MembershipLevel?) : CenterOverlayState

    /**
     * Unavailable must carry a message, where the two error states may leave theirs null.
     */
    data class Unavailable(
        val message: String,
        val errorCode: String? = null,
    ) : CenterOverlayState

    data object AdRequired : CenterOverlayState

    data object TrialEnded : CenterOverlayState
}
