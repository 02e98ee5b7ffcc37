/*
 * Captures a CoroutineScope, a SheetState and a dismiss callback for two sheet-related lambdas.
 * Kind 0 is called with a Float, unboxes it and passes it with the captured values to a Material3
 * ModalBottomSheetKt function. Any other kind is called with a Function0 and passes it to
 * renderVerticalPanel. Both paths use the same three captured values.
 */
package app.dispatch;

import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.SheetState;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPanelComponentsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class SheetDismissHandler implements Function1 {
    public final int kind;
    public final Function0 onDismiss;
    public final CoroutineScope scope;
    public final SheetState sheetState;

    public SheetDismissHandler(CoroutineScope scope, SheetState sheetState, Function0 onDismiss, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.sheetState = sheetState;
        this.onDismiss = onDismiss;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                float velocity = ((Float) obj).floatValue();
                return ModalBottomSheetKt.h(this.scope, this.sheetState, this.onDismiss, velocity);
            default:
                return VerticalPanelComponentsKt.renderVerticalPanel(this.scope, this.sheetState, this.onDismiss, (Function0) obj);
        }
    }
}
