/*
 * Captures two lists and, given a Placeable.PlacementScope, passes them to OverflowMeasurePolicy.a
 * for variant 0 or to OverflowMeasurePolicy.b otherwise.
 */
package app.dispatch;

import androidx.compose.material3.OverflowMeasurePolicy;
import androidx.compose.ui.layout.Placeable;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class OverflowPlacement implements Function1 {

    public final int variant;
    public final ArrayList toPlace;
    public final List yOffset;

    /**
     * Both lists are stored by reference rather than copied, so changes made to them after
     * construction are seen when invoke runs.
     */
    public OverflowPlacement(ArrayList toPlace, ArrayList yOffset, int variant) {
        this.variant = variant;
        this.toPlace = toPlace;
        this.yOffset = yOffset;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                return OverflowMeasurePolicy.a(this.toPlace, this.yOffset, (Placeable.PlacementScope) obj);
            default:
                return OverflowMeasurePolicy.b(this.toPlace, this.yOffset, (Placeable.PlacementScope) obj);
        }
    }

}
