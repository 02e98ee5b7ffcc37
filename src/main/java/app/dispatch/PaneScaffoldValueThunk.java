/*
 * Defers one of four computations over a single ThreePaneScaffoldValue until invoked. Selector 0
 * uses the list-detail pane scaffold helper, 1 the supporting pane scaffold helper, and 2 the
 * value's b helper.
 */
package app.dispatch;

import androidx.compose.material3.adaptive.layout.ListDetailPaneScaffoldKt;
import androidx.compose.material3.adaptive.layout.SupportingPaneScaffoldKt;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldValue;

import kotlin.jvm.functions.Function0;

public final class PaneScaffoldValueThunk implements Function0 {
    public final int selector;
    public final ThreePaneScaffoldValue value;

    public PaneScaffoldValueThunk(ThreePaneScaffoldValue value, int selector) {
        this.selector = selector;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0: return ListDetailPaneScaffoldKt.c(value);
            case 1: return SupportingPaneScaffoldKt.a(value);
            case 2: return ThreePaneScaffoldValue.b(value);
            // Every selector other than 0, 1 and 2, negatives included, lands on this a helper.
            default: return ThreePaneScaffoldValue.a(value);
        }
    }
}
