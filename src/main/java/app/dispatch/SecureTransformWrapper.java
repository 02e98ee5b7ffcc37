/*
 * Hands each index and codepoint of a secure text field to one of two functions, chosen by kind,
 * and returns the codepoint they produce. Kind 0 treats the target as a Compose State for
 * BasicSecureTextFieldKt.g. Any other kind treats it as a SecureTextFieldController.
 */
package app.dispatch;

import androidx.compose.foundation.text.BasicSecureTextFieldKt;
import androidx.compose.foundation.text.SecureTextFieldController;
import androidx.compose.foundation.text.input.internal.CodepointTransformation;
import androidx.compose.runtime.State;

/**
 * Secure text field codepoint transformation that delegates to BasicSecureTextFieldKt or
 * SecureTextFieldController depending on the kind.
 */
public final class SecureTransformWrapper implements CodepointTransformation {
    public final int kind;
    /**
     * The target's type must match the kind, because transform casts it on every call.
     */
    public final Object target;

    public SecureTransformWrapper(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public int transform(int index, int codepoint) {
        switch (kind) {
            case 0:
                return BasicSecureTextFieldKt.g((State) target, index, codepoint);
            case 1:
            default:
                return SecureTextFieldController.b((SecureTextFieldController) target, index, codepoint);
        }
    }
}
