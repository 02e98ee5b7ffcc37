/*
 * Adapts a drag amount into a call on DraggablePanelKt. invoke unboxes the Float argument and
 * passes it, together with the captured coroutine scope, panel state, visibility flag and drag-end
 * callback, to onDragDelta for variant 0 or to onDragStopped for any other variant. All captured
 * values are fixed at construction, so one instance always targets the same panel state.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DraggablePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DraggablePanelState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class DraggablePanelDragHandler implements Function1 {
    public final int variant;
    public final CoroutineScope $scope;
    public final DraggablePanelState $state;
    public final boolean $visible;
    public final Function0 $onDragEnd;

    public DraggablePanelDragHandler(CoroutineScope scope, DraggablePanelState state, boolean visible, Function0 onDragEnd, int variant) {
        this.variant = variant;
        this.$scope = scope;
        this.$state = state;
        this.$visible = visible;
        this.$onDragEnd = onDragEnd;
    }

    @Override
    public final Object invoke(Object p1) {
        int variant = this.variant;
        CoroutineScope scope = this.$scope;
        DraggablePanelState state = this.$state;
        boolean visible = this.$visible;
        Function0 onDragEnd = this.$onDragEnd;
        // The argument must be a non-null Float. Another type fails here with a
        // ClassCastException, and null with a NullPointerException, before either handler runs.
        float amount = ((Float) p1).floatValue();
        switch (variant) {
            case 0:
                return DraggablePanelKt.onDragDelta(scope, state, visible, onDragEnd, amount);
            // Every variant other than 0 is treated as a drag stop.
            default:
                return DraggablePanelKt.onDragStopped(scope, state, visible, onDragEnd, amount);
        }
    }
}
