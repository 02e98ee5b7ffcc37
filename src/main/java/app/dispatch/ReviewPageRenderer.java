/*
 * Adapts a ReviewState and a callback to a three-argument lambda taking a LazyItemScope, a
 * Composer and an int, the shape of lazy-list item content. Kind 0 forwards to
 * forwardReviewPageItem, kind 1 to forwardReviewPageSort, and any other kind to
 * invokeReviewLoadingState, all with the same argument order.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class ReviewPageRenderer implements Function3 {
    public final int kind;
    public final ReviewState state;
    public final Function1 callback;

    public ReviewPageRenderer(final ReviewState state, final Function1 callback, final int kind) {
        this.kind = kind;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final Object invoke(final Object o, final Object o2, final Object o3) {
        final int kind = this.kind;
        final LazyItemScope lazyItemScope = (LazyItemScope)o;
        final Composer composer = (Composer)o2;
        // Unboxing o3 throws NullPointerException when it is null, before any branch runs.
        final int n = (int)o3;
        switch (kind) {
            default: {
                return ReviewPageKt.invokeReviewLoadingState(this.state, this.callback, lazyItemScope, composer, n);
            }
            case 1: {
                return ReviewPageKt.forwardReviewPageSort(this.state, this.callback, lazyItemScope, composer, n);
            }
            case 0: {
                return ReviewPageKt.forwardReviewPageItem(this.state, this.callback, lazyItemScope, composer, n);
            }
        }
    }
}
