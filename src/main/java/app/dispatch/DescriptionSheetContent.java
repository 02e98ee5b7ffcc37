/*
 * Provides lazy-list item content that emits a description sheet spacer from captured paddings.
 * The scope, composer and incoming int are forwarded unchanged, and nothing is kept between calls.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.core.ui.foundation.theme.Paddings;
import com.yy.myuko.shared.presentation.screen.episode.widget.DescriptionSheetKt;

import kotlin.jvm.functions.Function3;

/** `(LazyItemScope, Composer, Int)` content slot. */
public final class DescriptionSheetContent implements Function3 {

    /** Selects which description sheet item is emitted. */
    public final int mode;
    public final Paddings paddings;

    public DescriptionSheetContent(Paddings paddings, int mode) {
        this.mode = mode;
        this.paddings = paddings;
    }

    @Override
    public Object invoke(Object scope, Object composer, Object sourceIndex) {
        // 0 emits the header spacer and every other value emits the recommendations spacer. Both
        // receive the same captured paddings.
        switch (mode) {
            case 0:
                return DescriptionSheetKt.headerSpacerItem(paddings, ((LazyItemScope) scope), ((Composer) composer), (Integer) sourceIndex);
            default:
                return DescriptionSheetKt.recommendationsSpacerItem(paddings, ((LazyItemScope) scope), ((Composer) composer), (Integer) sourceIndex);
        }
    }
}
