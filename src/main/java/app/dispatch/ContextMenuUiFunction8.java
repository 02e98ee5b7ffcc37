/*
 * Adapts the eight-argument ComposableSingletons$ContextMenuUiKt.b to the untyped Function8
 * interface by casting each argument in place.
 */
package app.dispatch;

import androidx.compose.foundation.contextmenu.ComposableSingletons$ContextMenuUiKt;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function8;

public final class ContextMenuUiFunction8 implements Function8 {
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, Object obj8) {
        // The argument order is fixed: Modifier, String, Boolean, ContextMenuColors, Function3,
        // Function0, Composer, Integer. A mismatched type throws ClassCastException, and a null
        // obj8 throws NullPointerException when it is unboxed.
        return ComposableSingletons$ContextMenuUiKt.b((Modifier) obj, (String) obj2, (Boolean) obj3, (ContextMenuColors) obj4, (Function3) obj5, (Function0) obj6, (Composer) obj7, ((Integer) obj8).intValue());
    }
}
