/*
 * Binds the comment input's enabled flag, submit callback, text state and keyboard controller into
 * a no-argument Function0. When invoked, it triggers one of two submit paths in
 * CommentInputComponentKt.
 */
package app.dispatch;

import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentInputComponentKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CommentInputAction implements Function0 {

    public final int variant;
    public final boolean enabled;
    public final Function1 onSubmit;
    public final TextFieldState textState;
    public final SoftwareKeyboardController keyboardController;

    /**
     * Every field is final, so a changed enabled or onSubmit needs a new instance. An old instance
     * keeps submitting with the values it captured.
     */
    public CommentInputAction(boolean enabled, Function1 onSubmit, TextFieldState textState, SoftwareKeyboardController keyboardController, int variant) {
        this.variant = variant;
        this.enabled = enabled;
        this.onSubmit = onSubmit;
        this.textState = textState;
        this.keyboardController = keyboardController;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Variant 0 calls submitComment and any other value calls submitCommentFromKeyboard, each
        // with the same four values.
        switch (this.variant) {
            case 0:
                return CommentInputComponentKt.submitComment(this.enabled, this.onSubmit, this.textState, this.keyboardController);
            default:
                return CommentInputComponentKt.submitCommentFromKeyboard(this.enabled, this.onSubmit, this.textState, this.keyboardController);
        }
    }
}
