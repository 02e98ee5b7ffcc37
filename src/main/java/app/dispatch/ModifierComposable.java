/*
 * Wraps a Modifier and an int flag as a two-argument Compose content function. invoke casts its
 * arguments to a Composer and an Integer and passes all four values to BoxKt.a when variant is 0,
 * or to TimePickerKt.k otherwise.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class ModifierComposable implements Function2 {
    // Selects which composable this instance forwards to.
    public final int variant;
    public final Modifier modifier;
    public final int flags;

    public ModifierComposable(Modifier modifier, int flags, int variant) {
        this.variant = variant;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        Modifier modifier = this.modifier;
        int flags = this.flags;
        Composer composer = (Composer) p1;
        // Unboxing happens before the switch, so a null second argument fails the same way for
        // both variants.
        int intValue = ((Integer) p2).intValue();
        switch (variant) {
            case 0:
                return BoxKt.a(modifier, flags, composer, intValue);
            default:
                return TimePickerKt.k(modifier, flags, composer, intValue);
        }
    }
}
