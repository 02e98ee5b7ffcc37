/*
 * Recomposes a home content effect from a captured list state, title, enabled flag and flags
 * value, with the Composer and change mask supplied on each call. Variant 0 calls
 * bannerBackfillRevealEffectWrapper, and all other values call bannerBackfillRevealEffectAlias
 * with the same six arguments.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeContentKt;

import kotlin.jvm.functions.Function2;

public final class HomeContentDispatcher implements Function2 {

    public final int variant;
    public final LazyListState listState;
    public final String title;
    public final boolean enabled;
    /**
     * flags is passed through untouched, ahead of the per-call Composer and change mask.
     */
    public final int flags;

    public HomeContentDispatcher(LazyListState listState, String title, boolean enabled, int flags, int variant) {
        this.variant = variant;
        this.listState = listState;
        this.title = title;
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int changed = ((Integer) p2).intValue();

        switch (variant) {
            case 0:
                return HomeContentKt.bannerBackfillRevealEffectWrapper(listState, title, enabled, flags, composer, changed);
            default:
                return HomeContentKt.bannerBackfillRevealEffectAlias(listState, title, enabled, flags, composer, changed);
        }
    }
}
