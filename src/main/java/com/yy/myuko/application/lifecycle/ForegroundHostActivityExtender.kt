/*
 * Feeds ForegroundHostActivity from the Application's activity callbacks: the host activity is
 * published when it is created, started or resumed, and cleared when it is destroyed. Registered
 * in doRunning, unregistered in doStopping.
 */
package com.yy.myuko.application.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.yy.myuko.component.koin.KoinBootContext
import com.yy.myuko.component.koin.KoinLifecycleExtender
import com.yy.myuko.core.system.lifecycle.ForegroundHostActivity

/**
 * The Application is kept between the two calls so that doStopping can unregister from the same
 * object that doRunning registered with.
 */
internal class ForegroundHostActivityExtender : KoinLifecycleExtender {

    /**
     * Set only after a successful registration, so null means nothing is registered; doStopping
     * then does nothing, and calling it a second time is harmless.
     */
    private var application: Application? = null

    /**
     * A single callbacks instance is passed both to register and to unregister, because removal
     * works only with the same object. Paused, stopped and save-state events change nothing in
     * ForegroundHostActivity.
     */
    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = ForegroundHostActivity.onHostActive(activity)
        override fun onActivityStarted(activity: Activity) = ForegroundHostActivity.onHostActive(activity)
        override fun onActivityResumed(activity: Activity) = ForegroundHostActivity.onHostActive(activity)
        override fun onActivityPaused(activity: Activity) = Unit
        override fun onActivityStopped(activity: Activity) = Unit
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        override fun onActivityDestroyed(activity: Activity) = ForegroundHostActivity.onHostDestroyed(activity)
    }

    override fun doRunning(context: KoinBootContext) {
        // The Context comes from Koin's root scope. If none is bound, or its application context
        // is not an Application, the method returns without registering and application stays
        // null.
        val app = context.koin.scopeRegistry.rootScope.getOrNull<Context>()?.applicationContext as? Application ?: return
        app.registerActivityLifecycleCallbacks(callbacks)
        application = app
    }

    override fun doStopping(context: KoinBootContext) {
        application?.unregisterActivityLifecycleCallbacks(callbacks)
        application = null
    }
}
