/*
 * Lets a DisposableEffect remove a LifecycleEventObserver from the given lifecycle when the effect
 * leaves composition.
 */
package com.yy.myuko.shared.presentation.screen.main.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/** DisposableEffect 的 onDispose 移除 observer。 */
internal class ObserverRemoval(
    private val processLifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() {
        // Without this call, the observer would stay registered on the lifecycle after disposal.
        processLifecycle.removeObserver(observer)
    }
}
