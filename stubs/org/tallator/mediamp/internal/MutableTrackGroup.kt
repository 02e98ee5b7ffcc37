// Stand-in for the mediamp player library (org.tallator.mediamp), which is not served: a selectable
// group of tracks, written from its callers.
package org.tallator.mediamp.internal

import kotlinx.coroutines.flow.MutableStateFlow

/** The tracks of one kind ([candidates]) and the one chosen ([current], null = none). */
class MutableTrackGroup<T>(initialCandidates: List<T>) {
    /** The Java form `new MutableTrackGroup<>(null, 1, null)`: bit 0 of [defaultMask] means "no tracks yet". */
    constructor(initialCandidates: List<T>?, defaultMask: Int, marker: Any?) :
        this(if (defaultMask and 1 != 0 || initialCandidates == null) emptyList() else initialCandidates)

    val candidates: MutableStateFlow<List<T>> = MutableStateFlow(initialCandidates)
    val current: MutableStateFlow<T?> = MutableStateFlow(null)

    /** Selects [track] (null clears the choice); a track that is not a candidate is ignored. */
    fun select(track: T?): Boolean {
        if (track != null && track !in candidates.value) return false
        current.value = track
        return true
    }
}
