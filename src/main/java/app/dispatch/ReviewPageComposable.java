/*
 * Holds a ReviewState, a callback and a flags value, and renders one of six ReviewPageKt pieces
 * when called with a Composer and an Integer. All six helpers take the same argument list, so id
 * is the only thing that tells the branches apart. Ids 0 to 4 are explicit, and any other value
 * renders the report sheet header.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ReviewPageComposable implements Function2 {
    public final int id;
    public final ReviewState state;
    public final Function1 callback;
    public final int flags;

    /**
     * The third parameter is stored as flags and the fourth as id. Swapping the two at a call site
     * compiles fine but picks a different branch.
     */
    public ReviewPageComposable(ReviewState reviewState, Function1 function1, int i, int i2) {
        this.id = i2;
        this.state = reviewState;
        this.callback = function1;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // obj must be the Composer and obj2 a non-null Integer. The Integer is unboxed before
        // whichever helper runs.
        switch (this.id) {
            case 0:
                return ReviewPageKt.forwardReviewReportSheet$lambda$73$lambda$72(this.state, this.callback, this.flags, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return ReviewPageKt.invokeReviewMenuSheetState$lambda$5(this.state, this.callback, this.flags, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return ReviewPageKt.forwardReviewMenuSheet$lambda$71$lambda$70(this.state, this.callback, this.flags, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return ReviewPageKt.invokeReviewEditorSheet$lambda$16$lambda$68$lambda$66(this.state, this.callback, this.flags, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                return ReviewPageKt.forwardReviewEditorSheet$lambda$151(this.state, this.callback, this.flags, (Composer) obj, ((Integer) obj2).intValue());
            // Reached for id 5 and for any id outside 0 to 4.
            default:
                return ReviewPageKt.invokeReviewReportSheetHeader$lambda$150(this.state, this.callback, this.flags, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
