/*
 * Defers two SkinsImageLoaderFactory build steps behind one Function0. Kind 0 yields the HTTP
 * client, and any other kind yields the skins image loader, each computed from the stored factory
 * when invoke runs.
 */
package app.dispatch;

import com.yy.myuko.business.skins.cache.SkinsImageLoaderFactory;

import kotlin.jvm.functions.Function0;

// Selects one of two factory lambda bodies by kind.
public final class SkinsImageLoaderSupplier implements Function0 {
    public final int kind;
    public final SkinsImageLoaderFactory factory;

    public SkinsImageLoaderSupplier(SkinsImageLoaderFactory factory, int kind) {
        this.kind = kind;
        this.factory = factory;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return SkinsImageLoaderFactory.createHttpClient(factory);
            default: return SkinsImageLoaderFactory.createSkinsImageLoader(factory);
        }
    }
}
