package com.yy.myuko.shared.presentation.ad

/**
 * Holds the host activity's orientation while a full-screen ad shows, so the host does not rotate
 * under it. [lock] returns the unlock function, which restores the previous orientation.
 */
interface AdHostOrientationLock {
    fun lock(): () -> Unit

    companion object {
        /** Touches nothing: the unlock does nothing either. */
        val Noop: AdHostOrientationLock = NoopAdHostOrientationLock()
    }
}
