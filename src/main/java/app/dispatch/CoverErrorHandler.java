/*
 * Binds a LandscapeCoverChain to an image-load error callback. When invoked with an
 * AsyncImagePainter error state, it passes the chain and the error either to the Me page film-card
 * handler (variant 0) or to the video thumbnail handler (any other variant), and returns whatever
 * that handler returns.
 */
package app.dispatch;

import coil3.compose.AsyncImagePainter;

import com.yy.myuko.shared.presentation.screen.main.me.MePageKt;
import com.yy.myuko.shared.presentation.widget.LandscapeCoverChain;
import com.yy.myuko.shared.presentation.widget.VideoThumbnailKt;

import kotlin.jvm.functions.Function1;

/**
 * Function1 wrapper for cover image error handling callbacks.
 */
public final class CoverErrorHandler implements Function1 {
    public final int variant;
    public final LandscapeCoverChain chain;

    public CoverErrorHandler(LandscapeCoverChain chain, int variant) {
        this.variant = variant;
        this.chain = chain;
    }

    @Override
    public final Object invoke(Object p1) {
        if (variant == 0) {
            return MePageKt.horizontalFilmCardError(chain, (AsyncImagePainter.State.Error) p1);
        }
        return VideoThumbnailKt.handleLoadError(chain, (AsyncImagePainter.State.Error) p1);
    }
}
