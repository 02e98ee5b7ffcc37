/*
 * Supplies the content for one skin-store lazy-list item by forwarding the same five captured
 * values, namely the items, the state, an enabled flag and two callbacks, plus the item scope,
 * Composer and changed flags, to one of three screen functions. The branch fixed at construction
 * picks between the themes tab, the VIP tab and a generic item content, and every branch shares
 * the same fields.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreState;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/** Lazy-list item content for the skin store; {@code branch} selects the tab content. */
public final class SkinStoreItemFunction implements Function3 {
    public final int branch;
    public final List items;
    public final SkinStoreState state;
    /**
     * Fixed at construction; every branch forwards it unchanged alongside the state.
     */
    public final boolean enabled;
    public final Function1 primaryCallback;
    public final Function1 secondaryCallback;

    public SkinStoreItemFunction(List items, SkinStoreState state, boolean enabled, Function1 primaryCallback, Function1 secondaryCallback, int branch) {
        this.branch = branch;
        this.items = items;
        this.state = state;
        this.enabled = enabled;
        this.primaryCallback = primaryCallback;
        this.secondaryCallback = secondaryCallback;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        // Branches 0 and 1 are explicit, while 2 and every other value go to skinListItemContent.
        // Each case casts arg1 to LazyItemScope and arg2 to Composer and unboxes arg3, so a null
        // arg3 throws NullPointerException.
        switch (this.branch) {
            case 0:
                LazyItemScope $this$themesTabContent = (LazyItemScope) arg1;
                Composer composer = (Composer) arg2;
                int i = ((Integer) arg3).intValue();
                return SkinStoreScreenKt.themesTabContent$lambda$13$lambda$12$lambda$11(this.items, this.state, this.enabled, this.primaryCallback, this.secondaryCallback, $this$themesTabContent, composer, i);
            case 1:
                LazyItemScope $this$vipTabContent = (LazyItemScope) arg1;
                Composer vipComposer = (Composer) arg2;
                int vipChanged = ((Integer) arg3).intValue();
                return SkinStoreScreenKt.vipTabContent$lambda$1$lambda$0$lambda$1$lambda$0(this.items, this.state, this.enabled, this.primaryCallback, this.secondaryCallback, $this$vipTabContent, vipComposer, vipChanged);
            default:
                LazyItemScope itemScope = (LazyItemScope) arg1;
                Composer itemComposer = (Composer) arg2;
                int itemChanged = ((Integer) arg3).intValue();
                return SkinStoreScreenKt.skinListItemContent(this.items, this.state, this.enabled, this.primaryCallback, this.secondaryCallback, itemScope, itemComposer, itemChanged);
        }
    }
}
