/*
 * Stores the arguments of one of two composable calls so either can be run again as a function of
 * a Composer and an Integer. The first constructor records a home-page overlay call and sets kind
 * 0; the second records a pull-load layout call and sets kind 1. Both reuse the same fields, so
 * item, onItemClick and content are stored under broad types and cast back on invoke to the types
 * their constructor took.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.core.ui.foundation.widgets.LoadLayoutState;
import com.yy.myuko.core.ui.foundation.widgets.VerticalPullTLoadLayoutKt;
import com.yy.myuko.shared.domain.playhistory.model.ContinueWatchingItem;
import com.yy.myuko.shared.presentation.screen.main.home.HomePageKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;

public final class HomeFloatingOverlaysRestart implements Function2 {

    public final boolean showTitle;
    public final Function0 onRetry;
    public final Modifier modifier;
    public final boolean showHeader;
    public final boolean isLoading;
    public final Function0 onMore;
    public final boolean isRefreshing;
    /**
     * Holds a ContinueWatchingItem for kind 0 or a LoadLayoutState for kind 1.
     */
    public final Object item;
    /**
     * A Function0 for kind 0 and a Function5 for kind 1; content is likewise a Function1 or a
     * Function3.
     */
    public final Function onItemClick;
    public final Function content;
    public final int changed;
    public final int changed1;
    /**
     * Fixed by whichever constructor ran, so the casts in invoke always agree with what was
     * stored.
     */
    public final int kind;

    public HomeFloatingOverlaysRestart(Modifier modifier, boolean showTitle, boolean showHeader, ContinueWatchingItem item, boolean isLoading, Function0 onRetry, boolean isRefreshing, Function0 onMore, Function1 content, Function0 onItemClick, int changed, int changed1) {
        this.kind = 0;
        this.modifier = modifier;
        this.showTitle = showTitle;
        this.showHeader = showHeader;
        this.item = item;
        this.isLoading = isLoading;
        this.onRetry = onRetry;
        this.isRefreshing = isRefreshing;
        this.onMore = onMore;
        this.content = content;
        this.onItemClick = onItemClick;
        this.changed = changed;
        this.changed1 = changed1;
    }

    /**
     * Parameters arrive in a different order from the first constructor, with showTitle and
     * onRetry leading; each is stored into the field of the same name, and that mapping must be
     * kept if either signature changes.
     */
    public HomeFloatingOverlaysRestart(boolean showTitle, Function0 onRetry, Modifier modifier, boolean showHeader, boolean isLoading, Function0 onMore, boolean isRefreshing, LoadLayoutState item, Function5 onItemClick, Function3 content, int changed, int changed1) {
        this.kind = 1;
        this.showTitle = showTitle;
        this.onRetry = onRetry;
        this.modifier = modifier;
        this.showHeader = showHeader;
        this.isLoading = isLoading;
        this.onMore = onMore;
        this.isRefreshing = isRefreshing;
        this.item = item;
        this.onItemClick = onItemClick;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public Object invoke(Object firstArg, Object secondArg) {
        switch (kind) {
            case 0:
                return HomePageKt.homeFloatingOverlaysRestart(modifier, showTitle, showHeader, (ContinueWatchingItem) item, isLoading, onRetry, isRefreshing, onMore, (Function1) content, (Function0) onItemClick, changed, changed1, (Composer) firstArg, (Integer) secondArg);

            default:
                return VerticalPullTLoadLayoutKt.verticalPullLoadLayoutRestart(showTitle, onRetry, modifier, showHeader, isLoading, onMore, isRefreshing, (LoadLayoutState) item, (Function5) onItemClick, (Function3) content, changed, changed1, (Composer) firstArg, (Integer) secondArg);
        }
    }
}
