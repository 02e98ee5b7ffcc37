/*
 * Adapts a text field's IME change notification into a static call that also receives a wrapped
 * listener and a transformed state, both captured at construction.
 */
package app.dispatch;

import androidx.compose.foundation.text.input.TextFieldCharSequence;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.foundation.text.input.internal.TransformedTextFieldState;

/**
 * IME notification listener that forwards each change, together with the wrapped listener and
 * the {@link TransformedTextFieldState}, to {@code TransformedTextFieldState.c}.
 */
public final class ImeChangeForwarder implements TextFieldState.NotifyImeListener {
    public final TextFieldState.NotifyImeListener delegate;

    public final TransformedTextFieldState transformedState;

    public ImeChangeForwarder(TransformedTextFieldState transformedState, TextFieldState.NotifyImeListener delegate) {
        this.delegate = delegate;
        this.transformedState = transformedState;
    }

    @Override
    public void onChange(
        TextFieldCharSequence valueBefore,
        TextFieldCharSequence valueAfter,
        boolean callSuper
    ) {
        // Passes delegate first and transformedState second, the reverse of the constructor's
        // order, followed by the three notification values unchanged.
        TransformedTextFieldState.c(delegate, transformedState, valueBefore, valueAfter, callSuper);
    }
}
