/*
 * Tracks the app's host activity through process-wide lifecycle callbacks and passes resume and
 * destroy events on to registered listeners. register attaches the callbacks to one Application at
 * a time and binds the given activity, and any AppHostActivity created later is bound
 * automatically. Listeners fire only when the tracker's bind, resume or destroy call returns true,
 * so the tracker's result gates every dispatch.
 */
package com.yy.myuko.feature.advertising

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.yy.myuko.core.system.lifecycle.AppHostActivity
import java.util.concurrent.CopyOnWriteArraySet

internal object ActivityHolder {
    private val hostActivityTracker =
        HostActivityTracker<Activity> { it.javaClass.name }

    /**
     * These callbacks read the listener sets declared further down. That works because the
     * callbacks only run after register, when the object is fully initialized.
     */
    private val callbacks: Application.ActivityLifecycleCallbacks =
        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(
                activity: Activity,
                savedInstanceState: Bundle?,
            ) {
                if (activity is AppHostActivity) bindHostActivity(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                if (hostActivityTracker.onActivityDestroyed(activity)) {
                    destroyListeners.forEach { it.onDestroyed(activity) }
                }
            }

            override fun onActivityResumed(activity: Activity) {
                if (hostActivityTracker.onActivityResumed(activity)) {
                    resumedListeners.forEach { it.onResumed(activity) }
                }
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStarted(activity: Activity) {
                // 为全屏广告安装安全区处理。
                FullscreenAdSafeArea.install(activity)
            }

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(
                activity: Activity,
                outState: Bundle,
            ) {}
        }

    /**
     * The Application the callbacks are currently registered with. It is read and written only
     * under the lock in ensureCallbacksRegistered.
     */
    private var callbacksApplication: Application? = null

    // CopyOnWriteArraySet: listeners may be added while dispatching without ConcurrentModificationException.
    private val resumedListeners = CopyOnWriteArraySet<ActivityResumedListener>()
    private val destroyListeners = CopyOnWriteArraySet<ActivityDestroyedListener>()

    fun addDestroyListener(listener: ActivityDestroyedListener) {
        destroyListeners.add(listener)
    }

    fun addResumedListener(listener: ActivityResumedListener) {
        resumedListeners.add(listener)
    }

    val current: Activity?
        get() = hostActivityTracker.current

    /**
     * When bindHost returns true, resumed listeners are notified at once, the same way a tracked
     * resume event would notify them.
     */
    fun bindHostActivity(activity: Activity) {
        if (hostActivityTracker.bindHost(activity)) {
            resumedListeners.forEach { it.onResumed(activity) }
        }
    }

    fun register(
        application: Application,
        activity: Activity?,
    ) {
        ensureCallbacksRegistered(application)
        activity?.let(::bindHostActivity)
    }

    private fun ensureCallbacksRegistered(application: Application) {
        synchronized(this) {
            // Registering again with the same Application does nothing. A different Application
            // first has the callbacks removed from the old one, so events are not delivered twice.
            if (callbacksApplication === application) return
            callbacksApplication?.unregisterActivityLifecycleCallbacks(callbacks)
            application.registerActivityLifecycleCallbacks(callbacks)
            callbacksApplication = application
        }
    }
}
