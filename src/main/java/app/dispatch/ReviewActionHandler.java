/*
 * Binds a review view model to a one-argument callback. Invoke passes the stored model first to
 * one of three targets chosen by id: two review-action dispatchers in EpisodeScreenKt, or
 * accountDisplayName for any id above 1.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewAction;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewViewModel;

import kotlin.jvm.functions.Function1;

public final class ReviewActionHandler implements Function1 {
    /** Selects which target the call is forwarded to. */
    public final int id;
    public final ReviewViewModel model;

    public ReviewActionHandler(ReviewViewModel model, int id) {
        this.id = id;
        this.model = model;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.id) {
            case 0:
                return EpisodeScreenKt.dispatchReviewAction2(this.model, (ReviewAction) p1);
            case 1:
                return EpisodeScreenKt.dispatchReviewAction(this.model, (ReviewAction) p1);
            default:
                // Unlike the other branches, this one needs a String argument, not a ReviewAction,
                // or the cast throws.
                return ReviewViewModel.accountDisplayName(this.model, (String) p1);
        }
    }
}
