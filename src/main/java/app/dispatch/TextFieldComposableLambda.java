/*
 * Keeps the arguments of one of three composable calls so the call can be replayed later as a
 * Function2 given a Composer and a boxed int. Each constructor fixes caseIndex, 0 for the comment
 * input, 1 for download selection and 2 for the time picker dialog, and stores its values in
 * shared slots whose names fit only the comment input. invoke reads each slot back with the cast
 * for its case, then passes the two trailing ints, the composer and the unboxed int last.
 */
package app.dispatch;

import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.TimePickerDialogKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Shape;

import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectViewModel;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentInputComponentKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

// Recomposes the comment input, the download selection content or the time picker dialog, chosen by caseIndex.
public final class TextFieldComposableLambda implements Function2 {
    public final int caseIndex;
    /**
     * Typed as the general Function so it can hold a Function1 in cases 0 and 1 and a Function3 in
     * case 2.
     */
    public final Function callback;
    public final int rowCount;
    public final Object shape;
    public final Object state;
    public final Object text;
    public final int columnCount;
    public final Object focusRequester;
    /**
     * Forwarded unchanged in every case; its position in the argument list differs per target.
     */
    public final long packedValue;
    /**
     * Holds a Function0 in cases 0 and 1 and a Function2 in case 2, hence the general Function
     * type.
     */
    public final Function onEvent;
    public final Object modifier;

    /**
     * Sets caseIndex to 1 and reuses slots: state, shape and focusRequester each hold a Function0
     * action and modifier holds the view model.
     */
    public TextFieldComposableLambda(long packedValue, Function0 onEvent, String text, Function0 stateAction, Function0 shapeAction, Function1 callback, Function0 focusAction, DownloadSelectViewModel viewModel, int rowCount, int columnCount) {
        this.caseIndex = 1;
        this.packedValue = packedValue;
        this.onEvent = onEvent;
        this.text = text;
        this.state = stateAction;
        this.shape = shapeAction;
        this.callback = callback;
        this.focusRequester = focusAction;
        this.modifier = viewModel;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    /**
     * Sets caseIndex to 2; state, text, focusRequester and onEvent hold Function2 content and
     * callback holds a Function3.
     */
    public TextFieldComposableLambda(Function2 stateContent, Function2 textContent, Modifier modifier, Function2 focusContent, Function2 eventContent, Shape shape, long packedValue, Function3 callback, int rowCount, int columnCount) {
        this.caseIndex = 2;
        this.state = stateContent;
        this.text = textContent;
        this.modifier = modifier;
        this.focusRequester = focusContent;
        this.onEvent = eventContent;
        this.shape = shape;
        this.packedValue = packedValue;
        this.callback = callback;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    /**
     * Sets caseIndex to 0; here every slot holds the value its name suggests.
     */
    public TextFieldComposableLambda(TextFieldState textFieldState, String text, long packedValue, Shape shape, FocusRequester focusRequester, Function0 onEvent, Modifier modifier, Function1 callback, int rowCount, int columnCount) {
        this.caseIndex = 0;
        this.state = textFieldState;
        this.text = text;
        this.packedValue = packedValue;
        this.shape = shape;
        this.focusRequester = focusRequester;
        this.onEvent = onEvent;
        this.modifier = modifier;
        this.callback = callback;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int intValue = ((Integer) changedArg).intValue();
        // Every constructor sets caseIndex to 0, 1 or 2, so the default branch runs only for
        // instances built by the time picker constructor.
        switch (this.caseIndex) {
            case 0: {
                TextFieldState textFieldState = (TextFieldState) this.state;
                String text = (String) this.text;
                Shape shape = (Shape) this.shape;
                FocusRequester focusRequester = (FocusRequester) this.focusRequester;
                Function0 onEvent = (Function0) this.onEvent;
                return CommentInputComponentKt.renderCommentInput(textFieldState, text, this.packedValue, shape, focusRequester, onEvent, (Modifier) this.modifier, (Function1) this.callback, this.rowCount, this.columnCount, composer, intValue);
            }
            case 1: {
                Function0 onEvent = (Function0) this.onEvent;
                String text = (String) this.text;
                Function0 stateAction = (Function0) this.state;
                Function0 shapeAction = (Function0) this.shape;
                Function1 callback = (Function1) this.callback;
                Function0 focusAction = (Function0) this.focusRequester;
                DownloadSelectViewModel viewModel = (DownloadSelectViewModel) this.modifier;
                // packedValue comes first for this target, while the other two targets take it in
                // the middle of their lists.
                return DownloadSelectScreenKt.renderDownloadSelectContent(this.packedValue, onEvent, text, stateAction, shapeAction, callback, focusAction, viewModel, this.rowCount, this.columnCount, composer, intValue);
            }
            default: {
                Function2 stateContent = (Function2) this.state;
                Function2 textContent = (Function2) this.text;
                Modifier modifier = (Modifier) this.modifier;
                Function2 focusContent = (Function2) this.focusRequester;
                Function2 eventContent = (Function2) this.onEvent;
                Shape shape = (Shape) this.shape;
                long packedValue = this.packedValue;
                Function3 callback = (Function3) this.callback;
                // Casts mirror the assignments in the case 2 constructor; changing a slot there
                // means changing the cast here.
                return TimePickerDialogKt.a(stateContent, textContent, modifier, focusContent, eventContent, shape, packedValue, callback, this.rowCount, this.columnCount, composer, intValue);
            }
        }
    }
}
