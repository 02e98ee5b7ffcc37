/*
 * Turns an Active episode state into a new Active state by handing it to one of the
 * PlayCatalogLoadingActions or VideoDetailLoadingActions helpers, chosen by an integer branch
 * fixed at construction. The captured values are stored as Any and cast back inside invoke. Each
 * branch therefore depends on the constructor that built it having supplied the matching types,
 * and a mismatch throws ClassCastException only when the function is applied. The instance keeps
 * no mutable state of its own, so it can be applied to whatever Active state the caller passes.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine

import com.yy.myuko.shared.domain.video.usecase.DetailLoadOutcome
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.ErrorLineRound
import com.yy.myuko.shared.presentation.screen.episode.PlayCatalogState
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.model.PlayCatalogUiModel

import kotlin.jvm.internal.Ref

// Applies one of several updates to the Active state; [branch] picks which one and how the
// captured values are read.
class ActiveStateDispatcher private constructor(
    private val branch: Int,
    private val model: Any,
    private val tag: String,
    private val state: Any,
    private val payload: Any?
) : (EpisodeState.Active) -> EpisodeState.Active {

    /**
     * Builds branches 0 to 2, and the caller must pass one of those numbers. Any other value
     * reaches the else path, which casts the PlayCatalogUiModel to DetailLoadOutcome.LocalFirst
     * and throws. For example, branch 1 expects state to be a PlaybackState and payload a
     * Ref.ObjectRef<String?>.
     */
    constructor(
        model: PlayCatalogUiModel,
        tag: String,
        state: Any,
        payload: Any?,
        branch: Int
    ) : this(branch, model, tag, state, payload)

    /**
     * Fixes branch at 3 so invoke takes the else path, with outcome stored in model and
     * dispatchCatalog in state.
     */
    constructor(
        outcome: DetailLoadOutcome.LocalFirst,
        dispatchCatalog: PlayCatalogState,
        tag: String,
        origin: String?
    ) : this(3, outcome, tag, dispatchCatalog, origin)

    override fun invoke(active: EpisodeState.Active): EpisodeState.Active =
        when (branch) {
            // Payload must be a non-null ErrorLineRound, because the cast to a non-null type
            // throws on null.
            0 -> PlayCatalogLoadingActions.withLineRoundError(
                catalog = model as PlayCatalogUiModel,
                tag = tag,
                displayLineRound = state as EpisodeSelection,
                fallbackError = payload as ErrorLineRound,
                active = active
            )

            // The holder itself must be non-null, while the String it wraps may be null.
            1 -> PlayCatalogLoadingActions.withPlaybackAndOrigin(
                catalog = model as PlayCatalogUiModel,
                tag = tag,
                playback = state as PlaybackState,
                origin = payload as Ref.ObjectRef<String?>,
                active = active
            )

            // Casting to String? lets a null origin pass through.
            2 -> PlayCatalogLoadingActions.withSuccessCatalog(
                catalog = model as PlayCatalogUiModel,
                tag = tag,
                displayLineRound = state as EpisodeSelection,
                origin = payload as String?,
                active = active
            )

            else -> VideoDetailLoadingActions.applyLocalFirstWithCatalog(
                outcome = model as DetailLoadOutcome.LocalFirst,
                dispatchCatalog = state as PlayCatalogState,
                tag = tag,
                origin = payload as String?,
                active = active
            )
        }
}
