/*
 * Recomposes part of a three-pane scaffold. It passes the captured content lambda, scaffold scope,
 * motion and scaffold value along with the Composer and change mask given at each call. Variant 0
 * calls c, variant 1 calls d, and every other value calls e.
 */
package app.dispatch;

import androidx.compose.material3.adaptive.layout.ThreePaneMotion;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldKt;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldScopeImpl;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldValue;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ThreePaneScaffoldDispatcher implements Function2 {

    public final int variant;
    public final Function3 content;
    public final ThreePaneScaffoldScopeImpl scaffoldScope;
    public final ThreePaneMotion motion;
    public final ThreePaneScaffoldValue value;

    /**
     * All four captured values are stored as given and reused on every call this instance serves.
     */
    public ThreePaneScaffoldDispatcher(
            Function3 content,
            ThreePaneScaffoldScopeImpl scaffoldScope,
            ThreePaneMotion motion,
            ThreePaneScaffoldValue value,
            int variant) {
        this.variant = variant;
        this.content = content;
        this.scaffoldScope = scaffoldScope;
        this.motion = motion;
        this.value = value;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // The Composer and change mask are unpacked before the switch, since all three variants
        // share that shape. A null mask would fail during unboxing before any target runs.
        Composer composer = (Composer) p1;
        int changed = ((Integer) p2).intValue();
        switch (variant) {
            case 0:
                return ThreePaneScaffoldKt.c(content, scaffoldScope, motion, value, composer, changed);
            case 1:
                return ThreePaneScaffoldKt.d(content, scaffoldScope, motion, value, composer, changed);
            default:
                return ThreePaneScaffoldKt.e(content, scaffoldScope, motion, value, composer, changed);
        }
    }
}
