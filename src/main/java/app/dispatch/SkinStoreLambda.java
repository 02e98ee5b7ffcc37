/*
 * Captures the skin store state, a selected flag, select and action callbacks and a changed mask.
 * When called with a Composer and an int, it draws either the store content (variant 0) or the
 * store grid (any other variant). Both calls get the captured values in the same order, followed
 * by the composer and the unboxed int.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SkinStoreLambda implements Function2 {
    public final int variant;
    public final int $$changed;
    /**
     * onAction and onSelect are both Function1, so only their position tells them apart. Passing
     * them in swapped order would compile but send events to the other handler.
     */
    public final Function1 $onAction;
    public final Function1 $onSelect;
    public final boolean $selected;
    public final SkinStoreState $state;

    public SkinStoreLambda(SkinStoreState state, boolean selected, Function1 onSelect, Function1 onAction, int changed, int variant) {
        this.variant = variant;
        this.$state = state;
        this.$selected = selected;
        this.$onSelect = onSelect;
        this.$onAction = onAction;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        SkinStoreState state = this.$state;
        boolean selected = this.$selected;
        Function1 onSelect = this.$onSelect;
        Function1 onAction = this.$onAction;
        int changed = this.$$changed;
        Composer composer = (Composer) p1;
        int flags = ((Integer) p2).intValue();
        switch (variant) {
            case 0:
                return SkinStoreScreenKt.skinStoreContent(state, selected, onSelect, onAction, changed, composer, flags);
            default:
                return SkinStoreScreenKt.skinStoreGrid(state, selected, onSelect, onAction, changed, composer, flags);
        }
    }
}
