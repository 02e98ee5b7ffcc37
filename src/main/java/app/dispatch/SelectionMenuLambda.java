/*
 * Binds a SelectionManager to a two-argument callback. Variant 0 takes a Boolean and Long pair;
 * any other variant takes a text context menu builder scope and a Context.
 */
package app.dispatch;

import android.content.Context;

import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope;
import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.foundation.text.selection.SelectionManager_androidKt;

import kotlin.jvm.functions.Function2;

public final class SelectionMenuLambda implements Function2 {
    /** Selects the target that the captured manager is passed to. */
    public final int variant;
    public final SelectionManager manager;

    public SelectionMenuLambda(SelectionManager selectionManager, int variant) {
        this.variant = variant;
        this.manager = selectionManager;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.variant) {
            case 0:
                // Both arguments are unboxed, so a null first or second argument throws
                // NullPointerException.
                return SelectionManager.k(this.manager, ((Boolean) first).booleanValue(), ((Long) second).longValue());
            default:
                // The order is swapped here: the builder scope arrives first and the Context
                // second, but the Context is passed before the scope.
                return SelectionManager_androidKt.c(this.manager, (Context) second, (TextContextMenuBuilderScope) first);
        }
    }
}
