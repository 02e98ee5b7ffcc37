package com.yy.myuko.core.system.features

import android.app.Activity
import android.content.Context
import android.provider.Settings
import com.yy.myuko.core.platform.findActivity

/** Screen brightness of the app's window as a fraction in 0..1. */
interface BrightnessManager {
    var brightness: Float
}

private class WindowBrightnessManager(private val activity: Activity) : BrightnessManager {
    override var brightness: Float
        get() {
            val own = activity.window.attributes.screenBrightness
            if (own >= 0f) return own
            // The window follows the system: read the system setting (0..255).
            val system = runCatching {
                Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
            }.getOrDefault(128)
            return (system / 255f).coerceIn(0f, 1f)
        }
        set(value) {
            val attributes = activity.window.attributes
            attributes.screenBrightness = value.coerceIn(0f, 1f)
            activity.window.attributes = attributes
        }
}

/** The brightness of this context's activity window; null when the context has no activity. */
val Context.brightnessManager: BrightnessManager?
    get() = runCatching { findActivity() }.getOrNull()?.let { WindowBrightnessManager(it) }

@JvmName("brightnessManagerOf")
fun getBrightnessManager(context: Context): BrightnessManager? = context.brightnessManager

