/*
 * Models every result of a playback quality change as a closed set of cases, so a `when` over them
 * can be exhaustive. Only Success returns a new stream with its index, label and options.
 * AdRequired, LoginRequired and VipRequired report a gate before playback, and EmptyPlayable and
 * Failure carry a message.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.presentation.screen.episode.model.QualityOptionUiModel

sealed interface PlaybackQualitySelectionOutcome {
    /**
     * Declared on the interface so any case gives back its originating request without a cast.
     */
    val request: PlaybackQualitySelectionRequest

    /**
     * Resume fields default to no position and not paused, and softSwitch to null, so the
     * secondary constructor gives a switch with neither resume nor fallback.
     */
    data class Success(
        override val request: PlaybackQualitySelectionRequest,
        val newPlayable: Playable,
        val newQualityIndex: Int,
        val qualityLabel: String,
        val qualityOptions: List<QualityOptionUiModel>,
        val resolvedRemotely: Boolean,
        val resumeAt: Long? = null,
        val resumePaused: Boolean = false,
        // Holds the previous stream when the switch can fall back to it; null otherwise.
        val softSwitch: PlaybackQualitySoftSwitch? = null,
    ) : PlaybackQualitySelectionOutcome {
        /**
         * The machine's form: [playable] -> [newPlayable], [qualityIndex] -> [newQualityIndex];
         * [needsRefetch] (the source was resolved again) -> [resolvedRemotely].
         */
        constructor(
            request: PlaybackQualitySelectionRequest,
            playable: Playable,
            qualityIndex: Int,
            qualityLabel: String,
            qualityOptions: List<QualityOptionUiModel>,
            needsRefetch: Boolean,
        ) : this(
            request = request,
            newPlayable = playable,
            newQualityIndex = qualityIndex,
            qualityLabel = qualityLabel,
            qualityOptions = qualityOptions,
            resolvedRemotely = needsRefetch,
        )
    }

    data class AdRequired(
        override val request: PlaybackQualitySelectionRequest,
        // Same resume contract as Success.
        val resumeAt: Long? = null,
        val resumePaused: Boolean = false,
    ) : PlaybackQualitySelectionOutcome {
        /**
         * Declared in the body rather than the constructor, so it is fixed to true and left out of
         * the generated equals, hashCode, copy and toString.
         */
        private val resolvedRemotely: Boolean = true
    }

    data class LoginRequired(
        override val request: PlaybackQualitySelectionRequest,
        val retry: PlaybackLoginRetry,
    ) : PlaybackQualitySelectionOutcome {
        /**
         * Fixed to true and kept out of the generated members, as in AdRequired.
         */
        private val resolvedRemotely: Boolean = true
    }

    /**
     * Here resolvedRemotely is a constructor property, so the caller sets it and it counts in
     * equality.
     */
    data class VipRequired(
        override val request: PlaybackQualitySelectionRequest,
        private val resolvedRemotely: Boolean,
    ) : PlaybackQualitySelectionOutcome

    data class EmptyPlayable(
        override val request: PlaybackQualitySelectionRequest,
        val message: String,
    ) : PlaybackQualitySelectionOutcome {
        private val resolvedRemotely: Boolean = true
    }

    data class Failure(
        override val request: PlaybackQualitySelectionRequest,
        val message: String,
    ) : PlaybackQualitySelectionOutcome
}
