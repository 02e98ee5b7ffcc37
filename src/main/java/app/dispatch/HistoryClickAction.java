/*
 * Binds a click callback and one play history entry into a no-argument click action. Selector 0
 * routes through the Me page history click and any other value through the records tabs card
 * click, both receiving the callback and the entry.
 */
package app.dispatch;

import com.yy.myuko.shared.domain.playhistory.model.PlayHistory;
import com.yy.myuko.shared.presentation.screen.main.me.MePageKt;
import com.yy.myuko.shared.presentation.screen.main.me.MeRecordsTabsCardKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HistoryClickAction implements Function0 {
    public final int selector;
    /**
     * Handed to the chosen function rather than called here.
     */
    public final Function1 onClick;
    public final PlayHistory history;

    public HistoryClickAction(Function1 onClick, PlayHistory history, int selector) {
        this.selector = selector;
        this.onClick = onClick;
        this.history = history;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0: return MePageKt.historyItemClick(onClick, history);
            default: return MeRecordsTabsCardKt.recordHistoryItemClick(onClick, history);
        }
    }
}
