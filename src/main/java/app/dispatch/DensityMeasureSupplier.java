/*
 * Wraps a Density so a Compose helper can read a density-derived float lazily through Function0.
 * Each invoke() recomputes the value by calling the library function chosen by kind and boxes the
 * result as a Float.
 */
package app.dispatch;

import androidx.compose.foundation.gestures.AnchoredDraggableKt;
import androidx.compose.material3.ModalWideNavigationRailState;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.ui.unit.Density;

import kotlin.jvm.functions.Function0;

public final class DensityMeasureSupplier implements Function0 {

    // Selects which density-based value invoke() computes.
    public final int kind;

    public final Density density;

    /**
     * Argument order is kind then density, the reverse of the other single-object suppliers in
     * this package.
     */
    public DensityMeasureSupplier(int kind, Density density) {
        this.kind = kind;
        this.density = density;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Float.valueOf(AnchoredDraggableKt.d(this.density));
            case 1:
                return Float.valueOf(ModalWideNavigationRailState.c(this.density));
            case 2:
                return Float.valueOf(SheetState.f(this.density));
            case 3:
                return Float.valueOf(SheetState.d(this.density));
            case 4:
                return Float.valueOf(((SheetState.Companion) null).b(this.density));
            case 5:
                return Float.valueOf(((SheetState.Companion) null).d(this.density));
            default:
                // Kinds 0 to 5 are listed explicitly. Every other value, negatives included, uses
                // the swipe-to-dismiss box helper.
                return Float.valueOf(SwipeToDismissBoxState.b(this.density));
        }
    }
}
