package com.yy.myuko.feature.advertising.preload

/**
 * An ad state the preload pool can hold: it loads on [preloadLoad], is lent out
 * ([detachFromPool]) and may come back ([reattachToPool], through the return handler).
 */
interface PreloadableAdState {
    fun preloadLoad()

    fun isReady(): Boolean

    fun isLoadInFlight(): Boolean = false

    fun updateOptions(options: Map<String, Any?>)

    fun detachFromPool()

    fun reattachToPool() {}

    /** The pool's hook that takes a lent state back on destroy; true when it did. */
    fun setPoolReturnHandler(handler: ((PreloadableAdState) -> Boolean)?) {}

    /** Called (on the main thread) when a pooled load fails. */
    fun setPooledLoadFailureListener(listener: (() -> Unit)?) {}

    fun destroy()

    fun forceDestroy()
}
