package com.yy.myuko.core.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentCompositeKeyHashCode
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable

import com.yy.myuko.core.ui.foundation.animate.LocalSharedTransitionScope

/**
 * Token format is "ct-<seed>-<positionKey>". Seed 42 at key 123 gives "ct-42-123", and a null seed
 * prints as "null".
 */
fun containerTransformToken(seed: Any?, positionKey: Any?): String = "ct-$seed-$positionKey"

/**
 * A token for a shared container transform at this call site, or null outside a shared transition
 * scope. rememberSaveable keeps the token across recreation and state restore, and recomputes it
 * only when its inputs (the seed alone) change.
 */
@Composable
fun rememberContainerTransformToken(seed: Any?): String? {
    if (LocalSharedTransitionScope.current == null) return null
    val positionKey = currentCompositeKeyHashCode
    return rememberSaveable(seed) { containerTransformToken(seed, positionKey) }
}

/**
 * Like [rememberContainerTransformToken], but the transform only takes part once armed. Here the
 * seed is compared by equality.
 */
@Composable
fun rememberOnDemandContainerTransform(seed: Any?): OnDemandContainerTransform? {
    if (LocalSharedTransitionScope.current == null) return null
    val positionKey = currentCompositeKeyHashCode
    return remember(seed, positionKey) { OnDemandContainerTransform(seed, positionKey) }
}
