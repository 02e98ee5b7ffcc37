/*
 * Binds a HistoryState and a Function1 into a no-argument action that calls one of two
 * HistoryScreenKt functions when invoked.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.history.HistoryScreenKt;
import com.yy.myuko.shared.presentation.screen.history.HistoryState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HistoryScreenAction implements Function0 {
    public final int kind;
    public final HistoryState state;
    public final Function1 second;

    public HistoryScreenAction(HistoryState historyState, Function1 function1, int i) {
        this.kind = i;
        this.state = historyState;
        this.second = function1;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        Function1 function1 = this.second;
        HistoryState historyState = this.state;
        // Only kind 0 selects loadMoreIfAvailable; every other kind, not just 1, goes to
        // refreshIfIdle.
        switch (i) {
            case 0:
                return HistoryScreenKt.loadMoreIfAvailable(historyState, function1);
            default:
                return HistoryScreenKt.refreshIfIdle(historyState, function1);
        }
    }
}
