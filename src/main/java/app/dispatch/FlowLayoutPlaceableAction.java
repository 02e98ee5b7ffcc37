/*
 * Wraps a Placeable callback for flow layout overflow handling. It captures the overflow state and
 * line measure policy, so each incoming Placeable is passed together with them to a
 * FlowLayoutOverflowState function. Kind 0 routes to b and any other kind routes to a.
 */
package app.dispatch;

import androidx.compose.foundation.layout.FlowLineMeasurePolicy;
import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

// Placeable lambda over the overflow state and measure policy; kind picks the function.
public final class FlowLayoutPlaceableAction implements Function1 {
    public final int kind;
    public final androidx.compose.foundation.layout.FlowLayoutOverflowState overflowState;
    public final FlowLineMeasurePolicy policy;

    public FlowLayoutPlaceableAction(androidx.compose.foundation.layout.FlowLayoutOverflowState overflowState, FlowLineMeasurePolicy policy, int kind) {
        this.kind = kind;
        this.overflowState = overflowState;
        this.policy = policy;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0: {
                FlowLineMeasurePolicy policy = this.policy;
                // A non-Placeable argument throws a ClassCastException before the target runs; the
                // target receives overflowState, policy and the Placeable in that order.
                Placeable placeable = (Placeable) p1;
                return androidx.compose.foundation.layout.FlowLayoutOverflowState.b(overflowState, policy, placeable);
            }
            default: {
                FlowLineMeasurePolicy policy = this.policy;
                Placeable placeable = (Placeable) p1;
                return androidx.compose.foundation.layout.FlowLayoutOverflowState.a(overflowState, policy, placeable);
            }
        }
    }
}
