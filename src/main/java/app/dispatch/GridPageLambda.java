/*
 * Replays one of two composable calls with identical parameter shapes: a subject object, the
 * captured changed bits, a Modifier, two spacing floats, a second object, a Function1 and two more
 * ints. invoke switches on kind and forwards all captured fields, plus the Composer and the
 * unboxed Integer, in the same positions for both targets.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import com.yy.myuko.shared.domain.review.model.ReviewRating;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.widget.film.FilmGridKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/** Recompose lambda for the film grid and the review rating; {@code kind} selects the target. */
public final class GridPageLambda implements Function2 {
    public final Function1 function;
    public final Object first;
    public final float horizontalSpacing;
    public final int changed;
    public final float verticalSpacing;
    public final Object second;
    public final int countA;
    public final Modifier modifier;
    public final int kind;
    public final int countB;

    public GridPageLambda(Object first, int changed, Modifier modifier, float horizontalSpacing, float verticalSpacing, Object second, Function1 function, int countA, int countB, int kind) {
        this.kind = kind;
        this.first = first;
        this.changed = changed;
        this.modifier = modifier;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.second = second;
        this.function = function;
        this.countA = countA;
        this.countB = countB;
    }

    @Override
    public final Object invoke(Object composer, Object changedArg) {
        // Kind 0 expects a List and a Function3 in first and second. Every other kind, negative
        // ones included, goes to the review rating and expects a ReviewRating and a Color;
        // otherwise the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                return FilmGridKt.renderFilmGrid((List) this.first, this.changed, this.modifier, this.horizontalSpacing, this.verticalSpacing, (Function3) this.second, this.function, this.countA, this.countB, (Composer) composer, ((Integer) changedArg).intValue());
            default:
                return ReviewPageKt.renderReviewRating((ReviewRating) this.first, this.changed, this.modifier, this.horizontalSpacing, this.verticalSpacing, (Color) this.second, this.function, this.countA, this.countB, (Composer) composer, ((Integer) changedArg).intValue());
        }
    }
}
