/*
 * Captures a selection manager, its registrar and inner content for one of two text-selection
 * container bodies, exposed as a (Composer, Int) lambda. The two constructors differ only in
 * parameter order, and that order is what fixes kind to 0 or 1.
 */
package app.dispatch;

import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class SelectionContainerContent implements Function2 {
    // Selects which selection container body invoke forwards to.
    public final int kind;
    public final Function2 content;
    public final SelectionRegistrarImpl registrarImpl;
    public final SelectionManager selectionManager;

    /**
     * Kind 0; the argument order here is manager, registrar, content.
     */
    public SelectionContainerContent(SelectionManager selectionManager, SelectionRegistrarImpl registrarImpl, Function2 content) {
        this.kind = 0;
        this.selectionManager = selectionManager;
        this.registrarImpl = registrarImpl;
        this.content = content;
    }

    /**
     * Kind 1; here the registrar comes first and the manager last, but the stored fields and the
     * call order in invoke are the same as for kind 0.
     */
    public SelectionContainerContent(SelectionRegistrarImpl registrarImpl, Function2 content, SelectionManager selectionManager) {
        this.kind = 1;
        this.registrarImpl = registrarImpl;
        this.content = content;
        this.selectionManager = selectionManager;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) changed).intValue();
        // Both branches pass manager, registrar, content, composer and mask in one order. Only the
        // target differs: k for kind 0, d otherwise.
        switch (kind) {
            case 0:
                return SelectionContainerKt.k(this.selectionManager, this.registrarImpl, this.content, composer, intValue);
            default:
                return SelectionContainerKt.d(this.selectionManager, this.registrarImpl, this.content, composer, intValue);
        }
    }
}
