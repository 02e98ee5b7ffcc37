/*
 * Binds a review callback and one VideoReview into a no-argument function, so a click handler can
 * later forward that review through one of five ReviewPageKt helpers chosen by kind. Both values
 * are fixed at construction and passed unchanged on every invoke.
 */
package app.dispatch;

import com.yy.myuko.shared.domain.review.model.VideoReview;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ReviewPageAction implements Function0 {
    // Selects which review action invoke() forwards.
    public final int kind;
    /**
     * Holds the Function1 callback, not a Runnable, and is passed as the first argument to each
     * helper.
     */
    public final Function1 runnable;
    public final VideoReview start;

    public ReviewPageAction(Function1 function1, VideoReview videoReview, int i) {
        this.kind = i;
        this.runnable = function1;
        this.start = videoReview;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Function1 function1 = this.runnable;
        VideoReview videoReview = this.start;
        // Cases 0 to 3 are listed explicitly. Kind 4 and any other value go to
        // callReviewMenuReview.
        switch (this.kind) {
            case 0:
                return ReviewPageKt.forwardMyReviewContentAction(function1, videoReview);
            case 1:
                return ReviewPageKt.invokeMyReviewContentAction(function1, videoReview);
            case 2:
                return ReviewPageKt.forwardMenuSheetReview(function1, videoReview);
            case 3:
                return ReviewPageKt.forwardMenuSheetDelete(function1, videoReview);
            default:
                return ReviewPageKt.callReviewMenuReview(function1, videoReview);
        }
    }
}
