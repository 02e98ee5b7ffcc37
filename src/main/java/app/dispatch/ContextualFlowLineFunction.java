/*
 * Adapts a Compose Function4 so that the stored delegate and the four call arguments go to one of
 * two ContextualFlowLayoutKt helpers, picked by kind. The first and fourth arguments are unboxed
 * from Integer, the second is cast to FlowLineInfo and the third to Composer.
 */
package app.dispatch;

import androidx.compose.foundation.layout.ContextualFlowLayoutKt;
import androidx.compose.foundation.layout.FlowLineInfo;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function4;

public final class ContextualFlowLineFunction implements Function4 {
    public final Function4 delegate;
    // Selects which call invoke() forwards to.
    public final int kind;

    public ContextualFlowLineFunction(Function4 delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        // Kind 0 selects c; every other value selects b.
        switch (this.kind) {
            case 0:
                // A null p1 or p4 throws NullPointerException on unboxing, and an argument of the
                // wrong type throws ClassCastException.
                return ContextualFlowLayoutKt.c(this.delegate, ((Integer) p1).intValue(), (FlowLineInfo) p2, (Composer) p3, ((Integer) p4).intValue());
            default:
                return ContextualFlowLayoutKt.b(this.delegate, ((Integer) p1).intValue(), (FlowLineInfo) p2, (Composer) p3, ((Integer) p4).intValue());
        }
    }
}
