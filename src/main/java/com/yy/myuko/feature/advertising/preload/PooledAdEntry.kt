package com.yy.myuko.feature.advertising.preload

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * One pool slot's item: the request it was built for, its host activity (weakly) and, once the
 * build is done, its resources. A release before the build ends releases them as they arrive.
 */
internal class PooledAdEntry<R>(
    val request: R,
    activity: Activity,
) {
    val boundActivity: WeakReference<Activity> = WeakReference(activity)
    private var resources: PooledAdResources? = null
    private var released = false

    val state: PreloadableAdState?
        @Synchronized get() = resources?.state

    fun install(resources: PooledAdResources) {
        val releaseNow = synchronized(this) {
            if (!released) this.resources = resources
            released
        }
        if (releaseNow) resources.release()
    }

    /** The build failed: free what it made, then run [afterResourcesOwned]. */
    fun failBuild(
        error: Throwable,
        resources: PooledAdResources?,
        afterResourcesOwned: (() -> Unit)?,
    ) {
        synchronized(this) { released = true }
        try {
            resources?.release()
        } catch (releaseError: Throwable) {
            error.addCleanupFailure(releaseError)
        }
        afterResourcesOwned?.invoke()
    }

    fun releaseAndAwait() {
        val owned = synchronized(this) {
            released = true
            resources.also { resources = null }
        }
        owned?.release()
    }
}

/** An item taken out of the pool for one show. */
internal data class LentAd<R>(
    val request: R,
    val state: PreloadableAdState,
    val boundActivity: WeakReference<Activity>,
    val replenishNow: Boolean,
)

/** Keeps a later failure with the first one. */
internal fun Throwable.addCleanupFailure(error: Throwable) {
    if (error !== this) addSuppressed(error)
}
