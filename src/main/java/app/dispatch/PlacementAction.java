/*
 * Wraps a Placeable and two ints as a one-argument function that takes a Placeable.PlacementScope.
 * On invoke it passes position, placeable, amount and the scope, in that order, to one of three
 * static placement targets. caseId 0 selects InsetsPaddingModifierNode, 1 selects
 * MinimumInteractiveModifierNode, and any other value selects ScrollNode.
 */
package app.dispatch;

import kotlin.jvm.functions.Function1;

/**
 * Placement action.
 */
public final class PlacementAction implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        switch (caseId) {
            case 0:
                // amount is passed through as stored, with no clamping, so a negative or zero
                // value reaches the target unchanged.
                int insetsAmount = amount;
                androidx.compose.ui.layout.Placeable.PlacementScope insetsScope = (androidx.compose.ui.layout.Placeable.PlacementScope) p1;
                return androidx.compose.foundation.layout.InsetsPaddingModifierNode.c(position, placeable, insetsAmount, insetsScope);
            case 1:
                int interactiveAmount = amount;
                androidx.compose.ui.layout.Placeable.PlacementScope interactiveScope = (androidx.compose.ui.layout.Placeable.PlacementScope) p1;
                return androidx.compose.material3.MinimumInteractiveModifierNode.a(position, placeable, interactiveAmount, interactiveScope);
            default:
                int scrollAmount = amount;
                androidx.compose.ui.layout.Placeable.PlacementScope scrollScope = (androidx.compose.ui.layout.Placeable.PlacementScope) p1;
                return androidx.compose.foundation.ScrollNode.c(position, placeable, scrollAmount, scrollScope);
        }
    }

    public final int caseId;
    public final androidx.compose.ui.layout.Placeable placeable;
    public final int position;
    public final int amount;

    public PlacementAction(androidx.compose.ui.layout.Placeable placeable, int position, int amount, int caseId) {
        this.placeable = placeable;
        this.position = position;
        this.amount = amount;
        this.caseId = caseId;
    }

    /**
     * Always builds case 1 and takes position before amount. The four-argument constructor takes
     * caseId explicitly instead.
     */
    public PlacementAction(int position, int amount, androidx.compose.ui.layout.Placeable placeable) {
        this.caseId = 1;
        this.position = position;
        this.placeable = placeable;
        this.amount = amount;
    }
}
