/*
 * Replays one of three search screen composables with the same six captured arguments, plus the
 * Composer and change mask passed to invoke. Variant 0 picks the search page, 1 the page body, and
 * any other value the history content. The captured changed is kept apart from the Integer that
 * arrives with each invoke, and both are passed on.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.yy.myuko.shared.presentation.screen.search.SearchScreenKt;
import com.yy.myuko.shared.presentation.screen.search.SearchUiState;
import com.yy.myuko.shared.presentation.widget.StaleBarGate;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SearchSlotLambda implements Function2 {
    /** Selects the target that the captured values are passed to. */
    public final int variant;
    public final SearchUiState.Search search;
    public final SoftwareKeyboardController keyboardController;
    public final Function1 handler;
    public final Function0 callback;
    public final StaleBarGate gate;
    /**
     * Captured once at construction; unlike changedArg, it stays the same across invokes.
     */
    public final int changed;

    /**
     * The caller picks variant, and the same fields serve all three targets, so only the variant
     * changes which one runs.
     */
    public SearchSlotLambda(SearchUiState.Search search, SoftwareKeyboardController softwareKeyboardController, Function1 handler, Function0 callback, StaleBarGate staleBarGate, int changed, int variant) {
        this.variant = variant;
        this.search = search;
        this.keyboardController = softwareKeyboardController;
        this.handler = handler;
        this.callback = callback;
        this.gate = staleBarGate;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Holds whichever branch's result is returned; the name does not tie it to one target.
        Object boxSlotContent;
        switch (this.variant) {
            case 0: {
                boxSlotContent = SearchScreenKt.rerenderSearchPage(this.search, this.keyboardController, this.handler, this.callback, this.gate, this.changed, (Composer) composerArg, (Integer) changedArg);
                break;
            }
            case 1: {
                boxSlotContent = SearchScreenKt.rerenderSearchPageBody(this.search, this.keyboardController, this.handler, this.callback, this.gate, this.changed, (Composer) composerArg, (Integer) changedArg);
                break;
            }
            default: {
                boxSlotContent = SearchScreenKt.invokeHistoryContent(this.search, this.keyboardController, this.handler, this.callback, this.gate, this.changed, (Composer) composerArg, (Integer) changedArg);
                break;
            }
        }
        return boxSlotContent;
    }
}
