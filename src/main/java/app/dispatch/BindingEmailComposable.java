/*
 * Adapts two email-binding composables to the two-argument Compose content function shape. The
 * constructor captures the UI state, the callback, the modifier and two flag ints. invoke receives
 * the Composer and an Integer from the caller and forwards everything to one of two recompose
 * functions, chosen by variant.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailDialogKt;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailKt;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailUiState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BindingEmailComposable implements Function2 {
    // Selects which composable this instance forwards to.
    public final int variant;
    public final BindingEmailUiState state;
    public final Function1 callback;
    public final Modifier modifier;
    public final int flags;
    public final int defaultFlags;

    public BindingEmailComposable(BindingEmailUiState state, Function1 callback, Modifier modifier, int flags, int defaultFlags, int variant) {
        this.variant = variant;
        this.state = state;
        this.callback = callback;
        this.modifier = modifier;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // Only 0 reaches the dialog function; every other variant value, for example 1 or 7, falls
        // to the default branch.
        switch (this.variant) {
            case 0:
                // p2 is unboxed here, so a null second argument throws before the composable runs.
                return BindEmailDialogKt.recomposeBindEmailDialog(this.state, this.callback, this.modifier, this.flags, this.defaultFlags, (Composer) p1, ((Integer) p2).intValue());
            default:
                return BindingEmailKt.recomposeBindingEmail(this.state, this.callback, this.modifier, this.flags, this.defaultFlags, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
