package com.yy.myuko.feature.advertising.preload

import java.util.concurrent.atomic.AtomicBoolean

/**
 * One built ad state; [release] destroys it at most once.
 */
internal class PooledAdResources(
    val state: PreloadableAdState,
) {
    private val released = AtomicBoolean(false)

    fun release() {
        // Only the first of any racing callers destroys the state.
        if (released.compareAndSet(false, true)) {
            state.forceDestroy()
        }
    }
}
