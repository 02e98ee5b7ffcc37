/*
 * Holds a tooltip scope and, when invoked with a measure scope, passes both to one of two static
 * tooltip bodies.
 */
package app.dispatch;

import androidx.compose.material3.TooltipKt;
import androidx.compose.material3.TooltipScope;
import androidx.compose.ui.layout.MeasureScope;

import kotlin.jvm.functions.Function1;

public final class TooltipMeasureAdapter implements Function1 {

    public final int kind;
    public final TooltipScope scope;

    public TooltipMeasureAdapter(TooltipScope scope, int kind) {
        this.kind = kind;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object p1) {
        // Only kind 0 takes the first body; any other kind falls through to the second.
        switch (this.kind) {
            case 0:
                return TooltipKt.e(scope, (MeasureScope) p1);
            default:
                return TooltipKt.b(scope, (MeasureScope) p1);
        }
    }
}
