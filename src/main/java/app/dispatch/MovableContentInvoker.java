/*
 * A three-argument function forwards an argument array, composer and int, together with the
 * captured Function6 content, to one of two MovableContentKt methods.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MovableContentKt;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function6;

public final class MovableContentInvoker implements Function3 {
    public final int variant;
    public final Function6 content;

    public MovableContentInvoker(Function6 content, int variant) {
        this.variant = variant;
        this.content = content;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        int i = this.variant;
        // The first argument must be an Object array, or this cast throws ClassCastException
        // before any branch runs.
        Object[] args = (Object[]) p1;
        Composer composer = (Composer) p2;
        int intValue = ((Integer) p3).intValue();
        // Variant 0 picks the first method. Every other value, including negatives, takes the
        // default branch.
        switch (i) {
            case 0:
                return MovableContentKt.d(this.content, args, composer, intValue);
            default:
                return MovableContentKt.n(this.content, args, composer, intValue);
        }
    }
}
