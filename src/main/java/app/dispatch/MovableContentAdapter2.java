/*
 * Wraps a MovableContent as a four-argument function. The first two arguments pass through
 * untouched, the third is cast to Composer and the fourth is unboxed. All of them go, with the
 * captured content, to MovableContentKt.m for variant 0 or to MovableContentKt.e otherwise.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MovableContent;
import androidx.compose.runtime.MovableContentKt;

import kotlin.jvm.functions.Function4;

public final class MovableContentAdapter2 implements Function4 {
    // Selects which movable content helper is invoked.
    public final int variant;
    public final MovableContent movableContent;

    public MovableContentAdapter2(MovableContent movableContent, int variant) {
        this.variant = variant;
        this.movableContent = movableContent;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        int variant = this.variant;
        MovableContent movableContent = this.movableContent;
        // Unboxing p4 happens before the switch, so a null fourth argument fails whatever the
        // variant.
        int intValue = ((Integer) p4).intValue();
        switch (variant) {
            case 0:
                return MovableContentKt.m(movableContent, p1, p2, (Composer) p3, intValue);
            default:
                return MovableContentKt.e(movableContent, p1, p2, (Composer) p3, intValue);
        }
    }
}
