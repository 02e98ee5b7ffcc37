/*
 * Renders one entry of a review's menu as a composable, pairing a captured callback and
 * VideoReview with the Composer and change mask passed to invoke. The variant set by the caller
 * chooses between the call-review items, the edit entry and the report entry.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.domain.review.model.VideoReview;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MenuItemContentLambda implements Function2 {
    /** Selects the target that the captured values are passed to. */
    public final int variant;
    public final Function1 callback;
    public final VideoReview review;

    public MenuItemContentLambda(Function1 callback, VideoReview review, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.review = review;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // Holds whichever result the chosen branch produced, despite its name. Variant 0 goes to
        // callReviewMenuItems, 1 to edit, and any other value to report.
        Object callReviewMenuItems;
        switch (this.variant) {
            case 0:
                callReviewMenuItems = ReviewPageKt.callReviewMenuItems(this.callback, this.review, composer, changed);
                break;
            case 1:
                callReviewMenuItems = ReviewPageKt.forwardMenuSheetEdit(this.callback, this.review, composer, changed);
                break;
            default:
                callReviewMenuItems = ReviewPageKt.forwardMenuSheetReport(this.callback, this.review, composer, changed);
                break;
        }
        return callReviewMenuItems;
    }
}
