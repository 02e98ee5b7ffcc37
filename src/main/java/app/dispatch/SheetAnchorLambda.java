/*
 * Stores three floats and one target object, then on invoke passes them with the call's argument
 * to one of three helpers: bottom sheet anchor setup, optical centering placement, or the progress
 * bar thumb offset. obj and target must both match the branch. Kind 0 needs a
 * DraggableAnchorsConfig and a SheetState, kind 1 a PlacementScope and a Placeable, and any other
 * kind a Density and a MutableFloatState.
 */
package app.dispatch;

import androidx.compose.material3.BottomSheetScaffoldKt;
import androidx.compose.material3.HorizontalCenterOpticallyKt;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.internal.DraggableAnchorsConfig;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.unit.Density;

import com.yy.myuko.feature.videoplayer.ui.vertical.VerticalDraggableProgressBarKt;

import kotlin.jvm.functions.Function1;

/** Callback taking three floats and a target object; {@code kind} selects the action. */
public final class SheetAnchorLambda implements Function1 {

    public final int kind;

    public final float first;

    public final float second;

    public final float third;

    /**
     * Typed as Object because it holds a SheetState, a Placeable or a MutableFloatState, depending
     * on kind.
     */
    public final Object target;

    public SheetAnchorLambda(float first, float second, float third, int kind, Object target) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Argument order differs per branch: here target comes first, while in the other
                // branches the three floats come first.
                return BottomSheetScaffoldKt.h((SheetState) this.target, this.first, this.second, this.third, (DraggableAnchorsConfig) obj);
            case 1:
                return HorizontalCenterOpticallyKt.c(this.first, this.second, this.third, (Placeable) this.target, (Placeable.PlacementScope) obj);
            default:
                return VerticalDraggableProgressBarKt.thumbOffset(this.first, this.second, this.third, (MutableFloatState) this.target, (Density) obj);
        }
    }

    /**
     * Fixes kind at 0 for the bottom sheet case, so callers need not pass it. It is equivalent to
     * the five-argument constructor with kind 0 and this sheet state.
     */
    public SheetAnchorLambda(SheetState sheetState, float first, float second, float third) {
        this.kind = 0;
        this.target = sheetState;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
