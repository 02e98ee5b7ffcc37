/*
 * Implements the image reader's availability callback by passing each received proxy straight to a
 * static ImageCapture method, keeping nothing between calls.
 */
package app.dispatch;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.impl.ImageReaderProxy;

// Forwards image-available callbacks to ImageCapture
public final class ImageCaptureListener implements ImageReaderProxy.OnImageAvailableListener {
    @Override public void onImageAvailable(ImageReaderProxy proxy) {
        ImageCapture.b(proxy);
    }
}
