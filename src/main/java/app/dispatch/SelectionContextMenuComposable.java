/*
 * Turns a SelectionManager, a content lambda and a changed int into a Function2. Given a Composer
 * and an Integer, it calls CommonContextMenuAreaKt.g when variant is 0 and ContextMenu_androidKt.b
 * otherwise.
 */
package app.dispatch;

import androidx.compose.foundation.text.CommonContextMenuAreaKt;
import androidx.compose.foundation.text.ContextMenu_androidKt;
import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class SelectionContextMenuComposable implements Function2 {

    public final int variant;
    public final SelectionManager selectionManager;
    public final Function2 content;
    public final int changed;

    public SelectionContextMenuComposable(SelectionManager selectionManager, Function2 content, int changed, int variant) {
        this.variant = variant;
        this.selectionManager = selectionManager;
        this.content = content;
        this.changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // Both branches take the same five arguments in the same order, so variant changes only
        // the target.
        switch (this.variant) {
            case 0:
                return CommonContextMenuAreaKt.g(this.selectionManager, this.content, this.changed, composer, intValue);
            default:
                return ContextMenu_androidKt.b(this.selectionManager, this.content, this.changed, composer, intValue);
        }
    }
}
