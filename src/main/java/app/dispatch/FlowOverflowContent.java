/*
 * Adapts a flow layout overflow state and a content lambda into a two-argument function that is
 * called with a Composer and an Int. The kind chosen at construction selects one of twelve
 * companion helpers, and each helper gets the same captured state and content plus the two call
 * arguments. Kinds 0 to 2 go to ContextualFlowColumnOverflow, 3 to 5 to ContextualFlowRowOverflow,
 * 6 to 8 to FlowColumnOverflow, and 9, 10 and every other value to FlowRowOverflow.
 */
package app.dispatch;

import androidx.compose.foundation.layout.ContextualFlowColumnOverflow;
import androidx.compose.foundation.layout.ContextualFlowRowOverflow;
import androidx.compose.foundation.layout.FlowColumnOverflow;
import androidx.compose.foundation.layout.FlowLayoutOverflowState;
import androidx.compose.foundation.layout.FlowRowOverflow;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class FlowOverflowContent implements Function2 {
    /**
     * The layout's overflow state, passed to whichever helper kind selects. Only the reference is
     * stored here.
     */
    public final FlowLayoutOverflowState state;
    /**
     * The content lambda the helper may compose. It is forwarded together with the state.
     */
    public final Function3 content;
    /**
     * Decides which overflow type and which of its helpers run. Only 0 to 10 are named; every
     * other value uses the last FlowRowOverflow helper.
     */
    public final int kind;

    public FlowOverflowContent(FlowLayoutOverflowState state, Function3 content, int kind) {
        this.kind = kind;
        this.state = state;
        this.content = content;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The Composer cast and the Int unboxing happen before the switch, so a wrong argument
        // type or a null Int fails the same way whatever the kind.
        int kind = this.kind;
        Composer composer = (Composer) p1;
        int intValue = ((Integer) p2).intValue();
        switch (kind) {
            case 0:
                return ((ContextualFlowColumnOverflow.Companion) null).e(this.state, this.content, composer, intValue);
            case 1:
                return ((ContextualFlowColumnOverflow.Companion) null).c(this.state, this.content, composer, intValue);
            case 2:
                return ((ContextualFlowColumnOverflow.Companion) null).b(this.state, this.content, composer, intValue);
            case 3:
                return ((ContextualFlowRowOverflow.Companion) null).f(this.state, this.content, composer, intValue);
            case 4:
                return ((ContextualFlowRowOverflow.Companion) null).c(this.state, this.content, composer, intValue);
            case 5:
                return ((ContextualFlowRowOverflow.Companion) null).d(this.state, this.content, composer, intValue);
            case 6:
                return ((FlowColumnOverflow.Companion) null).b(this.state, this.content, composer, intValue);
            case 7:
                return ((FlowColumnOverflow.Companion) null).a(this.state, this.content, composer, intValue);
            case 8:
                return ((FlowColumnOverflow.Companion) null).c(this.state, this.content, composer, intValue);
            case 9:
                return ((FlowRowOverflow.Companion) null).e(this.state, this.content, composer, intValue);
            case 10:
                return ((FlowRowOverflow.Companion) null).c(this.state, this.content, composer, intValue);
            // Kind 11 and every value outside 0 to 10 reach this branch.
            default:
                return ((FlowRowOverflow.Companion) null).b(this.state, this.content, composer, intValue);
        }
    }
}
