package app.dispatch;

import androidx.compose.foundation.lazy.LazyListMeasureKt;
import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.ui.layout.Placeable;

import java.util.List;

import kotlin.jvm.functions.Function1;

// Function1 — placement for lazy grid/list measuring; captures two lists and a flag.

/**
 * Selector 0 places through the lazy grid, any other selector through the lazy list.
 */
public final class LazyMeasurePlacement implements Function1<Object, Object> {
    public final int selector;
    public final List first;
    public final List second;
    public final boolean reversed;
    public LazyMeasurePlacement(List first, List second, boolean reversed, int selector) {
        this.first = first; this.second = second;
        this.reversed = reversed; this.selector = selector;
    }

    @Override
    public final Object invoke(Object placementScope) {
        // Both lists and the flag go to either helper in the same order. The placement scope is
        // cast first, so a non-scope argument throws ClassCastException.
        switch (selector) {
            case 0:
                return LazyGridMeasureKt.b(first, second, reversed, (Placeable.PlacementScope) placementScope);
            default:
                return LazyListMeasureKt.d(first, second, reversed, (Placeable.PlacementScope) placementScope);
        }
    }
}
