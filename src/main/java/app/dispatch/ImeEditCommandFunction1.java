/*
 * Binds an edit range and an IME command scope into a one-argument function that is applied to a
 * TextFieldBuffer.
 */
package app.dispatch;

import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.internal.ImeEditCommandScope;
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt;

import kotlin.jvm.functions.Function1;

/**
 * {@link Function1} that binds two {@code int} values and an {@link ImeEditCommandScope} and
 * applies an IME edit command to the given {@link TextFieldBuffer}.
 */
public final class ImeEditCommandFunction1 implements Function1 {
    public final int selector;

    public final int startIndex;

    public final int endIndex;

    public final ImeEditCommandScope scope;

    /**
     * The constructor called sets selector: this one, with the scope first, yields 0; the next
     * one, with the two ints first, yields 1.
     */
    public ImeEditCommandFunction1(ImeEditCommandScope scope, int startIndex, int endIndex) {
        this.selector = 0;
        this.scope = scope;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public ImeEditCommandFunction1(int startIndex, int endIndex, ImeEditCommandScope scope) {
        this.selector = 1;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.scope = scope;
    }

    @Override
    public Object invoke(Object param1) {
        // Both branches pass the same four arguments in the same order, so selector alone decides
        // between the d and c entry points.
        switch (selector) {
            case 0:
                return ImeEditCommand_androidKt.d(
                    startIndex,
                    endIndex,
                    scope,
                    (TextFieldBuffer) param1);
            default:
                return ImeEditCommand_androidKt.c(
                    startIndex,
                    endIndex,
                    scope,
                    (TextFieldBuffer) param1);
        }
    }
}
