/*
 * Captures a text field core node, an int, a Placeable and a MeasureScope during measurement, then
 * completes a placement call once given the PlacementScope. id picks which of two node methods
 * receives them.
 */
package app.dispatch;

import androidx.compose.foundation.text.input.internal.TextFieldCoreModifierNode;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class TextFieldPlacementLambda implements Function1 {
    public final MeasureScope arg1;
    public final int arg2;
    public final Placeable arg3;
    public final int id;
    public final TextFieldCoreModifierNode receiver;

    /**
     * id is the last constructor parameter: 0 selects b, and every other value selects c.
     */
    public TextFieldPlacementLambda(TextFieldCoreModifierNode textFieldCoreModifierNode, int i, Placeable placeable, MeasureScope measureScope, int i2) {
        this.id = i2;
        this.receiver = textFieldCoreModifierNode;
        this.arg2 = i;
        this.arg3 = placeable;
        this.arg1 = measureScope;
    }

    @Override
    public final Object invoke(Object obj) {
        TextFieldCoreModifierNode textFieldCoreModifierNode = this.receiver;
        int i = this.arg2;
        Placeable placeable = this.arg3;
        MeasureScope measureScope = this.arg1;
        // The incoming object must be a PlacementScope, and both targets receive the captured
        // values in the same order, followed by that scope.
        Placeable.PlacementScope placementScope = (Placeable.PlacementScope) obj;
        switch (this.id) {
            case 0:
                return TextFieldCoreModifierNode.b(textFieldCoreModifierNode, i, placeable, measureScope, placementScope);
            default:
                return TextFieldCoreModifierNode.c(textFieldCoreModifierNode, i, placeable, measureScope, placementScope);
        }
    }
}
