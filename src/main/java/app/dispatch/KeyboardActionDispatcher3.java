/*
 * Pairs a software keyboard controller with an action. When run, it passes both to the keyboard
 * action handler of either the comment input or the vertical report panel, picked by index, and
 * returns that handler's result.
 */
package app.dispatch;

import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentInputComponentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalReportPanelKt;

import kotlin.jvm.functions.Function0;

/// Callback that passes the keyboard controller and an action to one of two
/// functions, chosen by index.
public final class KeyboardActionDispatcher3 implements Function0 {

    public final SoftwareKeyboardController controller;
    public final Function0 onAction;
    public final int index;

    /**
     * i is stored without any check. 0 selects the comment input handler, and every other value
     * selects the report panel handler.
     */
    public KeyboardActionDispatcher3(SoftwareKeyboardController controller, Function0 onAction, int i) {
        this.index = i;
        this.controller = controller;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke() {
        // The controller and action are forwarded exactly as captured, with no null check here, so
        // any handling of null is left to the chosen handler.
        switch (this.index) {
            case 0:
                return CommentInputComponentKt.handleKeyboardAction(this.controller, this.onAction);
            default:
                return VerticalReportPanelKt.handleKeyboardAction(this.controller, this.onAction);
        }
    }
}
