/*
 * A Function1 bound to one SelectionManager that forwards its single argument to one of nine
 * static SelectionManager or SelectionContainerKt functions chosen by kind. kind also fixes the
 * argument type: DisposableEffectScope for 0; Long for 1, 2 and the default; LayoutCoordinates for
 * 3 and 6; FocusState for 4; Boolean for 5; Selection for 7. Each branch returns the target's
 * result unchanged.
 */
package app.dispatch;

import androidx.compose.foundation.text.selection.Selection;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.layout.LayoutCoordinates;

import kotlin.jvm.functions.Function1;

public final class SelectionManagerRouter implements Function1 {
    public final int kind;
    public final SelectionManager manager;

    public SelectionManagerRouter(SelectionManager selectionManager, int i) {
        this.kind = i;
        this.manager = selectionManager;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0:
                return SelectionContainerKt.a(this.manager, (DisposableEffectScope) p1);
            case 1: {
                SelectionManager manager = this.manager;
                // The Long is unboxed before the call, so a null p1 throws NullPointerException.
                return SelectionManager.e(manager, ((Long) p1).longValue());
            }
            case 2: {
                SelectionManager manager = this.manager;
                return SelectionManager.h(manager, ((Long) p1).longValue());
            }
            case 3:
                return SelectionManager.g(this.manager, (LayoutCoordinates) p1);
            case 4:
                return SelectionManager.n(this.manager, (FocusState) p1);
            case 5:
                // Boolean unboxing applies here too: p1 must be a non-null Boolean.
                return SelectionManager.o(this.manager, ((Boolean) p1).booleanValue());
            case 6:
                return SelectionManager.f(this.manager, (LayoutCoordinates) p1);
            case 7:
                return SelectionManager.m(this.manager, (Selection) p1);
            // Kinds 8 and above, and negative kinds, share this Long branch, so a non-Long
            // argument fails at the cast.
            default: {
                SelectionManager manager = this.manager;
                return SelectionManager.d(manager, ((Long) p1).longValue());
            }
        }
    }
}
