/*
 * Lets one class serve as the item content lambda for three lazy-list spacer items, with the
 * target chosen once by the kind passed to the constructor. When the lazy list composes an item,
 * it calls invoke with the item scope, the composer and the changed bitmask. invoke unboxes these
 * and hands them, with the captured spacing, to the matching static body.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeContentKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.VideoModulesListKt;

import kotlin.jvm.functions.Function3;

/**
 * Function3 for lazy list items. Each instance holds the captured spacing and
 * delegates the composable body to the Kt static method selected by {@code kind}.
 */
public final class LazyItemContentAdapter implements Function3 {

    public final int kind;
    public final float spacing;

    public LazyItemContentAdapter(float spacing, int kind) {
        this.kind = kind;
        this.spacing = spacing;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Kind 0 goes to the home spacing item and kind 1 to the leading video-module spacer.
        // Every other value, not just 2, goes to the trailing spacer.
        switch (this.kind) {
            case 0: {
                LazyItemScope item = (LazyItemScope) p1;
                Composer composer = (Composer) p2;
                int changed = (Integer) p3;
                return HomeContentKt.spacingItem(spacing, item, composer, changed);
            }
            case 1: {
                LazyItemScope item = (LazyItemScope) p1;
                Composer composer = (Composer) p2;
                int changed = (Integer) p3;
                return VideoModulesListKt.leadingSpacingItem(spacing, item, composer, changed);
            }
            default: {
                LazyItemScope item = (LazyItemScope) p1;
                Composer composer = (Composer) p2;
                int changed = (Integer) p3;
                return VideoModulesListKt.trailingSpacingItem(spacing, item, composer, changed);
            }
        }
    }
}
