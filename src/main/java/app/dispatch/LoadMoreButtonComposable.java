/*
 * Holds a title, a subtitle, a load-more callback and two flag ints, so a load-more button can be
 * composed later with a Composer and an Integer. Kind 0 renders LoadMoreButton and any other kind
 * renders LoadMoreButtonDefault. Both targets receive the captured values in the same order.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.LoadMoreButtonKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LoadMoreButtonComposable implements Function2 {
    public final int defaultFlags;
    public final int flags;
    public final int kind;
    public final Function1 onLoadMore;
    public final String subtitle;
    public final String title;

    public LoadMoreButtonComposable(String title, String subtitle, Function1 onLoadMore, int flags, int defaultFlags, int kind) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.onLoadMore = onLoadMore;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object firstArg, Object secondArg) {
        // The check is "not zero" rather than a switch, so kinds such as 2 or -1 also select the
        // default variant.
        if (this.kind != 0) {
            return LoadMoreButtonKt.LoadMoreButtonDefault(this.title, this.subtitle, this.onLoadMore, this.flags, this.defaultFlags, (Composer) firstArg, ((Integer) secondArg).intValue());
        }
        return LoadMoreButtonKt.LoadMoreButton(this.title, this.subtitle, this.onLoadMore, this.flags, this.defaultFlags, (Composer) firstArg, ((Integer) secondArg).intValue());
    }
}
