package com.yy.myuko.core.ui.navigation

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

@Stable
class OnDemandContainerTransform(
    private val seed: Any?,
    private val positionKey: Any?,
) {
    /**
     * Snapshot state, so composables that read armed recompose once arm() raises the count.
     */
    var armCount by mutableIntStateOf(0)
        private set

    /**
     * Built once on first read from the final seed and positionKey, so the token never changes
     * for this instance.
     */
    val token: String by lazy { containerTransformToken(seed, positionKey) }

    /**
     * The count only ever increases because no method lowers it, so once armed the transform stays
     * armed.
     */
    val armed: Boolean get() = armCount > 0

    fun arm() {
        armCount++
    }
}
