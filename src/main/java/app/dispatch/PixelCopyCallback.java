/*
 * Receives the PixelCopy completion code and hands it, together with the captured bitmap and
 * callback, to one of two static handlers.
 */
package app.dispatch;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import com.yy.myuko.feature.videoplayer.ui.PixelCopyDirectOutProbe;
import com.yy.myuko.feature.videoplayer.ui.PixelCopyFaceFrameCapture;

import kotlin.jvm.functions.Function1;

/** PixelCopy listener that forwards the result to a probe or to face frame capture. */
public final class PixelCopyCallback implements PixelCopy.OnPixelCopyFinishedListener {
    public final int kind;
    public final Bitmap bitmap;
    public final Function1 callback;

    /**
     * The constructors differ only in argument order, and that order alone sets the kind. Bitmap
     * first routes to PixelCopyDirectOutProbe and callback first routes to
     * PixelCopyFaceFrameCapture, so swapping the arguments at a call site changes the handler.
     */
    public PixelCopyCallback(final Bitmap bitmap, final Function1 callback) {
        this.kind = 0;
        this.bitmap = bitmap;
        this.callback = callback;
    }

    public PixelCopyCallback(final Function1 callback, final Bitmap bitmap) {
        this.kind = 1;
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public final void onPixelCopyFinished(final int result) {
        switch (kind) {
            case 0: PixelCopyDirectOutProbe.a(bitmap, callback, result); break;
            default: PixelCopyFaceFrameCapture.a(bitmap, callback, result); break;
        }
    }
}
