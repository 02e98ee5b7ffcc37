package com.yy.myuko.feature.videoplayer.ui

import android.graphics.Bitmap
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap

/** The last frame of the old surface, drawn at the old face's bounds while a switch runs. */
class SwitchCover(
    val bitmap: Bitmap,
    val left: Int,
    val top: Int,
    val width: Int,
    val height: Int,
) {
    val image: ImageBitmap = bitmap.asImageBitmap()
}

/** Grabs the frame a surface shows; answers null when there is none. */
interface FaceFrameCapture {
    fun capture(view: SurfaceView, callback: (Bitmap?) -> Unit)
}

/** Tells whether a surface shows its first frame yet. */
interface FaceFrameProbe {
    fun probe(view: SurfaceView, callback: (Boolean) -> Unit)
}

object PixelCopyFaceFrameCapture : FaceFrameCapture {
    override fun capture(view: SurfaceView, callback: (Bitmap?) -> Unit) {
        copySurfacePixels(view, view.width, view.height) { _, bitmap -> callback(bitmap) }
    }
}

object PixelCopyFaceFrameProbe : FaceFrameProbe {
    override fun probe(view: SurfaceView, callback: (Boolean) -> Unit) {
        copySurfacePixels(view, 1, 1) { result, bitmap ->
            bitmap?.recycle()
            callback(result == PixelCopy.SUCCESS)
        }
    }
}

/**
 * The surface that shows the picture in a video host: the topmost visible, laid-out SurfaceView
 * child (the direct-output face while it is on, else the main surface); null when there is none.
 */
fun ViewGroup.findFaceSurfaceViewOrNull(): SurfaceView? {
    for (i in childCount - 1 downTo 0) {
        val child = getChildAt(i)
        if (child is SurfaceView && child.visibility == View.VISIBLE && child.width > 0 && child.height > 0) {
            return child
        }
    }
    return null
}
