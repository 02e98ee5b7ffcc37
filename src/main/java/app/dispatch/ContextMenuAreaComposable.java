/*
 * Stores the arguments for a context menu area call and replays them as a Function2 taking a
 * Composer and an Integer. The variant, fixed by the caller at construction, chooses
 * ContextMenuAreaKt.d for 0 and ContextMenuAreaKt.b for any other value. Both get the same six
 * values in the same order, then the Composer and the unboxed int.
 */
package app.dispatch;

import androidx.compose.foundation.contextmenu.ContextMenuAreaKt;
import androidx.compose.foundation.contextmenu.ContextMenuState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContextMenuAreaComposable implements Function2 {

    public final int variant;
    public final ContextMenuState menuState;
    public final Function0 onDismissRequest;
    public final Modifier modifier;
    public final Function1 content;
    public final int changed;
    public final int changedDefault;

    /**
     * content is a Function1, not the Function2 shape used for composable content elsewhere in
     * this package. It is forwarded without being called.
     */
    public ContextMenuAreaComposable(ContextMenuState menuState, Function0 onDismissRequest, Modifier modifier, Function1 content, int changed, int changedDefault, int variant) {
        this.variant = variant;
        this.menuState = menuState;
        this.onDismissRequest = onDismissRequest;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // Unboxing throws NullPointerException if invoke is given null as its second argument.
        switch (this.variant) {
            case 0:
                return ContextMenuAreaKt.d(this.menuState, this.onDismissRequest, this.modifier, this.content, this.changed, this.changedDefault, composer, intValue);
            default:
                return ContextMenuAreaKt.b(this.menuState, this.onDismissRequest, this.modifier, this.content, this.changed, this.changedDefault, composer, intValue);
        }
    }
}
