/*
 * Exposes three node operations as one-argument Kotlin functions and boxes each boolean result
 * with Boolean.valueOf.
 */
package app.dispatch;

import androidx.compose.foundation.text.modifiers.TextStringSimpleNode;
import androidx.compose.ui.text.AnnotatedString;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** Boolean-returning functions on the same node; kind picks the method. */
public final class TextStringNodeFunction implements Function1 {
    public final TextStringSimpleNode node;
    /**
     * Zero expects a List argument, one an AnnotatedString, and any other value a Boolean.
     */
    public final int kind;

    public TextStringNodeFunction(TextStringSimpleNode node, int kind) {
        this.node = node;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 0: return Boolean.valueOf(TextStringSimpleNode.e(node, (List) value));
            case 1: return Boolean.valueOf(TextStringSimpleNode.d(node, (AnnotatedString) value));
            // A null value here throws NullPointerException while unboxing, before the node method
            // runs.
            default: return Boolean.valueOf(TextStringSimpleNode.a(node, ((Boolean) value).booleanValue()));
        }
    }
}
