/*
 * Holds a sheet state and three animation specs so that a bottom sheet static body can be called
 * later with no arguments. The same four values go to either target in the same order.
 */
package app.dispatch;

import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.material3.BottomSheetScaffoldKt;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.SheetState;

import kotlin.jvm.functions.Function0;

/**
 * Function0 that holds the sheet state and animation specs and delegates the
 * body to the bottom sheet Kt static method selected by {@code kind}.
 */
public final class SheetAnimationSupplier implements Function0<Object> {

    public final int kind;
    public final SheetState sheetState;
    public final FiniteAnimationSpec animationSpec;
    public final FiniteAnimationSpec openSpec;
    public final FiniteAnimationSpec closeSpec;

    public SheetAnimationSupplier(SheetState sheetState, FiniteAnimationSpec animationSpec, FiniteAnimationSpec openSpec, FiniteAnimationSpec closeSpec, int kind) {
        this.kind = kind;
        this.sheetState = sheetState;
        this.animationSpec = animationSpec;
        this.openSpec = openSpec;
        this.closeSpec = closeSpec;
    }

    @Override
    public final Object invoke() {
        // Kind 0 targets the bottom sheet scaffold and every other value the modal bottom sheet.
        // The fields are final, so each call uses the specs captured at construction.
        switch (this.kind) {
            case 0:
                return BottomSheetScaffoldKt.c(sheetState, animationSpec, openSpec, closeSpec);
            default:
                return ModalBottomSheetKt.d(sheetState, animationSpec, openSpec, closeSpec);
        }
    }
}
