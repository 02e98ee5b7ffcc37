/*
 * Serves two unrelated lambdas through one class. One is a review state update built from an
 * overview, a page, a spec and a list. The other is a text bubble draw built from a painter and
 * three text layouts. Each constructor fixes the kind and stores its values in untyped fields, and
 * invoke casts them back according to the kind.
 */
package app.dispatch;

import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.text.TextLayoutResult;

import com.yy.myuko.feature.textbubble.TextBubbleKt;
import com.yy.myuko.shared.domain.review.model.VideoReviewOverview;
import com.yy.myuko.shared.domain.review.model.VideoReviewPage;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewStateMachineSpec;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** Lambdas for review state updates and text bubble drawing. */
public final class ReviewOrBubbleFunction implements Function1 {
    public final int kind;
    public final long value;
    /**
     * Typed Object because the two constructors store different types here. The kind set alongside
     * them is what makes the casts in invoke succeed.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ReviewOrBubbleFunction(
        final long value,
        final VideoReviewOverview first,
        final VideoReviewPage second,
        final ReviewStateMachineSpec third,
        final List fourth
    ) {
        this.kind = 0;
        this.value = value;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public ReviewOrBubbleFunction(
        final Painter first,
        final long value,
        final TextLayoutResult second,
        final TextLayoutResult third,
        final TextLayoutResult fourth
    ) {
        this.kind = 1;
        this.first = first;
        this.value = value;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * The parameter named value hides the long field, so the captured long is read as this.value
     * and the call argument as value.
     */
    @Override
    public final Object invoke(final Object value) {
        switch (kind) {
            case 0: {
                final VideoReviewOverview first = (VideoReviewOverview) this.first;
                final VideoReviewPage second = (VideoReviewPage) this.second;
                final ReviewStateMachineSpec third = (ReviewStateMachineSpec) this.third;
                final List fourth = (List) this.fourth;
                // Kind 0 expects a ReviewState argument and returns the result of
                // ReviewStateMachineSpec.N, with the long passed first.
                final ReviewState state = (ReviewState) value;
                return ReviewStateMachineSpec.N(this.value, first, second, third, fourth, state);
            }
            default: {
                final Painter first = (Painter) this.first;
                final TextLayoutResult second = (TextLayoutResult) this.second;
                final TextLayoutResult third = (TextLayoutResult) this.third;
                final TextLayoutResult fourth = (TextLayoutResult) this.fourth;
                // Any kind other than 0 expects a DrawScope argument. Here the long sits between
                // the painter and the three layouts.
                final DrawScope scope = (DrawScope) value;
                return TextBubbleKt.d(first, this.value, second, third, fourth, scope);
            }
        }
    }
}
