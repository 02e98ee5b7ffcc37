/*
 * Captures a text field selection state, an enabled flag, a content lambda and an int, and replays
 * them as a composable lambda taking a Composer and an Integer. Index 0 calls
 * CommonContextMenuAreaKt.d, and any other index calls ContextMenu_androidKt.a.
 */
package app.dispatch;

import androidx.compose.foundation.text.CommonContextMenuAreaKt;
import androidx.compose.foundation.text.ContextMenu_androidKt;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class ContextMenuContent2 implements Function2 {
    public final int caseIndex;
    public final Function2 content;
    public final boolean enabled;
    public final int flags;
    public final TextFieldSelectionState selectionState;

    /**
     * The flags int comes before the case index in the constructor. Both targets receive flags in
     * the fourth position, right after content.
     */
    public ContextMenuContent2(TextFieldSelectionState textFieldSelectionState, boolean z, Function2 function2, int i, int i2) {
        this.caseIndex = i2;
        this.selectionState = textFieldSelectionState;
        this.enabled = z;
        this.content = function2;
        this.flags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.caseIndex) {
            case 0:
                // The second invoke argument is unboxed inline. A null value throws
                // NullPointerException, in this branch and the default alike.
                return CommonContextMenuAreaKt.d(this.selectionState, this.enabled, this.content, this.flags, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return ContextMenu_androidKt.a(this.selectionState, this.enabled, this.content, this.flags, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
