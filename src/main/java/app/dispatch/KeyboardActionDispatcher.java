/*
 * Routes a text field's keyboard action to one of two screen helpers, handing each the captured
 * callback along with the default action that Compose supplies.
 */
package app.dispatch;

import androidx.compose.foundation.text.input.KeyboardActionHandler;

import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputBarKt;
import com.yy.myuko.shared.presentation.screen.search.component.SearchBarKt;

import kotlin.jvm.functions.Function0;

/**
 * Keyboard action handler that forwards the captured callback and the default action.
 */
public final class KeyboardActionDispatcher implements KeyboardActionHandler {
    public final int kind;
    public final Function0 function;

    public KeyboardActionDispatcher(Function0 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final void onKeyboardAction(Function0 performDefaultAction) {
        // Kind 0 uses the danmaku input bar helper and any other value uses the search bar helper.
        // Whether the default action runs is up to that helper.
        switch (this.kind) {
            case 0:
                DanmakuInputBarKt.invokeCallback(this.function, performDefaultAction);
                return;
            default:
                SearchBarKt.invokeOnClick(this.function, performDefaultAction);
        }
    }
}
