/*
 * Binds a text-field magnifier node to a one-argument function whose argument type depends on id.
 * Id 0 casts the argument to Density and calls b; any other id casts it to DpSize and calls a.
 * Each call passes the node first.
 */
package app.dispatch;

import androidx.compose.foundation.text.input.internal.selection.TextFieldMagnifierNodeImpl28;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.DpSize;

import kotlin.jvm.functions.Function1;

public final class MagnifierSizeMapper implements Function1 {
    /** Selects which target the call is forwarded to. */
    public final int id;
    public final TextFieldMagnifierNodeImpl28 node;

    public MagnifierSizeMapper(TextFieldMagnifierNodeImpl28 node, int id) {
        this.id = id;
        this.node = node;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.id) {
            case 0:
                return TextFieldMagnifierNodeImpl28.b(this.node, (Density) p1);
            default:
                return TextFieldMagnifierNodeImpl28.a(this.node, (DpSize) p1);
        }
    }
}
