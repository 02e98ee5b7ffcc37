/*
 * Turns a PipAspectRatio into the Android Rational for picture-in-picture, and builds an
 * AndroidPipController from a context and the active-player flow.
 */
package com.yy.myuko.feature.videoplayer.ui.pip

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Rational
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Rect
import androidx.core.app.PictureInPictureModeChangedInfo
import androidx.core.util.Consumer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import org.tallator.mediamp.MediampPlayer
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

fun createPipController(context: Context, activePlayer: StateFlow<MediampPlayer?>): PipController {
    return AndroidPipController(context, activePlayer)
}

internal fun PipAspectRatio.toAndroidRational(): Rational {
    return Rational(toAndroidPipRatioNumerator(), 1_000)
}

// Keeps the ratio within 1:2.39 .. 2.39:1 and expresses it as a numerator over 1000.
internal fun PipAspectRatio.toAndroidPipRatioNumerator(): Int {
    val clampedValue =
        value.coerceIn(0.41841003f, 2.39f)
    // Rounding can fall below the clamp: 0.41841003 becomes 418, which the second clamp raises to
    // 419. A value of 3.0 clamps to 2.39, giving 2390/1000.
    return (clampedValue * 1_000).roundToInt()
        .coerceIn(ceil(418.41003f).toInt(), floor(2390f).toInt())
}

/**
 * Picture-in-picture on Android for the activity that [context] belongs to. The PIP flag follows the
 * activity's PIP callbacks; closing the PIP window (the activity stops while in PIP) pauses the
 * active player and emits a close request.
 */
class AndroidPipController(
    context: Context,
    private val activePlayer: StateFlow<MediampPlayer?>,
) : PipController {
    private val activity: Activity? = context.findActivity()
    private val pipMode = MutableStateFlow(
        Build.VERSION.SDK_INT >= 24 && activity?.isInPictureInPictureMode == true,
    )
    private val closes = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    override val isInPipMode: StateFlow<Boolean> = pipMode
    override val closeRequests: SharedFlow<Unit> = closes

    private val pipModeListener = Consumer<PictureInPictureModeChangedInfo> { info ->
        pipMode.value = info.isInPictureInPictureMode
    }

    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_STOP && pipMode.value) {
            activePlayer.value?.pause()
            closes.tryEmit(Unit)
        }
    }

    init {
        (activity as? ComponentActivity)?.let {
            it.addOnPictureInPictureModeChangedListener(pipModeListener)
            it.lifecycle.addObserver(lifecycleObserver)
        }
    }

    override fun isPipSupported(): Boolean =
        Build.VERSION.SDK_INT >= 26 &&
            activity != null &&
            activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

    override fun enterPip(bounds: Rect, aspectRatio: PipAspectRatio): Boolean {
        if (!isPipSupported() || Build.VERSION.SDK_INT < 26) return false
        val params = PictureInPictureParams.Builder()
            .setAspectRatio(aspectRatio.toAndroidRational())
            .setSourceRectHint(
                android.graphics.Rect(
                    bounds.left.toInt(),
                    bounds.top.toInt(),
                    bounds.right.toInt(),
                    bounds.bottom.toInt(),
                ),
            )
            .build()
        return runCatching { activity!!.enterPictureInPictureMode(params) }.getOrDefault(false)
    }

    override fun exitPip() {
        val host = activity ?: return
        if (!pipMode.value) return
        // There is no call that leaves PIP; bringing the task's activity to the front restores it.
        host.startActivity(
            Intent(host, host.javaClass)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
        )
    }

    override fun setAutoEnterEnabled(enabled: Boolean, aspectRatio: PipAspectRatio?) {
        if (!isPipSupported() || Build.VERSION.SDK_INT < 31) return
        val builder = PictureInPictureParams.Builder().setAutoEnterEnabled(enabled)
        aspectRatio?.let { builder.setAspectRatio(it.toAndroidRational()) }
        runCatching { activity!!.setPictureInPictureParams(builder.build()) }
    }

    override fun release() {
        (activity as? ComponentActivity)?.let {
            it.removeOnPictureInPictureModeChangedListener(pipModeListener)
            it.lifecycle.removeObserver(lifecycleObserver)
        }
    }
}

private fun Context.findActivity(): Activity? {
    var current: Context? = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}
