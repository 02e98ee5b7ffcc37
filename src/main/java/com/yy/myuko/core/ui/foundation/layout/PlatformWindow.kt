package com.yy.myuko.core.ui.foundation.layout

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.yy.myuko.core.system.window.PlatformWindow

/** The host activity's window; the host provides it around its content. */
val LocalPlatformWindow: ProvidableCompositionLocal<PlatformWindow> =
    staticCompositionLocalOf { error("No PlatformWindow provided") }

/**
 * The orientation the app uses outside full screen: free on large screens (shorter side of at
 * least 600dp), portrait elsewhere.
 */
fun applyDefaultOrientation(activity: Activity) {
    val configuration = activity.resources.configuration
    val large = DefaultOrientationPolicyKt.isLargeScreenDevice(
        configuration.screenWidthDp.toFloat(),
        configuration.screenHeightDp.toFloat(),
    )
    activity.requestedOrientation =
        if (large) ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
}

fun isLargeScreenDevice(widthDp: Float, heightDp: Float): Boolean =
    DefaultOrientationPolicyKt.isLargeScreenDevice(widthDp, heightDp)

fun shouldReapplyDefaultOrientation(isGlobalLockActive: Boolean, hasOrientationOverride: Boolean): Boolean =
    DefaultOrientationPolicyKt.shouldReapplyDefaultOrientation(isGlobalLockActive, hasOrientationOverride)

/** Shows or hides the system bars of [window]. */
fun Context.setSystemBarVisible(window: PlatformWindow, visible: Boolean) {
    window.setSystemBarsVisible(visible)
}

@JvmName("setSystemBarVisibleOf")
fun setSystemBarVisible(context: Context, window: PlatformWindow, visible: Boolean) =
    context.setSystemBarVisible(window, visible)

/** Requests full screen (sensor landscape) for [window], or leaves it. */
fun Context.setRequestFullScreen(window: PlatformWindow, fullScreen: Boolean) {
    window.setFullScreen(fullScreen)
}

@JvmName("setRequestFullScreenOf")
fun setRequestFullScreen(context: Context, window: PlatformWindow, fullScreen: Boolean) =
    context.setRequestFullScreen(window, fullScreen)
