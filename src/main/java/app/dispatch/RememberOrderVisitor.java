/*
 * Implements the slot-table callback for visiting slots in remember order. Each visited slot,
 * together with the stored RememberManager, is forwarded to one of four helpers chosen by kind,
 * and the boolean the helper returns goes straight back to the walk.
 */
package app.dispatch;

import androidx.compose.runtime.composer.RememberManager;
import androidx.compose.runtime.composer.linkbuffer.SlotTableEditor;
import androidx.compose.runtime.composer.linkbuffer.SlotTableEditorKt;
import androidx.compose.runtime.composer.linkbuffer.SlotTableKt;
import androidx.compose.runtime.composer.linkbuffer.changelist.Operation;

public final class RememberOrderVisitor implements SlotTableEditor.VisitSlotsInRememberOrderCallback {
    public final int kind;
    public final RememberManager manager;

    public RememberOrderVisitor(RememberManager manager, int kind) { this.kind = kind; this.manager = manager; }

    @Override
    public final boolean visit(int slotIndex, int slotValue, Object slotValueOrManager) {
        // Kind 3 and any unlisted value go to SlotTableKt.a, and in every case both ints and the
        // object are forwarded in the order received.
        switch (kind) {
            case 0: return Operation.RemoveTailGroupsAndValues.a(manager, slotIndex, slotValue, slotValueOrManager);
            case 1: return SlotTableEditorKt.b(manager, slotIndex, slotValue, slotValueOrManager);
            case 2: return SlotTableKt.b(manager, slotIndex, slotValue, slotValueOrManager);
            default: return SlotTableKt.a(manager, slotIndex, slotValue, slotValueOrManager);
        }
    }

}
