/*
 * Supplies the body of a text input as a three-argument lambda taking a layout scope, a composer
 * and a changed mask, with the TextFieldState captured once. kind picks one of five helpers across
 * the feedback, profile-edit and password-reset screens.
 */
package app.dispatch;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.feedback.commit.FeedbackScreenKt;
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt;
import com.yy.myuko.shared.presentation.screen.reset.ResetPassWordKt;

import kotlin.jvm.functions.Function3;

public final class TextFieldContent implements Function3 {
    // Selects which text field body invoke forwards to.
    public final int kind;
    public final TextFieldState readerState;

    public TextFieldContent(TextFieldState readerState, int kind) {
        this.kind = kind;
        this.readerState = readerState;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object scope, Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return FeedbackScreenKt.feedbackInputContent(this.readerState, (ColumnScope) scope, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return ProfileEditScreenKt.profileEditFieldContent(this.readerState, (RowScope) scope, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                return ResetPassWordKt.resetPasswordFieldContent(this.readerState, (ColumnScope) scope, (Composer) composer, ((Integer) changed).intValue());
            case 3:
                return ResetPassWordKt.resetPasswordConfirmFieldContent(this.readerState, (ColumnScope) scope, (Composer) composer, ((Integer) changed).intValue());
            // Kind 4 and every other unlisted value, negatives included, land on the code-field
            // helper.
            default:
                return ResetPassWordKt.resetPasswordCodeFieldContent(this.readerState, (ColumnScope) scope, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
