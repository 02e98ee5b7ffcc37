/*
 * Wraps one of two one-argument callbacks, and the constructor used decides which. The LodeEdge
 * constructor always sets kind 0 and the range constructor always sets kind 1, so the type held in
 * target always matches the branch that casts it. Index and progress are fixed at construction;
 * only the argument to invoke changes from call to call.
 */
package app.dispatch;

import androidx.compose.foundation.ProgressSemanticsKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import com.yy.myuko.core.ui.foundation.widgets.EdgeState;
import com.yy.myuko.core.ui.foundation.widgets.LodeEdge;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.ClosedFloatingPointRange;

public final class EdgeProgressFunction implements Function1 {

    public final float progress;

    /**
     * Holds a LodeEdge for kind 0 or a ClosedFloatingPointRange for kind 1.
     */
    public final Object target;

    public final int index;

    public final int kind;

    public EdgeProgressFunction(LodeEdge target, int i, float f) {
        this.kind = 0;
        this.target = target;
        this.index = i;
        this.progress = f;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                // The argument must be a non-null Float here. It is unboxed and passed last, after
                // the edge, the index and the progress.
                return ((EdgeState.Companion) null).restoreEdgeState(((LodeEdge) this.target), this.index, this.progress, ((Float) obj).floatValue());
            }
            default: {
                int index = this.index;
                ClosedFloatingPointRange range = (ClosedFloatingPointRange) this.target;
                float f = this.progress;
                SemanticsPropertyReceiver semanticsPropertyReceiver = (SemanticsPropertyReceiver) obj;
                return ProgressSemanticsKt.a(f, range, index, semanticsPropertyReceiver);
            }
        }
    }

    public EdgeProgressFunction(float f, ClosedFloatingPointRange closedFloatingPointRange, int i) {
        this.kind = 1;
        this.progress = f;
        this.target = closedFloatingPointRange;
        this.index = i;
    }
}
