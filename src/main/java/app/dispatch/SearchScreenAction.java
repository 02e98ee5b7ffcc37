/*
 * Defers a search-screen action on a captured SearchUiState and callback until invoked. Kind 0
 * calls onBackAction, kind 1 calls emitEditSearch, and any other kind calls submitCurrentSearch.
 * Every branch receives the state and the callback in that order.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.search.SearchScreenKt;
import com.yy.myuko.shared.presentation.screen.search.SearchUiState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SearchScreenAction implements Function0 {
    public final int kind;
    public final SearchUiState state;
    public final Function1 callback;

    public SearchScreenAction(final SearchUiState state, final Function1 callback, final int kind) {
        this.kind = kind;
        this.state = state;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                return SearchScreenKt.submitCurrentSearch(this.state, this.callback);
            }
            case 1: {
                return SearchScreenKt.emitEditSearch(this.state, this.callback);
            }
            case 0: {
                return SearchScreenKt.onBackAction(this.state, this.callback);
            }
        }
    }
}
