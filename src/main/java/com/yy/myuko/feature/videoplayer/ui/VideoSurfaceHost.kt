package com.yy.myuko.feature.videoplayer.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.garlenex.player.GarlenexSurfaceView
import com.garlenex.player.config.SettingsManager
import com.yy.myuko.feature.videoplayer.diag.SurfaceDiag
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer

/**
 * The direct-output surface laid over [mainView]: it takes the size [mainView] measured for the
 * video (so the scale mode applies to both) and stays hidden until [DirectOutBinding] turns the
 * direct path on.
 */
@SuppressLint("ViewConstructor")
class DirectOutFaceView(context: Context, private val mainView: GarlenexSurfaceView) : SurfaceView(context) {
    init {
        setZOrderMediaOverlay(true)
        visibility = INVISIBLE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = mainView.measuredWidth
        val h = mainView.measuredHeight
        if (w > 0 && h > 0) setMeasuredDimension(w, h) else super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}

/** What a video host keeps in its tag: the main surface, the direct face and their binding. */
data class SurfaceHost(
    val surfaceView: GarlenexSurfaceView,
    val faceView: DirectOutFaceView,
    val directBinding: DirectOutBinding,
)

/** The view a host last bound to the player, so bind_view_* is logged once a view. */
class SurfaceDiagBinding {
    var lastBoundViewId: Int? = null
}

/** Logs the main surface's lifecycle into [SurfaceDiag]. */
class SurfaceDiagHolderCallback(
    private val player: MyukoGarlenexMediampPlayer,
    private val view: SurfaceView,
) : SurfaceHolder.Callback {
    override fun surfaceCreated(holder: SurfaceHolder) {
        SurfaceDiag.log("surface_created", System.identityHashCode(view), player)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        SurfaceDiag.log("surface_changed", System.identityHashCode(view), player, "size=${width}x$height")
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        SurfaceDiag.log("surface_destroyed", System.identityHashCode(view), player)
    }
}

internal fun GarlenexSurfaceView.setOnRenderingReady(listener: () -> Unit) {
    onRenderingReady = listener
}

internal fun GarlenexSurfaceView.setVideoScaleMode(mode: SettingsManager.ScaleMode) {
    videoScaleMode = mode
}
