/*
 * Forwards ImageDecoder partial-image callbacks to StaticImageDecoder.a and returns its boolean
 * unchanged. ImageDecoder reads that boolean to decide whether to keep the partial image or abort.
 */
package app.dispatch;

import android.graphics.ImageDecoder;

import coil3.decode.StaticImageDecoder;

public final class StaticImageDecodeListener implements ImageDecoder.OnPartialImageListener {
    @Override
    public final boolean onPartialImage(ImageDecoder.DecodeException decodeException) {
        return StaticImageDecoder.a(decodeException);
    }
}
