/*
 * Close listener holding two image proxies captured at construction. When the watched proxy
 * closes, it passes both stored proxies and the closing one to ImageProcessingUtil helper b for
 * mode 0 or helper a for any other mode. The listener retains both proxies until it is dropped.
 */
package app.dispatch;

import androidx.camera.core.ForwardingImageProxy;
import androidx.camera.core.ImageProcessingUtil;
import androidx.camera.core.ImageProxy;

/** Close listener forwarding to image processing helpers; {@code mode} selects the helper. */
public final class ImageProxyCloseListener implements ForwardingImageProxy.OnImageCloseListener {
    public final int mode;
    public final ImageProxy first;
    public final ImageProxy second;

    public ImageProxyCloseListener(ImageProxy first, ImageProxy second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onImageClose(ImageProxy proxy) {
        // Only 0 is matched; every other mode calls helper a with the same three arguments.
        switch (mode) {
            case 0: ImageProcessingUtil.b(first, second, proxy); return;
            default: ImageProcessingUtil.a(first, second, proxy); return;
        }
    }
}
