/*
 * Wraps a TextLinkScope as a no-argument function; invoke passes the stored scope to BasicTextKt.e
 * for id 0, BasicTextKt.k for id 1 and TextLinkScope.l for any other id, returning what that call
 * returns.
 */
package app.dispatch;

import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.TextLinkScope;

import kotlin.jvm.functions.Function0;

// 按 method_id 分发到对应的函数
public final class TextLinkLambda implements Function0 {
    public final int method_id;
    public final TextLinkScope TextLinkScope;

    public TextLinkLambda(TextLinkScope TextLinkScope, int method_id) {
        this.method_id = method_id;
        this.TextLinkScope = TextLinkScope;
    }

    @Override
    public final Object invoke() {
        switch (method_id) {
            case 0:
                return BasicTextKt.e(TextLinkScope);
            case 1:
                return BasicTextKt.k(TextLinkScope);
            default:
                return TextLinkScope.l(TextLinkScope);
        }
    }
}
