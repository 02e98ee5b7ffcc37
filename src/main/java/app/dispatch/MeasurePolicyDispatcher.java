/*
 * Placement block for two measure policies; it is built during measurement and run later with a
 * PlacementScope. The constructor chosen sets the mode and fixes the argument types: arrays with a
 * ColumnMeasurePolicy for mode 0, and ArrayLists with a SegmentedButtonContentMeasurePolicy for
 * mode 1. The untyped fields let one class hold either set, and invoke casts them back to match
 * the mode.
 */
package app.dispatch;

import androidx.compose.foundation.layout.ColumnMeasurePolicy;
import androidx.compose.material3.SegmentedButtonContentMeasurePolicy;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

// Placement block of a measure policy; the constructor used picks the mode.
public final class MeasurePolicyDispatcher implements Function1 {
    /**
     * A Placeable[] in mode 0 and an ArrayList in mode 1. The sizes field follows the same split,
     * with int[] and ArrayList.
     */
    public final Object placeables;
    public final Object policy;
    public final int index;
    public final int size;
    public final MeasureScope scope;
    public final Object sizes;
    public final int mode;

    /**
     * The mode 1 constructor takes scope second and size last, unlike the mode 0 constructor, so
     * keep the order when calling it.
     */
    public MeasurePolicyDispatcher(ArrayList placeables, MeasureScope scope, SegmentedButtonContentMeasurePolicy policy, int index, ArrayList sizes, int size) {
        this.mode = 1;
        this.placeables = placeables;
        this.scope = scope;
        this.policy = policy;
        this.index = index;
        this.sizes = sizes;
        this.size = size;
    }

    /**
     * The mode 0 constructor takes index before size and scope after them.
     */
    public MeasurePolicyDispatcher(Placeable[] placeables, ColumnMeasurePolicy policy, int index, int size, MeasureScope scope, int[] sizes) {
        this.mode = 0;
        this.placeables = placeables;
        this.policy = policy;
        this.index = index;
        this.size = size;
        this.scope = scope;
        this.sizes = sizes;
    }

    @Override
    public Object invoke(Object p1) {
        // Each branch casts the fields back to the types its constructor stored, so a field set by
        // one constructor is never read with the other mode's types.
        switch (mode) {
            case 0:
                return androidx.compose.foundation.layout.ColumnMeasurePolicy.b((Placeable[]) placeables, (androidx.compose.foundation.layout.ColumnMeasurePolicy) policy, index, size, scope, (int[]) sizes, (Placeable.PlacementScope) p1);
            default:
                // The argument order differs from the column helper: scope follows the placeables
                // and size comes last.
                return androidx.compose.material3.SegmentedButtonContentMeasurePolicy.a((java.util.ArrayList) placeables, scope, (androidx.compose.material3.SegmentedButtonContentMeasurePolicy) policy, index, (java.util.ArrayList) sizes, size, (Placeable.PlacementScope) p1);
        }
    }
}
