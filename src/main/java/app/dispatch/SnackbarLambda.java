/*
 * Re-runs a material3 snackbar composable with seven captured arguments, so it can serve as a
 * (Composer, int) content lambda. Both branches pass the captured values in the same order, then
 * the caller's Composer and int. Kind 0 selects SnackbarKt.c and any other kind selects
 * SnackbarKt.b.
 */
package app.dispatch;

import androidx.compose.material3.SnackbarKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;

import kotlin.jvm.functions.Function2;

// Composable lambda that re-invokes a snackbar composable with its captured arguments.
public final class SnackbarLambda implements Function2 {
    public final int kind;
    /**
     * The three Function2 fields are forwarded in declared order; swapping any two would still
     * compile but would hand the target the wrong lambda.
     */
    public final Function2 action;
    public final Function2 lazyGridItemSpan;
    public final Function2 androidArrowKeyConsumedOutsideOfComposition;
    public final TextStyle decoded;
    /**
     * The two long values travel together and, like the function fields, are told apart only by
     * position.
     */
    public final long snapshotMutableState;
    public final long transform;
    public final int LazyLayoutItemContentFactory;

    /**
     * Parameter order matches the target call, except kind, which comes last and is not forwarded.
     */
    public SnackbarLambda(Function2 action, Function2 lazyGridItemSpan, Function2 androidArrowKeyConsumedOutsideOfComposition, TextStyle decoded, long snapshotMutableState, long transform, int LazyLayoutItemContentFactory, int kind) {
        this.kind = kind;
        this.action = action;
        this.lazyGridItemSpan = lazyGridItemSpan;
        this.androidArrowKeyConsumedOutsideOfComposition = androidArrowKeyConsumedOutsideOfComposition;
        this.decoded = decoded;
        this.snapshotMutableState = snapshotMutableState;
        this.transform = transform;
        this.LazyLayoutItemContentFactory = LazyLayoutItemContentFactory;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                Composer composer = (Composer) p1;
                // A null or non-Integer second argument fails here before the snackbar function
                // runs.
                int i1 = ((Integer) p2);
                return SnackbarKt.c(action, lazyGridItemSpan, androidArrowKeyConsumedOutsideOfComposition, decoded, snapshotMutableState, transform, LazyLayoutItemContentFactory, composer, i1);
            }
            default: {
                Composer composer = (Composer) p1;
                int i1 = ((Integer) p2);
                return SnackbarKt.b(action, lazyGridItemSpan, androidArrowKeyConsumedOutsideOfComposition, decoded, snapshotMutableState, transform, LazyLayoutItemContentFactory, composer, i1);
            }
        }
    }
}
