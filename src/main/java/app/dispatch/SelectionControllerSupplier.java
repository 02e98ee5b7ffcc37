/*
 * Wraps a SelectionController as a no-argument function that calls SelectionController.a for id 0,
 * c for id 1 and b for any other id. The stored controller is the only argument passed.
 */
package app.dispatch;

import androidx.compose.foundation.text.modifiers.SelectionController;

import kotlin.jvm.functions.Function0;

public final class SelectionControllerSupplier implements Function0 {
    public final int id;
    public final SelectionController controller;

    public SelectionControllerSupplier(SelectionController selectionController, int i) {
        this.id = i;
        this.controller = selectionController;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return SelectionController.a(this.controller);
            case 1:
                return SelectionController.c(this.controller);
            default:
                return SelectionController.b(this.controller);
        }
    }
}
