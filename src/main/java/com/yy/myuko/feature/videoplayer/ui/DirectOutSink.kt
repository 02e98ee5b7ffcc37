package com.yy.myuko.feature.videoplayer.ui

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.PixelCopy
import android.view.Surface
import android.view.SurfaceView
import com.garlenex.player.GarlenexPlayer

/** Where [DirectOutBinding] hands the direct-output surface; [key] names the stream it feeds. */
interface DirectOutSink {
    val key: Any

    /** [listener] learns whether the current stream may use the direct path; null stops it. */
    fun setDirectOutListener(listener: ((Boolean) -> Unit)?)

    fun setDirectVideoSurface(surface: Surface?)
}

/** The sink of one [GarlenexPlayer]: its direct surface and its render-path listener. */
class GarlenexDirectOutSink(private val player: GarlenexPlayer) : DirectOutSink {
    override val key: Any get() = player

    override fun setDirectOutListener(listener: ((Boolean) -> Unit)?) = player.setDirectOutListener(listener)

    override fun setDirectVideoSurface(surface: Surface?) = player.setSurface(surface)
}

/** Frames the decoder released to the surface and frames that reached the screen. */
interface DirectOutFrameCounter {
    fun released(): Long

    fun presented(): Long
}

class GarlenexDirectOutFrameCounter(private val player: GarlenexPlayer) : DirectOutFrameCounter {
    override fun released(): Long = player.framesReleasedToSurface()

    override fun presented(): Long = player.framesPresentedCount()
}

enum class DirectOutProbeResult { HAS_FRAME, NO_FRAME, UNKNOWN }

/** Looks whether a surface holds a frame; answers on the main thread. */
interface DirectOutProbe {
    fun probe(view: SurfaceView, callback: (DirectOutProbeResult) -> Unit)
}

/** Copies a few pixels of the surface: a copy means a frame, "no data" means none yet. */
object PixelCopyDirectOutProbe : DirectOutProbe {
    override fun probe(view: SurfaceView, callback: (DirectOutProbeResult) -> Unit) {
        copySurfacePixels(view, PROBE_SIZE, PROBE_SIZE) { result, bitmap ->
            bitmap?.recycle()
            callback(
                when (result) {
                    PixelCopy.SUCCESS -> DirectOutProbeResult.HAS_FRAME
                    PixelCopy.ERROR_SOURCE_NO_DATA -> DirectOutProbeResult.NO_FRAME
                    else -> DirectOutProbeResult.UNKNOWN
                },
            )
        }
    }

    private const val PROBE_SIZE = 8
}

/**
 * Copies the surface of [view] into a [width] x [height] bitmap and answers on the main thread
 * with the PixelCopy result and the bitmap (null unless the copy succeeded). A surface that is not
 * valid answers ERROR_SOURCE_INVALID at once.
 */
internal fun copySurfacePixels(
    view: SurfaceView,
    width: Int,
    height: Int,
    callback: (result: Int, bitmap: Bitmap?) -> Unit,
) {
    val surface = view.holder.surface
    if (surface == null || !surface.isValid || width <= 0 || height <= 0) {
        callback(PixelCopy.ERROR_SOURCE_INVALID, null)
        return
    }
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    try {
        PixelCopy.request(view, bitmap, { result ->
            if (result == PixelCopy.SUCCESS) {
                callback(result, bitmap)
            } else {
                bitmap.recycle()
                callback(result, null)
            }
        }, Handler(Looper.getMainLooper()))
    } catch (e: IllegalArgumentException) {
        bitmap.recycle()
        callback(PixelCopy.ERROR_SOURCE_INVALID, null)
    }
}
