/*
 * Turns a two-argument callback into one of five handlers that share a captured State. Kinds 0 and
 * 1 handle input and submit for the bind-email dialog, and kinds 2 and 3 do the same for the
 * binding-email screen. Any other kind draws toast content.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.yy.myuko.core.ui.foundation.widgets.toast.ToastComponentsKt;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailDialogKt;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailKt;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class DialogInvoker implements Function2 {
    public final int kind;
    public final State state;

    public DialogInvoker(int kind, State state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object receiver, Object value) {
        switch (kind) {
            case 0:
                return BindEmailDialogKt.handleInput(this.state, (CoroutineScope) receiver, (String) value);
            case 1:
                return BindEmailDialogKt.handleSubmit(this.state, (CoroutineScope) receiver, (String) value);
            case 2:
                return BindingEmailKt.handleInput(this.state, (CoroutineScope) receiver, (String) value);
            case 3:
                return BindingEmailKt.handleSubmit(this.state, (CoroutineScope) receiver, (String) value);
            default:
                // In this branch the two arguments are a Composer and a boxed changed value, not a
                // coroutine scope and a string, so callers using this kind must pass those types.
                return ToastComponentsKt.toastContent(this.state, (Composer) receiver, (Integer) value);
        }
    }
}
