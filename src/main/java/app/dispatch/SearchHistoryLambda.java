/*
 * Holds the full argument set of a search history composable and replays it as a Function2. which
 * picks between restartSearchHistoryContent and restartSearchHistorySection. Both receive the same
 * ten captured values in the same order, followed by the Composer and the unboxed int.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.search.SearchScreenWidgets;
import com.yy.myuko.shared.presentation.screen.search.component.SearchHistoryKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SearchHistoryLambda implements Function2 {
    public final int which;
    public final SearchScreenWidgets widgets;
    public final List history;
    public final Function1 callback;
    public final Function1 secondCallback;
    public final Function0 action;
    public final boolean flag;
    public final Function1 thirdCallback;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    /**
     * The ints are given as changed, then defaults, then the selector, even though which is
     * assigned first. A call ending (..., 0, 2, 1) stores changed 0 and defaults 2, and routes to
     * restartSearchHistorySection because 1 is not 0.
     */
    public SearchHistoryLambda(SearchScreenWidgets widgets, List list, Function1 function1, Function1 function12, Function0 function0, boolean z, Function1 function13, Modifier modifier, int i, int i2, int i3) {
        this.which = i3;
        this.widgets = widgets;
        this.history = list;
        this.callback = function1;
        this.secondCallback = function12;
        this.action = function0;
        this.flag = z;
        this.thirdCallback = function13;
        this.modifier = modifier;
        this.changed = i;
        this.defaults = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        switch (this.which) {
            case 0:
                return SearchHistoryKt.restartSearchHistoryContent(this.widgets, this.history, this.callback, this.secondCallback, this.action, this.flag, this.thirdCallback, this.modifier, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
            // Any selector other than 0 comes here, so only 0 reaches the content variant.
            default:
                return SearchHistoryKt.restartSearchHistorySection(this.widgets, this.history, this.callback, this.secondCallback, this.action, this.flag, this.thirdCallback, this.modifier, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
