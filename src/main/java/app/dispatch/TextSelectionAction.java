/*
 * Pairs a Compose MutableState with a string as a no-argument function. Invoke hands both, state
 * first, to one of four static targets chosen by id and returns whatever that target returns.
 */
package app.dispatch;

import androidx.compose.material3.ExposedDropdownMenuKt$ExposedDropdownMenuBox$scope$1$1;
import androidx.compose.runtime.MutableState;

import com.yy.myuko.business.skins.ui.SkinsComponentsKt;
import com.yy.myuko.shared.presentation.screen.search.component.SearchHistoryKt;

import kotlin.jvm.functions.Function0;

public final class TextSelectionAction implements Function0 {
    /** Selects which target the call is forwarded to. */
    public final int id;
    public final String text;
    public final MutableState state;

    /**
     * The constructor takes id first, then state, then text, which differs from the field order.
     * Callers must follow this parameter order.
     */
    public TextSelectionAction(int id, MutableState state, String text) {
        this.id = id;
        this.text = text;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Ids 0 to 2 are matched explicitly; 3 and any other value call updateIndicatorState.
        switch (this.id) {
            case 0:
                return ExposedDropdownMenuKt$ExposedDropdownMenuBox$scope$1$1.f(this.state, this.text);
            case 1:
                return SearchHistoryKt.updateHistoryState(this.state, this.text);
            case 2:
                return SkinsComponentsKt.updateImageState(this.state, this.text);
            default:
                return SkinsComponentsKt.updateIndicatorState(this.state, this.text);
        }
    }
}
