/*
 * Keyboard action handler that holds a callback and a state object. On each keyboard action it
 * passes both, plus the default action, to one of three helpers chosen by id. Ids 0 and 1 need a
 * Function1 and a TextFieldState for SearchBarDefaults.n and SearchBarDefaults.f. Any other id
 * needs a Function0 and a Compose State for the feedback detail screen.
 */
package app.dispatch;

import androidx.compose.foundation.text.input.KeyboardActionHandler;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.SearchBarDefaults;
import androidx.compose.runtime.State;

import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailScreenKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class KeyboardActionDispatcher2 implements KeyboardActionHandler {
    public final int id;
    /**
     * Declared as the common kotlin.Function type so it can hold either a Function1 or a
     * Function0. The constructor does not check which, so a mismatch shows up only as a
     * ClassCastException on the first keyboard action.
     */
    public final Function function;
    public final Object state;

    public KeyboardActionDispatcher2(Function function, Object obj, int i) {
        this.id = i;
        this.function = function;
        this.state = obj;
    }

    @Override // androidx.compose.foundation.text.input.KeyboardActionHandler
    public final void onKeyboardAction(Function0 function0) {
        switch (this.id) {
            case 0:
                SearchBarDefaults.n((Function1) this.function, (TextFieldState) this.state, function0);
                return;
            case 1:
                SearchBarDefaults.f((Function1) this.function, (TextFieldState) this.state, function0);
                return;
            default:
                FeedbackDetailScreenKt.onFeedbackDetailKeyboardAction((Function0) this.function, (State) this.state, function0);
                return;
        }
    }
}
