/*
 * Packs a float and four captured values into a one-argument function, where the constructor used
 * fixes the kind and so the target. Kind 0 passes a PlaybackState argument to
 * PlaybackStateMachine.updatePlaybackState, together with an aspect ratio mode, episode selection,
 * video quality and resolve cause, and returns its result. Kind 1 passes the captured animation
 * values and a Long argument to SuspendAnimationKt.a. The primary constructor is private, so no
 * other kind can arise.
 */
package app.dispatch

import androidx.compose.animation.core.Animation
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.SuspendAnimationKt
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState
import com.yy.myuko.shared.presentation.screen.episode.ResolveCause
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi
import com.yy.myuko.shared.presentation.screen.episode.statemachine.playback.PlaybackStateMachine
import java.io.Serializable
import kotlin.jvm.internal.Ref
import org.tallator.mediamp.features.AspectRatioMode

/** Single-argument function carrying a float and four values, run by the handler selected by [kind]. */
internal class PlaybackTransition private constructor(
    private val kind: Int,
    private val one0: Float,
    private val one1: Serializable,
    private val one2: Any,
    private val one3: Any,
    private val one4: Any,
) : (Any?) -> Any? {
    /**
     * This constructor keeps the float first, as in the fields, and fixes kind 0.
     */
    constructor(
        one0: Float,
        one1: AspectRatioMode,
        one2: EpisodeSelection,
        one3: VideoQualityUi,
        one4: ResolveCause,
    ) : this(0, one0, one1, one2, one3, one4)

    /**
     * This constructor takes the Ref before the float and fixes kind 1, which lands in the else
     * branch.
     */
    constructor(
        one1: Ref.ObjectRef<*>,
        one0: Float,
        one2: Animation<*, *>,
        one3: AnimationState<*, *>,
        one4: Function1<*, *>,
    ) : this(1, one0, one1, one2, one3, one4)

    /**
     * The argument p1 must be a PlaybackState for kind 0 and a Long for kind 1; a null or any
     * other type fails the cast.
     */
    override fun invoke(p1: Any?): Any {
        // Only p1 changes between calls, and for kind 1 the same Ref.ObjectRef goes to every call.
        return when (kind) {
            0 -> PlaybackStateMachine.updatePlaybackState(
                one0,
                one1 as AspectRatioMode,
                one2 as EpisodeSelection,
                one3 as VideoQualityUi,
                one4 as ResolveCause,
                p1 as PlaybackState,
            )

            else -> SuspendAnimationKt.a(
                one1 as Ref.ObjectRef<*>,
                one0,
                one2 as Animation<*, *>,
                one3 as AnimationState<*, *>,
                one4 as Function1<*, *>,
                p1 as Long,
            )
        }
    }
}
