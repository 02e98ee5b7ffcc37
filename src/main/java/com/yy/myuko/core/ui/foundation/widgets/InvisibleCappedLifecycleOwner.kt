package com.yy.myuko.core.ui.foundation.widgets

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * Lifecycle owner for a subtree: follows the host's state but never above a cap, so animated
 * images inside pause (cap CREATED) while the subtree is invisible.
 */
class InvisibleCappedLifecycleOwner : LifecycleOwner {
    private val registry = LifecycleRegistry.createUnsafe(this)
    private var closed = false

    override val lifecycle: Lifecycle get() = registry

    /** Moves to the lower of [hostState] and [cap]. */
    fun follow(hostState: Lifecycle.State, cap: Lifecycle.State) {
        if (closed) return
        val target = if (hostState < cap) hostState else cap
        // A registry that has been initialized cannot go back to INITIALIZED.
        registry.currentState = if (target == Lifecycle.State.INITIALIZED && registry.currentState != Lifecycle.State.INITIALIZED) {
            Lifecycle.State.CREATED
        } else {
            target
        }
    }

    /** Destroys the subtree lifecycle; later [follow] calls are ignored. */
    fun close() {
        if (closed) return
        closed = true
        if (registry.currentState != Lifecycle.State.INITIALIZED) {
            registry.currentState = Lifecycle.State.DESTROYED
        }
    }
}
