/*
 * Binds a three-argument content function to a selector id and, when invoked with one argument,
 * hands both to one of thirteen targets. Ids 0 to 11 treat the argument as a
 * FlowLayoutOverflowState and call a method on one of four overflow companions, three ids each:
 * 0–2 ContextualFlowColumnOverflow, 3–5 ContextualFlowRowOverflow, 6–8 FlowColumnOverflow, 9–11
 * FlowRowOverflow. Any other id treats the argument as a String and passes it with the content
 * function to MainScreenKt.W.
 */
package app.dispatch;

import androidx.compose.foundation.layout.ContextualFlowColumnOverflow;
import androidx.compose.foundation.layout.ContextualFlowRowOverflow;
import androidx.compose.foundation.layout.FlowColumnOverflow;
import androidx.compose.foundation.layout.FlowLayoutOverflowState;
import androidx.compose.foundation.layout.FlowRowOverflow;

import com.yy.myuko.shared.presentation.screen.main.MainScreenKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class OverflowStateDispatcher implements Function1 {
    public final int id;
    /**
     * Passed unchanged as the first argument to every target. This class never invokes it itself.
     */
    public final Function3 content;

    /**
     * The content function comes first and the id last, the reverse of the field declaration
     * order.
     */
    public OverflowStateDispatcher(Function3 content, int id) {
        this.id = id;
        this.content = content;
    }

    @Override
    public final Object invoke(Object arg) {
        int i = this.id;
        // The expected type of arg depends on id. An instance built for 0 to 11 cannot accept a
        // String, and one built for any other id cannot accept an overflow state.
        switch (i) {
            case 0: {
                final Function3 contentFunction = this.content;
                // A wrong argument type for the chosen id fails at this cast with
                // ClassCastException before any companion method runs. A null passes the cast
                // unchanged.
                final FlowLayoutOverflowState overflowState = (FlowLayoutOverflowState) arg;
                return ((ContextualFlowColumnOverflow.Companion) null).a(contentFunction, overflowState);
            }
            case 1: {
                final Function3 contentFunction = this.content;
                final FlowLayoutOverflowState overflowState = (FlowLayoutOverflowState) arg;
                return ((ContextualFlowColumnOverflow.Companion) null).d(contentFunction, overflowState);
            }
            case 2: {
                final Function3 contentFunction = this.content;
                final FlowLayoutOverflowState overflowState = (FlowLayoutOverflowState) arg;
                return ((ContextualFlowColumnOverflow.Companion) null).f(contentFunction, overflowState);
            }
            case 3: {
                final Function3 contentFunction = this.content;
                final FlowLayoutOverflowState overflowState = (FlowLayoutOverflowState) arg;
                // Within each companion group the method letters differ per id. For example, the
                // row group calls b for 3, e for 4 and a for 5.
                return ((ContextualFlowRowOverflow.Companion) null).b(contentFunction, overflowState);
            }
            case 4: {
                final Function3 contentFunction = this.content;
                final FlowLayoutOverflowState overflowState = (FlowLayoutOverflowState) arg;
                return ((ContextualFlowRowOverflow.Companion) null).e(contentFunction, overflowState);
            }
            case 5: {
                final Function3 contentFunction = this.content;
                final FlowLayoutOverflowState overflowState = (FlowLayoutOverflowState) arg;
                return ((ContextualFlowRowOverflow.Companion) null).a(contentFunction, overflowState);
            }
            case 6: {
                final Function3 contentFunction = this.content;
                final FlowLayoutOverflowState overflowState = (FlowLayoutOverflowState) arg;
                return ((FlowColumnOverflow.Companion) null).e(contentFunction, overflowState);
            }
            case 7: {
                final Function3 contentFunction = this.content;
                final FlowLayoutOverflowState overflowState = (FlowLayoutOverflowState) arg;
                return ((FlowColumnOverflow.Companion) null).f(contentFunction, overflowState);
            }
            case 8: {
                final Function3 contentFunction = this.content;
                final FlowLayoutOverflowState overflowState = (FlowLayoutOverflowState) arg;
                return ((FlowColumnOverflow.Companion) null).d(contentFunction, overflowState);
            }
            case 9: {
                final Function3 contentFunction = this.content;
                final FlowLayoutOverflowState overflowState = (FlowLayoutOverflowState) arg;
                return ((FlowRowOverflow.Companion) null).f(contentFunction, overflowState);
            }
            case 10: {
                final Function3 contentFunction = this.content;
                final FlowLayoutOverflowState overflowState = (FlowLayoutOverflowState) arg;
                return ((FlowRowOverflow.Companion) null).a(contentFunction, overflowState);
            }
            case 11: {
                final Function3 contentFunction = this.content;
                final FlowLayoutOverflowState overflowState = (FlowLayoutOverflowState) arg;
                return ((FlowRowOverflow.Companion) null).d(contentFunction, overflowState);
            }
            // Covers id 12 and every id outside 0 to 11, including negatives.
            default: {
                final Function3 contentFunction = this.content;
                // Only this branch expects a String. Passing a FlowLayoutOverflowState here throws
                // ClassCastException.
                final String text = (String) arg;
                return MainScreenKt.W(contentFunction, text);
            }
        }
    }
}
