package com.yy.myuko.core.platform

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The platform the app runs on.
 */
sealed interface Platform {
    data object Android : Platform
}

fun currentPlatform(): Platform = Platform.Android

/**
 * The activity this context belongs to, unwrapping ContextWrappers.
 */
fun Context.findActivity(): Activity {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    error("No Activity found for $this")
}
