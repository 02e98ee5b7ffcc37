/*
 * Binds one TextAnnotatedStringNode to one of three static methods on that class, chosen by the
 * selector. The boolean each method returns is boxed into a Boolean for the Function1 result.
 */
package app.dispatch;

import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode;
import androidx.compose.ui.text.AnnotatedString;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class TextNodeDispatchFunction1 implements Function1 {
    public final int selector;
    public final TextAnnotatedStringNode target;

    public TextNodeDispatchFunction1(TextAnnotatedStringNode textAnnotatedStringNode, int i) {
        this.selector = i;
        this.target = textAnnotatedStringNode;
    }

    @Override
    public final Object invoke(Object p0) {
        boolean result;
        // Selector 0 expects a List, 1 an AnnotatedString, and any other value a Boolean. A
        // mismatched argument throws ClassCastException.
        switch (this.selector) {
            case 0:
                result = TextAnnotatedStringNode.a(this.target, (List) p0);
                break;
            case 1:
                result = TextAnnotatedStringNode.d(this.target, (AnnotatedString) p0);
                break;
            default:
                result = TextAnnotatedStringNode.e(this.target, (Boolean) p0);
                break;
        }
        return Boolean.valueOf(result);
    }
}
