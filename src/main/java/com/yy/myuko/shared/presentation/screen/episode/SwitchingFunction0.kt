/*
 * Implements a zero-argument function whose body is picked by selector: 0 hands captured to a
 * State reader, 1 to a BooleanRef reader, and any other value to a Deferred check.
 */
package com.yy.myuko.shared.presentation.screen.episode

import androidx.compose.runtime.State
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred

// Dispatches to one of several lambda bodies chosen by [selector].
class SwitchingFunction0(val selector: Int, val captured: Any?) : () -> Any? {
    /**
     * Selectors other than 0 and 1, negatives included, reach the Deferred branch; a captured
     * value of another type fails at its cast, while null passes the nullable casts.
     */
    override fun invoke(): Any? = when (selector) {
        0 -> EpisodeScreenImpl16Lambda1.readAutoPlaySnapshot(captured as State<*>?)
        1 -> EpisodeViewModelAnyStateSpec17.readFlag(captured as Ref.BooleanRef?)
        else -> QualityRelayAligned.isDeferredCompleted(captured as Deferred<*>?)
    }
}
