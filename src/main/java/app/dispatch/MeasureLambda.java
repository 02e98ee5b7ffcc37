/*
 * Captures a state holder, two lists and a flag, then passes them to the grid or list placement
 * helper once a Placeable.PlacementScope arrives as the single argument. Kind 0 goes to the grid
 * helper and every other value to the list helper. Both helpers receive the same five values in
 * the same order.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListMeasureKt;
import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.Placeable;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** Placement callback for lazy grids and lazy lists; {@code kind} selects which one. */
public final class MeasureLambda implements Function1 {

    public final int kind;

    public final MutableState state;

    public final List items;

    public final List otherItems;

    public final boolean flag;

    public MeasureLambda(MutableState state, List items, List otherItems, boolean flag, int kind) {
        this.kind = kind;
        this.state = state;
        this.items = items;
        this.otherItems = otherItems;
        this.flag = flag;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return LazyGridMeasureKt.a(this.state, this.items, this.otherItems, this.flag, (Placeable.PlacementScope) obj);
            default:
                return LazyListMeasureKt.c(this.state, this.items, this.otherItems, this.flag, (Placeable.PlacementScope) obj);
        }
    }
}
