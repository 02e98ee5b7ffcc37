/*
 * Supplies Coil's singleton with its image loader: each newImageLoader call delegates to a helper
 * that builds one for the given context, and the class keeps no state of its own.
 */
package app.dispatch;

import android.content.Context;

import coil3.ImageLoader;
import coil3.SingletonImageLoader;
import coil3.SingletonImageLoaderKt;

/** {@code SingletonImageLoader.Factory} creating the image loader for the given context. */
public final class ImageLoaderFactory implements SingletonImageLoader.Factory {

    @Override
    public ImageLoader newImageLoader(Context context) {
        return SingletonImageLoaderKt.a(context);
    }
}
