package com.yy.myuko.feature.advertising

import java.lang.ref.WeakReference

/** Called when the host activity resumes. */
fun interface ActivityResumedListener {
    fun onResumed(activity: android.app.Activity)
}

/** Called when the host activity is destroyed. */
fun interface ActivityDestroyedListener {
    fun onDestroyed(activity: android.app.Activity)
}

/**
 * Remembers the app's host activity (weakly). A resumed activity of the same kind as the bound host
 * ([keyOf]) takes its place, e.g. after a recreation; each method answers whether the host changed
 * or was the activity concerned.
 */
internal class HostActivityTracker<A : Any>(
    private val keyOf: (A) -> String,
) {
    private var host: WeakReference<A>? = null
    private var hostKey: String? = null

    val current: A?
        @Synchronized get() = host?.get()

    /** Binds [activity] as host; true when it was not the host already. */
    @Synchronized
    fun bindHost(activity: A): Boolean {
        if (host?.get() === activity) return false
        host = WeakReference(activity)
        hostKey = keyOf(activity)
        return true
    }

    /** True when the resumed [activity] is (now) the host. */
    @Synchronized
    fun onActivityResumed(activity: A): Boolean {
        if (host?.get() === activity) return true
        if (hostKey == null || hostKey != keyOf(activity)) return false
        host = WeakReference(activity)
        return true
    }

    /** True when the destroyed [activity] was the host; the host is then forgotten. */
    @Synchronized
    fun onActivityDestroyed(activity: A): Boolean {
        if (host?.get() !== activity) return false
        host = null
        return true
    }
}
