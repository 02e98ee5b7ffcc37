/*
 * Stores the full argument list of a navigation drawer composable and replays it with a fresh
 * Composer and change mask. All three cases pass the same nine stored values in the same order and
 * differ only in the NavigationDrawerKt target: t for 0, l for 1 and k for any other value. Every
 * field has a concrete type, so the constructor signature enforces the argument types and only the
 * case number decides the target.
 */
package app.dispatch;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class NavigationDrawerLambda implements Function2 {
    // Selects which call invoke() forwards to.
    public final int caseIndex;
    public final Function3 contentArg;
    public final long containerColor;
    public final long contentColor;
    public final WindowInsets insetsArg;
    public final Modifier modifierArg;
    public final Shape shapeArg;
    /**
     * sizeA and sizeB are passed on unchanged right after the content lambda and before the
     * Composer.
     */
    public final int sizeA;
    public final int sizeB;
    public final float tonalElevation;

    /**
     * caseIndex comes last and is not range-checked; every value other than 0 and 1 reaches the k
     * target.
     */
    public NavigationDrawerLambda(Modifier modifier, Shape drawerShape, long containerColor, long contentColor, float tonalElevation, WindowInsets windowInsets, Function3 content, int sizeA, int sizeB, int caseIndex) {
        this.caseIndex = caseIndex;
        this.modifierArg = modifier;
        this.shapeArg = drawerShape;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.tonalElevation = tonalElevation;
        this.insetsArg = windowInsets;
        this.contentArg = content;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        switch (this.caseIndex) {
            case 0:
                // changed is unboxed from Integer; a null mask would throw NullPointerException
                // before the target runs.
                return NavigationDrawerKt.t(this.modifierArg, this.shapeArg, this.containerColor, this.contentColor, this.tonalElevation, this.insetsArg, this.contentArg, this.sizeA, this.sizeB, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return NavigationDrawerKt.l(this.modifierArg, this.shapeArg, this.containerColor, this.contentColor, this.tonalElevation, this.insetsArg, this.contentArg, this.sizeA, this.sizeB, (Composer) composer, ((Integer) changed).intValue());
            default:
                return NavigationDrawerKt.k(this.modifierArg, this.shapeArg, this.containerColor, this.contentColor, this.tonalElevation, this.insetsArg, this.contentArg, this.sizeA, this.sizeB, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
