/*
 * Holds the arguments of an image fallback call so that it can run later as a two-argument lambda.
 * The constructor captures the scope, loader, scaling, placeholder flag, shimmer policy, sizes and
 * two integer flags. invoke then adds the Composer and Integer it receives and forwards everything
 * to the function kind picks, so both targets get identical captured values.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.unit.IntSize;

import coil3.ImageLoader;
import coil3.size.SizeResolver;

import com.yy.myuko.core.ui.foundation.widgets.AsyncImageKt;
import com.yy.myuko.core.ui.foundation.widgets.ImageShimmerPolicy;

import kotlin.jvm.functions.Function2;

// kind 0: recomposeFallbackCoverOrPlaceholder, kind 1: recomposeFallbackCoverOrPlaceholderAgain
public final class AsyncImageContent implements Function2 {
    public final int kind;
    public final BoxScope scope;
    public final ImageLoader loader;
    public final ContentScale contentScale;
    public final boolean showPlaceholder;
    public final ImageShimmerPolicy shimmerPolicy;
    public final IntSize size;
    public final SizeResolver sizeResolver;
    /**
     * Forwarded untouched, together with changed1, ahead of the Composer; this class never reads
     * them.
     */
    public final int changed;
    public final int changed1;

    public AsyncImageContent(BoxScope s, ImageLoader l, ContentScale cs, boolean sp, ImageShimmerPolicy smp, IntSize sz, SizeResolver sr, int chg, int chg1, int kind) {
        this.kind = kind;
        this.scope = s;
        this.loader = l;
        this.contentScale = cs;
        this.showPlaceholder = sp;
        this.shimmerPolicy = smp;
        this.size = sz;
        this.sizeResolver = sr;
        this.changed = chg;
        this.changed1 = chg1;
    }
    @Override public Object invoke(Object a, Object b) {
        switch (kind) {
            case 0: return AsyncImageKt.recomposeFallbackCoverOrPlaceholder(scope, loader, contentScale, showPlaceholder, shimmerPolicy, size, sizeResolver, changed, changed1, (Composer) a, (Integer) b);
            // Any kind other than 0, not just 1, lands here. A first argument that is not a
            // Composer, or a second that is not an Integer, throws ClassCastException before the
            // call.
            default: return AsyncImageKt.recomposeFallbackCoverOrPlaceholderAgain(scope, loader, contentScale, showPlaceholder, shimmerPolicy, size, sizeResolver, changed, changed1, (Composer) a, (Integer) b);
        }
    }
}
