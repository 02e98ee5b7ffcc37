/*
 * Gives the wrapped content its own LocalLifecycleOwner in place of the host's. This wrapper owner
 * receives the host lifecycle's current state together with a cap. The cap is CREATED while pause
 * is true and RESUMED otherwise. The wrapper is updated when the effect starts and again on every
 * host lifecycle event, and it is closed when it leaves composition.
 */
package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner

/**
 * 在子树不可见时暂停其中的动图。
 *
 * 实现：用 [InvisibleCappedLifecycleOwner] 替换子树的 [LocalLifecycleOwner]，状态上限为
 * [Lifecycle.State.CREATED]（[pause] 为 true）或 [Lifecycle.State.RESUMED]（否则）。
 * 宿主 Lifecycle 改变时通过 observer 跟随更新。
 *
 * 仅作用于本 lambda 包裹的子树。
 */
@Composable
fun PauseAnimatedImagesWhileInvisible(pause: Boolean, content: @Composable () -> Unit) {
    val cap = if (pause) Lifecycle.State.CREATED else Lifecycle.State.RESUMED
    val wrapped = rememberInvisibleCappedLifecycleOwner(cap)
    CompositionLocalProvider(LocalLifecycleOwner provides wrapped, content = content)
}

@Composable
private fun rememberInvisibleCappedLifecycleOwner(maxSubtreeState: Lifecycle.State): LifecycleOwner {
    val outer = LocalLifecycleOwner.current
    // Keyed on outer, so a new host owner gets a fresh wrapper, and the second effect closes the
    // old one.
    val wrapper = remember(outer) { InvisibleCappedLifecycleOwner() }
    // The cap is also a key, so toggling pause re-registers the observer and the initial follow
    // pushes the new cap at once.
    DisposableEffect(wrapper, outer, maxSubtreeState) {
        wrapper.follow(outer.lifecycle.currentState, maxSubtreeState)
        val listener = LifecycleEventObserver { source, _ ->
            wrapper.follow(source.lifecycle.currentState, maxSubtreeState)
        }
        outer.lifecycle.addObserver(listener)
        onDispose {
            outer.lifecycle.removeObserver(listener)
        }
    }
    // Kept apart from the first effect, so a cap change only swaps the observer; close runs only
    // when the wrapper itself is replaced or leaves composition.
    DisposableEffect(wrapper) {
        onDispose {
            wrapper.close()
        }
    }
    return wrapper
}
