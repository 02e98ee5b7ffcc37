/*
 * Forwards an image-available callback to a static handler on the reader type chosen by caseIndex.
 * It passes the stored reader, the wrapped listener and the reader that raised the event.
 */
package app.dispatch;

import androidx.camera.core.SafeCloseImageReaderProxy;
import androidx.camera.core.imagecapture.NoMetadataImageReader;
import androidx.camera.core.impl.ImageReaderProxy;

public final class ImageReaderForwarder implements ImageReaderProxy.OnImageAvailableListener {
    public final int caseIndex;
    public final ImageReaderProxy.OnImageAvailableListener listener;
    /**
     * Typed as ImageReaderProxy but cast to NoMetadataImageReader for index 0 and to
     * SafeCloseImageReaderProxy otherwise. A type mismatch throws ClassCastException on the first
     * callback, not at construction.
     */
    public final ImageReaderProxy proxy;

    public ImageReaderForwarder(ImageReaderProxy imageReaderProxy, ImageReaderProxy.OnImageAvailableListener onImageAvailableListener, int i) {
        this.caseIndex = i;
        this.proxy = imageReaderProxy;
        this.listener = onImageAvailableListener;
    }

    @Override // androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener
    public final void onImageAvailable(ImageReaderProxy imageReaderProxy) {
        switch (this.caseIndex) {
            case 0:
                NoMetadataImageReader.a((NoMetadataImageReader) this.proxy, this.listener, imageReaderProxy);
                return;
            default:
                SafeCloseImageReaderProxy.a((SafeCloseImageReaderProxy) this.proxy, this.listener, imageReaderProxy);
                return;
        }
    }
}
