/*
 * Turns a captured MergedPlayHistoryPage into a HistoryState update. invoke takes the current
 * HistoryState and returns what HistoryViewModel.appendPage or applyFirstPageResult builds from
 * the page and that state.
 */
package app.dispatch;

import com.yy.myuko.shared.domain.playhistory.model.MergedPlayHistoryPage;
import com.yy.myuko.shared.presentation.screen.history.HistoryState;
import com.yy.myuko.shared.presentation.screen.history.HistoryViewModel;

import kotlin.jvm.functions.Function1;

/**
 * HistoryViewModel state transformers.
 * <p>Selector 0 -- Appends a MergedPlayHistoryPage to the state.
 * <p>Selector 1 -- Applies a first-page MergedPlayHistoryPage result to the state.
 */
public final class HistoryStateHandler implements Function1 {

    public final int selector;
    public final MergedPlayHistoryPage playHistoryPage;

    public HistoryStateHandler(MergedPlayHistoryPage playHistoryPage, int selector) {
        this.selector = selector;
        this.playHistoryPage = playHistoryPage;
    }

    @Override
    public Object invoke(Object p1) {
        // Only 0 appends; every other value, not just 1, applies the page as the first-page
        // result.
        switch (selector) {
            case 0: return HistoryViewModel.appendPage(
                playHistoryPage, (HistoryState) p1);
            default: return HistoryViewModel.applyFirstPageResult(playHistoryPage, (HistoryState) p1);
        }
    }

}
