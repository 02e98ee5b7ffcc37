/*
 * Maps an int to another int through one of two PaneExpansionState static methods, each given the
 * stored index and state together with the incoming value. Case 0 reaches a and any other case
 * reaches c. The input must be a non-null Integer because it is unboxed, and the result is boxed
 * again to meet the Function1 contract.
 */
package app.dispatch;

import androidx.compose.material3.adaptive.layout.PaneExpansionState;

import kotlin.jvm.functions.Function1;

public final class PaneExpansionDispatcher implements Function1 {
    // Selects which call invoke() forwards to.
    public final int caseIndex;
    public final int indexArg;
    public final PaneExpansionState stateArg;

    public PaneExpansionDispatcher(int indexArg, PaneExpansionState paneExpansionState, int caseIndex) {
        this.caseIndex = caseIndex;
        this.indexArg = indexArg;
        this.stateArg = paneExpansionState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                return Integer.valueOf(PaneExpansionState.a(this.indexArg, this.stateArg, ((Integer) obj).intValue()));
            default:
                return Integer.valueOf(PaneExpansionState.c(this.indexArg, this.stateArg, ((Integer) obj).intValue()));
        }
    }
}
