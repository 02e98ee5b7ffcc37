/*
 * Captures a selection state and changed flags. On each composer call it forwards them, plus the
 * composer and int from the runtime, to one of two BasicTextFieldKt functions picked by classId.
 */
package app.dispatch;

import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class TextFieldSelectionComposable implements Function2 {
    // Selects which text field part is recomposed.
    public final int classId;
    /**
     * Passed through unchanged with the captured state; the runtime's own int arrives separately
     * as the second invoke argument.
     */
    public final int changedFlags;
    public final TextFieldSelectionState selectionState;

    public TextFieldSelectionComposable(TextFieldSelectionState selectionState, int changedFlags, int classId) {
        this.classId = classId;
        this.selectionState = selectionState;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.classId) {
            // classId 0 selects one target and every other value the other; a null second argument
            // throws NullPointerException at the unboxing.
            case 0: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                return BasicTextFieldKt.d(this.selectionState, this.changedFlags, composer, intValue);
            }
            default: {
                Composer composer = (Composer) p1;
                int intValue = ((Integer) p2).intValue();
                return BasicTextFieldKt.c(this.selectionState, this.changedFlags, composer, intValue);
            }
        }
    }
}
