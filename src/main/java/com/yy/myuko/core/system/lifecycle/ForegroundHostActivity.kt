/*
 * The app's host activity (an AppHostActivity) while it is resumed or started, else the last one
 * that is still alive; null once it is destroyed. Fed by the application's activity callbacks
 * (ForegroundHostActivityExtender).
 */
package com.yy.myuko.core.system.lifecycle

import android.app.Activity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

object ForegroundHostActivity {

    private val state = MutableStateFlow<Activity?>(null)

    val current: StateFlow<Activity?> = state.asStateFlow()

    fun onHostActive(activity: Activity) {
        if (activity is AppHostActivity) state.value = activity
    }

    fun onHostDestroyed(activity: Activity) {
        state.compareAndSet(activity, null)
    }
}
