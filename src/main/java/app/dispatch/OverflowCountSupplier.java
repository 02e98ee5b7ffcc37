/*
 * Defers reading one of two integer counts from a flow column overflow scope until a Compose
 * caller invokes it. Kind 0 and every other kind each call a different static accessor on the
 * impl, and the result is boxed as an Integer.
 */
package app.dispatch;

import androidx.compose.foundation.layout.FlowColumnOverflowScopeImpl;

import kotlin.jvm.functions.Function0;

public final class OverflowCountSupplier implements Function0 {

    // Selects which count invoke() returns.
    public final int kind;

    public final FlowColumnOverflowScopeImpl impl;

    /**
     * Each invoke() calls the accessor again, so nothing is cached between calls.
     */
    public OverflowCountSupplier(FlowColumnOverflowScopeImpl impl, int kind) {
        this.kind = kind;
        this.impl = impl;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Integer.valueOf(FlowColumnOverflowScopeImpl.b(this.impl));
            default:
                return Integer.valueOf(FlowColumnOverflowScopeImpl.a(this.impl));
        }
    }
}
