/*
 * Pairs a CoroutineScope with a one-argument callback as a no-argument function, so one class
 * serves two text-selection call sites. Kind 0 forwards both to a member of
 * TextFieldSelectionManager_androidKt and any other kind to one of
 * TextFieldSelectionState_androidKt, returning that member's result.
 */
package app.dispatch;

import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class TextSelectionInvoker implements Function0 {

    public final CoroutineScope scope;
    public final Function1 callback;
    public final int kind;

    public TextSelectionInvoker(CoroutineScope scope, Function1 callback, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return TextFieldSelectionManager_androidKt.g(scope,callback);
            default:
                return TextFieldSelectionState_androidKt.f(scope,callback);
        }
    }
}
