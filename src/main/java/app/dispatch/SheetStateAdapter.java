/*
 * Function1 that captures a sheet configuration: two skip flags, two threshold suppliers and a
 * value-change callback. Given a SheetValue, it passes all of them together with that value to
 * SheetState.Companion.a and returns the result.
 */
package app.dispatch;

import androidx.compose.material3.SheetState;
import androidx.compose.material3.SheetValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SheetStateAdapter implements Function1 {
    public final Function1 confirmValueChange;
    public final Function0 positionalThreshold;
    public final boolean skipHiddenState;
    public final boolean skipPartiallyExpanded;
    public final Function0 velocityThreshold;

    public SheetStateAdapter(boolean skipPartiallyExpanded, Function0 positionalThreshold, Function0 velocityThreshold, Function1 confirmValueChange, boolean skipHiddenState) {
        this.skipPartiallyExpanded = skipPartiallyExpanded;
        this.positionalThreshold = positionalThreshold;
        this.velocityThreshold = velocityThreshold;
        this.confirmValueChange = confirmValueChange;
        this.skipHiddenState = skipHiddenState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        boolean skipHidden = this.skipHiddenState;
        // The incoming value goes in fourth position, between the velocity supplier and the change
        // callback, and skipHiddenState goes last; this order must match the callee's parameters.
        return ((SheetState.Companion) null).a(this.skipPartiallyExpanded, this.positionalThreshold, this.velocityThreshold, (SheetValue) arg, this.confirmValueChange, skipHidden);
    }
}
