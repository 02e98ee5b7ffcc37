/*
 * Wraps a TextFieldSelectionManager in a Function0 whose invoke() runs one of eight static helpers
 * chosen by kind and returns that helper's result. Kinds 0 to 4 use TextFieldSelectionManagerKt.
 * Kinds 5 and 6, plus 7 and every other value, use TextFieldSelectionManager_androidKt.
 */
package app.dispatch;

import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.foundation.text.selection.TextFieldSelectionManagerKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt;

import kotlin.jvm.functions.Function0;

public final class SelectionManagerSupplier implements Function0 {

    // Selects which selection action invoke() runs.
    public final int kind;

    public final TextFieldSelectionManager manager;

    /**
     * The manager is held by reference, and each invoke() calls the helper again; nothing is
     * cached between calls.
     */
    public SelectionManagerSupplier(TextFieldSelectionManager manager, int kind) {
        this.kind = kind;
        this.manager = manager;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return TextFieldSelectionManagerKt.f(this.manager);
            case 1:
                return TextFieldSelectionManagerKt.a(this.manager);
            case 2:
                return TextFieldSelectionManagerKt.e(this.manager);
            case 3:
                return TextFieldSelectionManagerKt.d(this.manager);
            case 4:
                return TextFieldSelectionManagerKt.b(this.manager);
            case 5:
                return TextFieldSelectionManager_androidKt.h(this.manager);
            case 6:
                return TextFieldSelectionManager_androidKt.e(this.manager);
            default:
                // The default catches kind 7 and every unlisted kind, including negatives.
                return TextFieldSelectionManager_androidKt.b(this.manager);
        }
    }
}
