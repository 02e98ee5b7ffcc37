/*
 * Turns a motion-data provider and a pane role into a function of an int. All three go to
 * PaneMotionKt.d when kind is 0 and to PaneMotionKt.h otherwise.
 */
package app.dispatch;

import androidx.compose.material3.adaptive.layout.PaneMotionKt;
import androidx.compose.material3.adaptive.layout.PaneScaffoldMotionDataProvider;
import androidx.compose.material3.adaptive.layout.PaneScaffoldRole;

import kotlin.jvm.functions.Function1;

public final class PaneMotionFunction implements Function1 {
    public final int kind;
    public final PaneScaffoldMotionDataProvider provider;
    public final PaneScaffoldRole role;

    public PaneMotionFunction(PaneScaffoldMotionDataProvider paneScaffoldMotionDataProvider, PaneScaffoldRole paneScaffoldRole, int kind) {
        this.kind = kind;
        this.provider = paneScaffoldMotionDataProvider;
        this.role = paneScaffoldRole;
    }


    @Override
    public final Object invoke(Object obj) {
        int i = kind;
        // Unboxing happens before the switch, so a null or non-Integer argument throws for every
        // kind, not just one branch.
        int intValue = ((Integer) obj).intValue();
        switch (i) {
            case 0:
                return PaneMotionKt.d(provider, role, intValue);
            default:
                return PaneMotionKt.h(provider, role, intValue);
        }
    }
}
