/*
 * Turns one of two boolean checks on a selection handle's OffsetProvider into a Function0, so
 * callers can evaluate it lazily and get a boxed Boolean. kind 0 runs one check and every other
 * kind runs the other. Both read only the captured provider.
 */
package app.dispatch;

import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt;
import androidx.compose.foundation.text.selection.OffsetProvider;

import kotlin.jvm.functions.Function0;

public final class SwitchedOffsetBooleanFunction0 implements Function0 {
    // Selects which selection-handle check invoke() performs.
    public final int kind;

    public final OffsetProvider offsetProvider;

    public SwitchedOffsetBooleanFunction0(OffsetProvider offsetProvider, int kind) {
        this.kind = kind;
        this.offsetProvider = offsetProvider;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        boolean result;
        switch (this.kind) {
            case 0:
                result = AndroidSelectionHandles_androidKt.i(this.offsetProvider);
                return Boolean.valueOf(result);
            default:
                return Boolean.valueOf(AndroidSelectionHandles_androidKt.a(this.offsetProvider));
        }
    }
}
