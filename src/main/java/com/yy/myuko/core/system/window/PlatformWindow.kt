package com.yy.myuko.core.system.window

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.util.Consumer
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.yy.myuko.core.ui.foundation.layout.applyDefaultOrientation
import java.lang.ref.WeakReference

/** Orientation of the device's window. */
enum class DeviceOrientation {
    PORTRAIT,
    LANDSCAPE,
}

/**
 * The host activity's window: its orientation (observable from composition), system bars,
 * full-screen (landscape) request and picture-in-picture.
 */
@Stable
class PlatformWindow(activity: Activity) {
    private val activityRef = WeakReference(activity)

    /** The host activity, or null once it has been collected. */
    val activity: Activity? get() = activityRef.get()

    var deviceOrientation: DeviceOrientation by mutableStateOf(orientationOf(activity.resources.configuration))
        private set

    /** Updates [deviceOrientation] from a new configuration. */
    fun onConfigurationChanged(configuration: Configuration) {
        deviceOrientation = orientationOf(configuration)
    }

    /** Shows or hides the status and navigation bars; hidden bars come back transiently on swipe. */
    fun setSystemBarsVisible(visible: Boolean) {
        val activity = activity ?: return
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        if (visible) {
            controller.show(WindowInsetsCompat.Type.systemBars())
        } else {
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    /** Full screen requests sensor landscape; leaving it restores the default orientation. */
    fun setFullScreen(fullScreen: Boolean) {
        val activity = activity ?: return
        if (fullScreen) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            applyDefaultOrientation(activity)
        }
    }

    /** Leaves full screen: bars visible again and the default orientation restored. */
    suspend fun exitFullscreen(context: Context) {
        setSystemBarsVisible(true)
        setFullScreen(false)
    }

    /** Enters picture-in-picture where the system supports it; returns whether it did. */
    fun enterPictureInPicture(context: Context): Boolean {
        val activity = activity ?: return false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false
        return runCatching { activity.enterPictureInPictureMode(PictureInPictureParams.Builder().build()) }
            .getOrDefault(false)
    }

    private companion object {
        fun orientationOf(configuration: Configuration): DeviceOrientation =
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                DeviceOrientation.LANDSCAPE
            } else {
                DeviceOrientation.PORTRAIT
            }
    }
}

/** Attaches [window] to [activity]'s configuration changes; returns the detach action. */
fun attachPlatformWindow(activity: ComponentActivity, window: PlatformWindow): () -> Unit {
    val listener = Consumer<Configuration> { window.onConfigurationChanged(it) }
    activity.addOnConfigurationChangedListener(listener)
    return { activity.removeOnConfigurationChangedListener(listener) }
}

/** The platform window of [activity], kept for the activity's composition. */
@Composable
fun rememberPlatformWindow(activity: ComponentActivity): PlatformWindow {
    val window = remember(activity) { PlatformWindow(activity) }
    DisposableEffect(activity, window) {
        val detach = attachPlatformWindow(activity, window)
        onDispose { detach() }
    }
    return window
}
