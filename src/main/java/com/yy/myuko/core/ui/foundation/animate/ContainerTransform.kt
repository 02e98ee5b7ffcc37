package com.yy.myuko.core.ui.foundation.animate

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SharedTransitionScope

/** Which end of a shared container transform a composable is. */
enum class ContainerTransformRole {
    Source,
    Destination,
}

/** Key of a shared container; source and destination match on an equal token. */
data class ContainerTransformKey(val token: String)

/**
 * Enables the shared bounds only in the direction [isContainerTransformEnabled] allows for [role].
 */
internal class ForwardOnlyContainerConfig(
    private val role: ContainerTransformRole,
    private val animatedVisibilityScope: AnimatedVisibilityScope,
) : SharedTransitionScope.SharedContentConfig {
    override val SharedTransitionScope.SharedContentState.isEnabled: Boolean
        get() {
            val transition = animatedVisibilityScope.transition
            return isContainerTransformEnabled(role, transition.currentState, transition.targetState)
        }
}
