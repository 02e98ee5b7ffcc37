/*
 * Packs two composable restart lambdas, a comment item card and an input text field, into one
 * class whose fields both paths share. Each constructor sets the index itself and stores its
 * arguments in the same seventeen fields. invoke casts those fields back by index and forwards
 * them together with the Composer in p0 and the boxed change mask in p1. A Function2 of (Composer,
 * Integer) can therefore re-run either composable with exactly the values captured at
 * construction.
 */
package app.dispatch;

import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.foundation.text.input.InputTransformation;
import androidx.compose.foundation.text.input.OutputTransformation;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

import com.yy.myuko.shared.domain.membership.model.MembershipLevel;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt;
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment;
import com.yy.myuko.shared.presentation.widget.InputTextFieldKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Shared {@code Function2 (Composer, Int)} recomposing either a comment item card ({@code index} 0)
 * or an input text field ({@code index} 1) with the captured arguments. The {@code Object} and
 * {@code Function} fields hold a different type on each path.
 */
public final class IndexedFunction2 implements Function2 {
    /**
     * Never passed in: the text-field constructor sets 1 and the comment-card constructor sets 0,
     * so only these two values occur.
     */
    public final int index;
    /**
     * Holds a TextFieldState when index is 1 and a Comment when index is 0. The cast in invoke
     * relies on that pairing.
     */
    public final Object state;
    public final String label;
    public final Modifier modifier;
    public final boolean enabled;
    /**
     * Holds KeyboardOptions on the text path and a MembershipLevel on the comment path.
     */
    public final Object options;
    public final Object transformation;
    /**
     * Holds a Function2 on the text path and the second Function0 callback on the comment path,
     * which is why the field is typed as Function.
     */
    public final Function onChange;
    public final Object outputTransformation;
    public final Function onOutput;
    public final String supportingText;
    public final boolean singleLine;
    /**
     * On the comment path this holds the fifth Function0 callback, not a FocusRequester.
     */
    public final Object focusRequester;
    public final Function onTextLayout;
    public final Function0 onClick;
    /**
     * minLines, maxLines and flags reach both composables unchanged, just before the composer
     * arguments.
     */
    public final int minLines;
    public final int maxLines;
    public final int flags;

    /**
     * Text-field constructor. Its parameter order matches the leading arguments of
     * restartInputTextField, which invoke passes back in the same order.
     */
    public IndexedFunction2(TextFieldState state, String label, Modifier modifier, boolean enabled,
                            KeyboardOptions options, InputTransformation transformation, Function2 onChange,
                            OutputTransformation outputTransformation, Function2 onOutput, String supportingText,
                            boolean singleLine, FocusRequester focusRequester, Function1 onTextLayout,
                            Function0 onClick, int minLines, int maxLines, int flags) {
        this.index = 1;
        this.state = state;
        this.label = label;
        this.modifier = modifier;
        this.enabled = enabled;
        this.options = options;
        this.transformation = transformation;
        this.onChange = onChange;
        this.outputTransformation = outputTransformation;
        this.onOutput = onOutput;
        this.supportingText = supportingText;
        this.singleLine = singleLine;
        this.focusRequester = focusRequester;
        this.onTextLayout = onTextLayout;
        this.onClick = onClick;
        this.minLines = minLines;
        this.maxLines = maxLines;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // The default branch serves index 1, the only other value a constructor can set.
        switch (index) {
            case 0:
                {
                    // The comment path reuses the text-field-named fields as storage.
                    // transformation, onChange, outputTransformation, onOutput, focusRequester and
                    // onTextLayout become callbacks one to six, in that order.
                    Comment comment = (Comment) state;
                    MembershipLevel level = (MembershipLevel) options;
                    Function0 first = (Function0) transformation;
                    Function0 second = (Function0) onChange;
                    Function0 third = (Function0) outputTransformation;
                    Function0 fourth = (Function0) onOutput;
                    Function0 fifth = (Function0) focusRequester;
                    Function0 sixth = (Function0) onTextLayout;
                    Composer composer = (Composer) p0;
                    int changed = (Integer) p1;
                    // Arguments follow the comment-card constructor's parameter order: comment,
                    // the two flags, level, the two strings, onClick, the six callbacks, modifier
                    // and the three ints, then composer and changed.
                    return CommentItemCardKt.restartCommentItemCard(comment, enabled, singleLine, level, label,
                            supportingText, onClick, first, second, third, fourth, fifth, sixth, modifier, minLines,
                            maxLines, flags, composer, changed);
                }
            default:
                {
                    // On index 1 every cast matches the types the text-field constructor accepted,
                    // so these casts cannot fail for an instance built by that constructor.
                    TextFieldState textState = (TextFieldState) state;
                    KeyboardOptions keyboardOptions = (KeyboardOptions) options;
                    InputTransformation input = (InputTransformation) transformation;
                    Function2 change = (Function2) onChange;
                    OutputTransformation output = (OutputTransformation) outputTransformation;
                    Function2 outputContent = (Function2) onOutput;
                    FocusRequester requester = (FocusRequester) focusRequester;
                    Function1 textLayout = (Function1) onTextLayout;
                    Composer composer = (Composer) p0;
                    int changed = (Integer) p1;
                    // Forwards in the same order the text-field constructor received its
                    // parameters, followed by composer and changed.
                    return InputTextFieldKt.restartInputTextField(textState, label, modifier, enabled,
                            keyboardOptions, input, change, output, outputContent, supportingText, singleLine,
                            requester, textLayout, onClick, minLines, maxLines, flags, composer, changed);
                }
        }
    }

    /**
     * Comment-card constructor. Its parameter order mirrors restartCommentItemCard's arguments
     * rather than the field declaration order.
     */
    public IndexedFunction2(
            Comment state, boolean enabled, boolean singleLine, MembershipLevel options, String label,
            String supportingText, Function0 onClick, Function0 transformation, Function0 onChange,
            Function0 outputTransformation, Function0 onOutput, Function0 focusRequester,
            Function0 onTextLayout, Modifier modifier, int minLines, int maxLines, int flags) {
        this.index = 0;
        this.state = state;
        this.enabled = enabled;
        this.singleLine = singleLine;
        this.options = options;
        this.label = label;
        this.supportingText = supportingText;
        this.onClick = onClick;
        this.transformation = transformation;
        this.onChange = onChange;
        this.outputTransformation = outputTransformation;
        this.onOutput = onOutput;
        this.focusRequester = focusRequester;
        this.onTextLayout = onTextLayout;
        this.modifier = modifier;
        this.minLines = minLines;
        this.maxLines = maxLines;
        this.flags = flags;
    }
}
