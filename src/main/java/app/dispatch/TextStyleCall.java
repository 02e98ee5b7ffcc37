/*
 * Deferred call that holds one TextForegroundStyle and, on invoke, passes it to
 * TextForegroundStyle.a or b according to the selector.
 */
package app.dispatch;

import androidx.compose.ui.text.style.TextForegroundStyle;

import kotlin.jvm.functions.Function0;

/**
 * 按 {@code selector} 把保存的 {@link TextForegroundStyle} 转给它的两个静态方法之一。
 */
public final class TextStyleCall implements Function0 {
    public final int selector;
    public final TextForegroundStyle style;

    public TextStyleCall(TextForegroundStyle style, int selector) {
        this.selector = selector;
        this.style = style;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Selector 0 goes to a and any other value goes to b, so no selector is ever rejected.
        switch (selector) {
            case 0:
                return TextForegroundStyle.a(this.style);
            default:
                return TextForegroundStyle.b(this.style);
        }
    }
}
