/*
 * Lazy-list item content holding a footer state. Compose calls invoke with the item scope, the
 * composer and an int; mode 0 routes these with the stored state to the history screen's footer
 * content, and any other mode to the subscription screen's.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.history.HistoryScreenKt;
import com.yy.myuko.shared.presentation.screen.subscription.SubscriptionScreenKt;
import com.yy.myuko.shared.presentation.widget.ListFooterState;

import kotlin.jvm.functions.Function3;

/** Lazy list item content showing the list footer of the history or subscription screen. */
public final class ScreenItemRenderer implements Function3 {
    public final int mode;
    public final ListFooterState footerState;

    public ScreenItemRenderer(ListFooterState footerState, int mode) {
        this.mode = mode;
        this.footerState = footerState;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // The mode field is copied to a local before the switch; the result is the same as reading
        // the field directly.
        int mode = this.mode;
        LazyItemScope scope = (LazyItemScope) p1;
        Composer composer = (Composer) p2;
        // p3 must be a non-null Integer; unboxing throws NullPointerException otherwise, before
        // either footer function runs.
        int intValue = (Integer) p3;
        switch (mode) {
            case 0: return HistoryScreenKt.listFooterContent(footerState, scope, composer, intValue);
            default: return SubscriptionScreenKt.listFooterContent(footerState, scope, composer, intValue);
        }
    }
}
