/*
 * Adapts either the mock status bar call or the mock bottom navigation call to a two-argument
 * function that receives a Composer and an Integer. It forwards the bound palette and changed
 * value alongside them.
 */
package com.yy.myuko.shared.presentation.screen.skinstore.detail;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/** Recomposition callback for the mock status bar and bottom navigation; {@code id} selects which. */
public final class SkinDetailContentLambda implements Function2 {
    public final int id;
    public final MockPalette palette;
    public final int changed;

    public SkinDetailContentLambda(MockPalette palette, int changed, int id) {
        this.id = id;
        this.palette = palette;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        int id = this.id;
        Composer composer = (Composer) o;
        // Unboxing throws NullPointerException if the second argument is null.
        int intValue = (Integer) o1;
        // Id 0 calls callMockStatusBar; every other id, not only 1, falls through to
        // callMockBottomNav.
        switch (id) {
            case 0:
                return SkinDetailScreenKt.callMockStatusBar(palette, changed, composer, intValue);
            default:
                return SkinDetailScreenKt.callMockBottomNav(palette, changed, composer, intValue);
        }
    }
}
