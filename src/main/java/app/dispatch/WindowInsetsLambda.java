/*
 * Function1 that combines a captured MutableWindowInsets and fallback WindowInsets with the
 * WindowInsets passed to invoke. It uses a ScaffoldKt helper for kind 0 and one of two SearchBarKt
 * helpers otherwise.
 */
package app.dispatch;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.ScaffoldKt;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.internal.MutableWindowInsets;

import kotlin.jvm.functions.Function1;

// Shared lambda class; kind selects which insets body runs.
public final class WindowInsetsLambda implements Function1 {
    public final int kind;
    public final MutableWindowInsets insets;
    public final WindowInsets fallbackInsets;

    public WindowInsetsLambda(MutableWindowInsets insets, WindowInsets fallbackInsets, int kind) {
        this.kind = kind;
        this.insets = insets;
        this.fallbackInsets = fallbackInsets;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p0) {
        // All three branches take the same three arguments in the same order, so kind alone
        // changes which helper runs. Kind 2, and any value above 1 or below 0, uses the last
        // helper.
        switch (this.kind) {
            case 0:
                return ScaffoldKt.b(this.insets, this.fallbackInsets, (WindowInsets) p0);
            case 1:
                return SearchBarKt.h(this.insets, this.fallbackInsets, (WindowInsets) p0);
            default:
                return SearchBarKt.q(this.insets, this.fallbackInsets, (WindowInsets) p0);
        }
    }
}
