/*
 * Adapts captured screen arguments to the two-argument (Composer, Int) shape Compose uses for
 * composable lambdas. The constructor stores a CastState, a flag, two callbacks and two int
 * values. invoke unboxes the call-time Integer and passes the captured values first, then the
 * Composer and the flag. The target is castStateContent when variant is 0 and castStateLayout for
 * any other value. No field changes after construction, so one instance can be invoked repeatedly
 * with the same captures.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.cast.CastState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Generated from Compose composable lambdas
 * Passes the captured cast state, flag, callbacks and change flags
 * to one of two CastScreen composables.
 *
 * Captured state:
 *   CastState       (slot 0)
 *   boolean         (slot 1)
 *   Function0       (slot 2)
 *   Function1       (slot 3)
 *   int             (slot 4)
 *   int             (slot 5)
 */
public final class CastScreenLambda implements Function2 {

    public final int variant;

    public final CastState state;

    public final boolean enabled;

    public final Function0 onBack;

    public final Function1 onSelect;

    public final int changed;

    public final int changed1;


    @Override
    public final Object invoke(Object p0, Object p1) {
        // Only 0 is matched explicitly; every other variant, negatives included, takes the layout
        // branch.
        switch (this.variant) {
            case 0 -> {
                Composer composer = (Composer) p0;
                // p1 must be a non-null Integer: intValue throws NullPointerException on null, and
                // the cast throws ClassCastException for any other type.
                int sourceChanged = ((Integer) p1).intValue();
                return CastScreenKt.castStateContent(
                    state,
                    enabled,
                    onBack,
                    onSelect,
                    changed,
                    changed1,
                    composer,
                    sourceChanged
                );
            }
            default -> {
                Composer composer = (Composer) p0;
                int sourceChanged = ((Integer) p1).intValue();
                return CastScreenKt.castStateLayout(
                    state,
                    enabled,
                    onBack,
                    onSelect,
                    changed,
                    changed1,
                    composer,
                    sourceChanged
                );
            }
        }
    }

    public CastScreenLambda(CastState state, boolean enabled, Function0 onBack, Function1 onSelect, int changed, int changed1, int variant) {
        this.variant = variant;
        this.state = state;
        this.enabled = enabled;
        this.onBack = onBack;
        this.onSelect = onSelect;
        this.changed = changed;
        this.changed1 = changed1;
    }
}
