/*
 * Models the episode screen's playback as a sealed set of immutable states: a resting Idle state,
 * loading states (AccessPending, Preparing, AdPending, AwaitingLogin), the running Playing state,
 * and a family of Error states. The loading states carry much the same resume context: target
 * quality, start position, speed, aspect ratio, local and server-playlist flags, recovery
 * checkpoint and resolve cause. Each state's fields can therefore be read and passed into the next
 * one. Secondary constructors take other parameter names and fold them into the primary fields:
 * nullable alternatives merge through elvis chains and boolean alternatives through OR, so the
 * first non-null name or any true flag wins. Playing derives the effective quality from its option
 * list, its selected index and any in-flight quality switch. Errors split into Retryable ones,
 * which carry a retry context and auto-reopen data, and ones that keep the fields needed to
 * resume.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.feature.videoplayer.player.Playable
import com.yy.myuko.shared.domain.playback.model.PlaybackMembershipRequirement
import com.yy.myuko.shared.domain.playback.model.ResolvedParseMode
import com.yy.myuko.shared.domain.playback.usecase.PreparedPlaySource
import com.yy.myuko.shared.presentation.screen.episode.model.QualityOptionUiModel
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.FinishNetworkHold
import org.tallator.mediamp.features.AspectRatioMode

/**
 * Playback substate of the episode screen.
 *
 * **Naming convention**:
 * - `Idle` — nothing playing
 * - `AccessPending` — access for the selection is being resolved
 * - `Preparing` — playable source prepared, playback not started yet
 * - `AdPending` — remote source prepared, ad gate still pending
 * - `AwaitingLogin` — waiting for login before playback continues
 * - `Playing` — playback running, quality options available
 * - `Error` — playback failed
 */
sealed interface PlaybackState {
    /** The selected episode; null when none is selected. */
    val selection: EpisodeSelection?

    // ---- Resting ----

    /** Pre-selection placeholder — nothing playing yet. */
    data class Idle(
        override val selection: EpisodeSelection? = null,
        val targetQuality: VideoQualityUi? = null,
        val playbackSpeed: Float = 1f,
        val aspectRatioMode: AspectRatioMode = AspectRatioMode.FIT,
    ) : PlaybackState {
        // Empty is one instance, created once when the companion initializes, and the empty getter
        // returns that same object, so both names give an identical Idle with no selection, no
        // target quality, 1x speed and FIT. Without the JvmName annotation, both properties would
        // compile to a JVM getter named getEmpty and clash, so the lowercase alias is renamed to
        // getEmptyIdle.
        companion object {
            /** Idle state with all defaults (no selection, 1x speed). */
            val Empty = Idle()

            /** Same instance as [Empty], under the name the episode state reads. */
            @get:JvmName("getEmptyIdle")
            val empty: Idle get() = Empty
        }
    }

    /**
     * Running playback. qualityOptions must not be empty, because selectedQuality falls back to
     * first(), and loadedQuality, qualityCarriedOnSwitch, isTrial and parseMode all go through
     * selectedQuality. The quality-switch fields work together: a request and its outcome describe
     * the user's choice, qualitySwitchApplying is the switch currently being applied, and
     * queuedQualityRequest waits behind it. Being a data class, the state is changed with copy(),
     * and any field not named in the copy keeps its value.
     */
    data class Playing(
        override val selection: EpisodeSelection,
        val qualityOptions: List<QualityOptionUiModel>,
        val selectedQualityIndex: Int,
        val currentPlayable: Playable,
        val playbackGeneration: Long = 0,
        val continueWatchingResolution: ContinueWatchingResolution =
            ContinueWatchingResolution.Completed,
        val playbackSpeed: Float = 1f,
        val aspectRatioMode: AspectRatioMode = AspectRatioMode.FIT,
        val pendingMembershipQuality: VideoQualityUi? = null,
        val qualitySelectionRequest: PlaybackQualitySelectionRequest? = null,
        val qualitySelectionOutcome: PlaybackQualitySelectionOutcome? = null,
        val qualitySwitchApplying: PlaybackQualitySelectionOutcome.Success? = null,
        val queuedQualityRequest: PlaybackQualitySelectionRequest? = null,
        val keepPausedOnEnter: Boolean = false,
        val sourceRecoveryCheckpointMs: Long? = null,
        val allowServerPlaylist: Boolean = true,
        val skipLocal: Boolean = false,
        val sourceRejectedAfterRenew: Boolean = false,
        val finishedWithoutNextEpisode: Boolean = false,
        val autoReopened: Boolean = false,
        val autoReopenRendered: Boolean = false,
        val qualityBeforeSwitch: PlaybackQualityBeforeSwitch? = null,
    ) : PlaybackState {
        /**
         * Resolves the index leniently rather than throwing on a bad index. For example, with
         * three options, an index of 1 returns the second option, while an index of -1 or 5
         * returns the first option.
         */
        val selectedQuality: QualityOptionUiModel
            get() = if (selectedQualityIndex in qualityOptions.indices) {
                // The in-range path. indices is 0..size-1, so with three options the accepted
                // indices are 0, 1 and 2.
                qualityOptions[selectedQualityIndex]
            } else {
                // This is reached for any out-of-range index, including -1. If the list is also
                // empty, first() throws NoSuchElementException, so the fallback only holds while
                // at least one option exists.
                qualityOptions.first()
            }

        /**
         * A trial needs both conditions. The current playable must be a Remote one, and the
         * resolved selected option must be flagged as a trial; a non-Remote playable is never a
         * trial, even when the option says so.
         */
        val isTrial: Boolean
            get() = currentPlayable is Playable.Remote && selectedQuality.isTrial

        /**
         * Currently loaded quality: the target of a non-reverting soft switch while one is applying,
         * otherwise the selected quality.
         */
        val loadedQuality: VideoQualityUi
            get() {
                // takeIf keeps the applying switch only when softSwitch is non-null and reverting
                // is exactly false. A hard switch (softSwitch null) and a reverting soft switch
                // both give null here, so in those cases the loaded quality stays the selected
                // one.
                val inflight = qualitySwitchApplying?.takeIf { it.softSwitch?.reverting == false }
                // If no non-reverting soft switch is applying, control skips straight to the
                // selected quality below.
                if (inflight != null) {
                    // The target is looked up in the switch's own option list, not in this state's
                    // qualityOptions. getOrNull returns null for an out-of-range newQualityIndex
                    // instead of throwing. For example, newQualityIndex 4 against three options
                    // gives null.
                    val quality = inflight.qualityOptions.getOrNull(inflight.newQualityIndex)?.quality
                    // A missing target option falls through to the selected quality rather than
                    // returning null, which keeps the non-null return type.
                    if (quality != null) {
                        // Example: while a soft switch from index 0 to index 2 is applying and not
                        // reverting, this returns option 2's quality, even though
                        // selectedQualityIndex may still be 0.
                        return quality
                    }
                }
                // Reached when no soft switch is applying, when the switch is reverting or hard,
                // or when its target option can't be found.
                return selectedQuality.quality
            }

        /**
         * Quality to carry over: the target of the applying switch, else the pending request or
         * successful outcome, else the selected quality.
         */
        val qualityCarriedOnSwitch: VideoQualityUi?
            get() {
                // Read once into a local so the checks below all work on the same value.
                val inflight = qualitySwitchApplying
                // The test is `!= true`, so it accepts a null softSwitch (a hard switch) as well
                // as reverting false. This differs from loadedQuality. Example: with softSwitch
                // null and newQualityIndex 1, loadedQuality gives the selected quality, while this
                // getter gives option 1's quality.
                if (inflight != null && inflight.softSwitch?.reverting != true) {
                    // If the switch's target index is out of range in its own option list, this
                    // falls back to the selected quality. On the shown paths every branch ends in
                    // a non-null quality, so despite the nullable return type this getter gives
                    // null on none of them.
                    return inflight.qualityOptions.getOrNull(inflight.newQualityIndex)?.quality
                        ?: selectedQuality.quality
                }
                // When a switch is applying but reverting, this block is skipped too, and the
                // selected quality is returned. The pending request and outcome are only consulted
                // when nothing is applying.
                if (inflight == null) {
                    // Without an outcome, the pending request's quality is used. A Success uses
                    // the quality of the request it answers, and any other outcome is ignored. A
                    // null quality in either case falls through to the selected quality.
                    when (val outcome = qualitySelectionOutcome) {
                        // `return it` inside let is a non-local return, so it leaves the getter
                        // directly with the request's quality.
                        null -> qualitySelectionRequest?.quality?.let { return it }
                        is PlaybackQualitySelectionOutcome.Success ->
                            outcome.request.quality?.let { return it }
                        else -> Unit
                    }
                }
                // The final fallback. Example: with nothing applying and a non-Success outcome,
                // the result equals selectedQuality.quality, which goes through the index fallback
                // of selectedQuality.
                return selectedQuality.quality
            }

        /**
         * Follows selectedQuality, including its out-of-range fallback to the first option. It
         * does not follow an applying switch's target, so it can differ from loadedQuality while a
         * soft switch is in flight.
         */
        val parseMode: ResolvedParseMode get() = selectedQuality.parseMode
    }

    // ---- Loading ----

    /** Access for [selection] is being resolved. */
    data class AccessPending(
        override val selection: EpisodeSelection,
        val targetQuality: VideoQualityUi? = null,
        val startWith: Long = 0L,
        val playbackSpeed: Float = 1f,
        val aspectRatioMode: AspectRatioMode = AspectRatioMode.FIT,
        val forceResolve: Boolean = false,
        val skipLocal: Boolean = false,
        val allowServerPlaylist: Boolean = true,
        val adGateRetried: Boolean = false,
        val sourceRecoveryCheckpointMs: Long? = null,
        val loginRetryRequest: PlaybackLoginRequest? = null,
        val cause: ResolveCause,
        val historyLookupSelection: EpisodeSelection? = null,
        val resumePaused: Boolean = false,
        val retryDelayMs: Long = 0L,
        val preGrantedAdGate: PreGrantedAdGate? = null,
        val silentAdCheck: Boolean = false,
        val recoverySkipAdGate: Boolean = false,
        val prefetchReuseGate: Boolean = false,
        val resolveAttempt: Int = 0,
        val networkHold: FinishNetworkHold? = null,
    ) : PlaybackState {
        /**
         * The form the playback machine's handlers build: [resolveCause] (required) tells it apart
         * from the primary's `cause`. The handlers name the same fields in their own words:
         * - quality / selectedQuality / currentQuality -> [targetQuality]
         * - resumePositionMs / startWithMs / resumeAt / positionMs / restartFromMs /
         *   seekAfterPrepareToMs -> [startWith]
         * - skipLocalResolution -> [skipLocal]; authorizeMembership / blockLiveForRetry -> [forceResolve]
         * - skipRecoveryAdGate / skipAdGate / canPlayQuality / skipLocalGateResolved /
         *   suppressAutoOpening -> [recoverySkipAdGate] (each caller passes canRecoverySkipAdGate)
         * - retry -> [loginRetryRequest]; adGateResolveAlreadyAttempted -> [adGateRetried]
         * - resolveRetryDelayMs -> [retryDelayMs]; resolveRetryAttempt -> [resolveAttempt]
         * - autoPlay / resumeOnReady = false -> [resumePaused]
         * - pauseAfterResolve (the silent re-check after a login/VIP change) -> [silentAdCheck]
         * - includePreSlots keeps the ad gate on (recoverySkipAdGate stays false);
         *   previousSourcesExhausted = false is the only value passed and changes nothing.
         */
        constructor(
            selection: EpisodeSelection,
            targetQuality: VideoQualityUi? = null,
            quality: VideoQualityUi? = null,
            selectedQuality: VideoQualityUi? = null,
            startWith: Long? = null,
            resumePositionMs: Long? = null,
            startWithMs: Long? = null,
            resumeAt: Long? = null,
            restartFromMs: Long? = null,
            seekAfterPrepareToMs: Long? = null,
            playbackSpeed: Float = 1f,
            aspectRatioMode: AspectRatioMode = AspectRatioMode.FIT,
            forceResolve: Boolean = false,
            authorizeMembership: Boolean = false,
            blockLiveForRetry: Boolean = false,
            skipLocal: Boolean = false,
            skipLocalResolution: Boolean = false,
            allowServerPlaylist: Boolean = true,
            sourceRecoveryCheckpointMs: Long? = null,
            retry: PlaybackLoginRequest? = null,
            loginRetryRequest: PlaybackLoginRequest? = null,
            resolveCause: ResolveCause,
            resumePaused: Boolean = false,
            autoPlay: Boolean = true,
            retryDelayMs: Long = 0L,
            skipRecoveryAdGate: Boolean = false,
            canPlayQuality: Boolean = false,
            skipLocalGateResolved: Boolean = false,
            suppressAutoOpening: Boolean = false,
            previousSourcesExhausted: Boolean = false,
            networkHold: FinishNetworkHold? = null,
        ) : this(
            selection = selection,
            targetQuality = targetQuality ?: quality ?: selectedQuality,
            startWith = (startWith ?: resumePositionMs ?: startWithMs ?: resumeAt ?: restartFromMs
                ?: seekAfterPrepareToMs ?: 0L),
            playbackSpeed = playbackSpeed,
            aspectRatioMode = aspectRatioMode,
            forceResolve = forceResolve || authorizeMembership || blockLiveForRetry,
            skipLocal = skipLocal || skipLocalResolution,
            allowServerPlaylist = allowServerPlaylist,
            sourceRecoveryCheckpointMs = sourceRecoveryCheckpointMs,
            loginRetryRequest = loginRetryRequest ?: retry,
            cause = resolveCause,
            resumePaused = resumePaused || !autoPlay,
            retryDelayMs = retryDelayMs,
            recoverySkipAdGate = skipRecoveryAdGate || canPlayQuality || skipLocalGateResolved ||
                suppressAutoOpening,
            networkHold = networkHold,
        )

        /** [resolveCause]'s form under the name `switchCause`, with `positionMs`/`resumeOnReady`. */
        constructor(
            selection: EpisodeSelection,
            quality: VideoQualityUi?,
            positionMs: Long,
            playbackSpeed: Float,
            aspectRatioMode: AspectRatioMode,
            resumeOnReady: Boolean,
            switchCause: ResolveCause,
            skipLocal: Boolean = false,
            allowServerPlaylist: Boolean = true,
        ) : this(
            selection = selection,
            targetQuality = quality,
            startWith = positionMs,
            playbackSpeed = playbackSpeed,
            aspectRatioMode = aspectRatioMode,
            skipLocal = skipLocal,
            allowServerPlaylist = allowServerPlaylist,
            cause = switchCause,
            resumePaused = !resumeOnReady,
        )

        /** The primary's `cause` with the preparing/ad-gate handlers' names (see above). */
        constructor(
            cause: ResolveCause,
            selection: EpisodeSelection,
            currentQuality: VideoQualityUi? = null,
            targetQuality: VideoQualityUi? = null,
            startWith: Long = 0L,
            playbackSpeed: Float = 1f,
            aspectRatioMode: AspectRatioMode = AspectRatioMode.FIT,
            forceResolve: Boolean = false,
            skipLocal: Boolean = false,
            allowServerPlaylist: Boolean = true,
            adGateResolveAlreadyAttempted: Boolean = false,
            sourceRecoveryCheckpointMs: Long? = null,
            historyLookupSelection: EpisodeSelection? = null,
            resumePaused: Boolean = false,
            pauseAfterResolve: Boolean = false,
            includePreSlots: Boolean = false,
            resolveRetryDelayMs: Long = 0L,
            skipAdGate: Boolean = false,
            resolveRetryAttempt: Int = 0,
        ) : this(
            selection = selection,
            targetQuality = targetQuality ?: currentQuality,
            startWith = startWith,
            playbackSpeed = playbackSpeed,
            aspectRatioMode = aspectRatioMode,
            forceResolve = forceResolve,
            skipLocal = skipLocal,
            allowServerPlaylist = allowServerPlaylist,
            adGateRetried = adGateResolveAlreadyAttempted,
            sourceRecoveryCheckpointMs = sourceRecoveryCheckpointMs,
            cause = cause,
            historyLookupSelection = historyLookupSelection,
            resumePaused = resumePaused,
            retryDelayMs = resolveRetryDelayMs,
            silentAdCheck = pauseAfterResolve,
            recoverySkipAdGate = skipAdGate && !includePreSlots,
            resolveAttempt = resolveRetryAttempt,
        )
    }

    /** Playable source prepared; playback not started yet. */
    data class Preparing(
        override val selection: EpisodeSelection,
        val preparation: PreparedPlaySource,
        val startWith: Long = 0L,
        val currentQuality: VideoQualityUi? = null,
        val stuckLevel: StuckLevel = StuckLevel.None,
        val playbackSpeed: Float = 1f,
        val aspectRatioMode: AspectRatioMode = AspectRatioMode.FIT,
        val forceResolve: Boolean = false,
        val skipLocal: Boolean = false,
        val allowServerPlaylist: Boolean = true,
        val adToken: String? = null,
        val adSignature: String? = null,
        val adGateRetried: Boolean = false,
        val exchangeTokenRefreshed: Boolean = false,
        val sourceRecoveryCheckpointMs: Long? = null,
        val loginRetryRequest: PlaybackLoginRequest? = null,
        val cause: ResolveCause,
        val historyLookupSelection: EpisodeSelection? = null,
        val resumePaused: Boolean = false,
        val adGateSkipped: Boolean = false,
    ) : PlaybackState

    /**
     * Remote source prepared but its ad gate is still pending.
     */
    data class AdPending(
        override val selection: EpisodeSelection,
        val preparation: PreparedPlaySource.Remote,
        val targetQuality: VideoQualityUi? = null,
        val startWith: Long = 0L,
        val playbackSpeed: Float = 1f,
        val aspectRatioMode: AspectRatioMode = AspectRatioMode.FIT,
        val forceResolve: Boolean = false,
        val skipLocal: Boolean = false,
        val allowServerPlaylist: Boolean = true,
        val adGateRetried: Boolean = false,
        val exchangeTokenRefreshed: Boolean = false,
        val sourceRecoveryCheckpointMs: Long? = null,
        val loginRetryRequest: PlaybackLoginRequest? = null,
        val cause: ResolveCause,
        val historyLookupSelection: EpisodeSelection? = null,
        val resumePaused: Boolean = false,
        val preGrantedAdGate: PreGrantedAdGate? = null,
        val afterSkippedAdGate: Boolean = false,
    ) : PlaybackState {
        /**
         * The preparing handler's form: preparedRemote -> [preparation], currentQuality ->
         * [targetQuality], adGateSkipped -> [afterSkippedAdGate]. executeRefresh: the only caller
         * passes true; the ad-gate step always refreshes, so it changes nothing.
         */
        constructor(
            selection: EpisodeSelection,
            preparedRemote: PreparedPlaySource.Remote,
            currentQuality: VideoQualityUi? = null,
            startWith: Long = 0L,
            playbackSpeed: Float = 1f,
            aspectRatioMode: AspectRatioMode = AspectRatioMode.FIT,
            forceResolve: Boolean = false,
            skipLocal: Boolean = false,
            allowServerPlaylist: Boolean = true,
            executeRefresh: Boolean = true,
            exchangeTokenRefreshed: Boolean = false,
            sourceRecoveryCheckpointMs: Long? = null,
            loginRetryRequest: PlaybackLoginRequest? = null,
            cause: ResolveCause,
            resumePaused: Boolean = false,
            adGateSkipped: Boolean = false,
        ) : this(
            selection = selection,
            preparation = preparedRemote,
            targetQuality = currentQuality,
            startWith = startWith,
            playbackSpeed = playbackSpeed,
            aspectRatioMode = aspectRatioMode,
            forceResolve = forceResolve,
            skipLocal = skipLocal,
            allowServerPlaylist = allowServerPlaylist,
            exchangeTokenRefreshed = exchangeTokenRefreshed,
            sourceRecoveryCheckpointMs = sourceRecoveryCheckpointMs,
            loginRetryRequest = loginRetryRequest,
            cause = cause,
            resumePaused = resumePaused,
            afterSkippedAdGate = adGateSkipped,
        )
    }

    /**
     * Waiting for the user to log in before playback continues.
     */
    data class AwaitingLogin(
        override val selection: EpisodeSelection,
        val targetQuality: VideoQualityUi? = null,
        val startWith: Long = 0L,
        val playbackSpeed: Float = 1f,
        val aspectRatioMode: AspectRatioMode = AspectRatioMode.FIT,
        val forceResolve: Boolean = false,
        val skipLocal: Boolean = false,
        val allowServerPlaylist: Boolean = true,
        val sourceRecoveryCheckpointMs: Long? = null,
        val loginRetryRequest: PlaybackLoginRequest? = null,
        val retry: PlaybackLoginRetry = PlaybackLoginRetry.StartPlayback,
        val cause: ResolveCause,
    ) : PlaybackState {
        /** The trial-end form: loginRetry -> [retry], resolveCause -> [cause]. */
        constructor(
            selection: EpisodeSelection,
            targetQuality: VideoQualityUi?,
            startWith: Long,
            playbackSpeed: Float,
            aspectRatioMode: AspectRatioMode,
            forceResolve: Boolean,
            skipLocal: Boolean,
            allowServerPlaylist: Boolean,
            sourceRecoveryCheckpointMs: Long?,
            loginRetry: PlaybackLoginRetry,
            resolveCause: ResolveCause,
        ) : this(
            selection, targetQuality, startWith, playbackSpeed, aspectRatioMode, forceResolve,
            skipLocal, allowServerPlaylist, sourceRecoveryCheckpointMs, null, loginRetry, resolveCause,
        )

        /** The preparing handler's form: currentQuality / retryKind / sourceCause. */
        constructor(
            selection: EpisodeSelection,
            currentQuality: VideoQualityUi?,
            startWith: Long = 0L,
            playbackSpeed: Float = 1f,
            aspectRatioMode: AspectRatioMode = AspectRatioMode.FIT,
            forceResolve: Boolean = false,
            skipLocal: Boolean = false,
            allowServerPlaylist: Boolean = true,
            sourceRecoveryCheckpointMs: Long? = null,
            sourceCause: ResolveCause,
            retryKind: PlaybackLoginRetry = PlaybackLoginRetry.StartPlayback,
            loginRetryRequest: PlaybackLoginRequest? = null,
        ) : this(
            selection, currentQuality, startWith, playbackSpeed, aspectRatioMode, forceResolve,
            skipLocal, allowServerPlaylist, sourceRecoveryCheckpointMs, loginRetryRequest, retryKind,
            sourceCause,
        )
    }

    // ---- Errors ----

    sealed interface Error : PlaybackState {
        /**
         * Every error state carries a message. Unavailable, VipRequired and AdRequired implement
         * Error directly, while Source and Playback go through Retryable and so also carry retry
         * and auto-reopen data.
         */
        val message: String

        /**
         * Error that can be retried.
         */
        sealed interface Retryable : Error {
            /**
             * Both Retryable implementations, Source and Playback, default this to a freshly built
             * PlaybackRetryContext(). Their retryCount is a separate field that defaults to 0.
             */
            val retryContext: PlaybackRetryContext
            /**
             * Both Retryable implementations default this and autoReopenPending to null, so an
             * error created without them schedules no reopen.
             */
            val autoReopen: PlaybackAutoReopen?
            val autoReopenPending: PlaybackAutoReopenPending?
        }

        /** Non-retryable error. */
        data class Unavailable(
            override val selection: EpisodeSelection?,
            override val message: String,
            val playbackSpeed: Float,
            val aspectRatioMode: AspectRatioMode,
        ) : Error {
        }

        /**
         * Playback requires a membership.
         */
        data class VipRequired(
            override val selection: EpisodeSelection?,
            override val message: String,
            val membershipRequirement: PlaybackMembershipRequirement =
                PlaybackMembershipRequirement.Unknown,
            val targetQuality: VideoQualityUi? = null,
            val startWith: Long = 0L,
            val playbackSpeed: Float = 1f,
            val aspectRatioMode: AspectRatioMode = AspectRatioMode.FIT,
            val skipLocal: Boolean = false,
            val sourceRecoveryCheckpointMs: Long? = null,
            val cause: ResolveCause = ResolveCause.Retry,
        ) : Error {
        }

        /**
         * Source failed; the quality options are kept alongside the error.
         */
        data class Source(
            override val selection: EpisodeSelection?,
            override val message: String,
            val retryCount: Int = 0,
            override val retryContext: PlaybackRetryContext = PlaybackRetryContext(),
            val qualityOptions: List<QualityOptionUiModel> = emptyList(),
            val selectedQualityIndex: Int = -1,
            val lineBroken: Boolean = false,
            override val autoReopen: PlaybackAutoReopen? = null,
            override val autoReopenPending: PlaybackAutoReopenPending? = null,
        ) : Retryable

        /** Ad gate still blocks playback. */
        data class AdRequired(
            override val selection: EpisodeSelection?,
            override val message: String,
            val targetQuality: VideoQualityUi? = null,
            val startWith: Long = 0L,
            val playbackSpeed: Float = 1f,
            val aspectRatioMode: AspectRatioMode = AspectRatioMode.FIT,
            val skipLocal: Boolean = false,
            val sourceRecoveryCheckpointMs: Long? = null,
            val cause: ResolveCause = ResolveCause.Retry,
        ) : Error

        /**
         * Error raised by actual playback.
         */
        data class Playback(
            override val selection: EpisodeSelection?,
            override val message: String,
            val retryCount: Int = 0,
            override val retryContext: PlaybackRetryContext = PlaybackRetryContext(),
            override val autoReopen: PlaybackAutoReopen? = null,
            override val autoReopenPending: PlaybackAutoReopenPending? = null,
        ) : Retryable

    }
}
