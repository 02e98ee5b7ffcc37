/*
 * Captures a long value, a TextStyle, a content lambda and a mask, then forwards them with the
 * Composer and flag word from invoke to one of two composable helpers chosen by kind. Both helpers
 * take the same argument list, so one field layout serves both.
 */
package app.dispatch;

import androidx.compose.material3.internal.ProvideContentColorTextStyleKt;
import androidx.compose.material3.internal.TextFieldImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;

import kotlin.jvm.functions.Function2;

// Shared lambda class; kind selects which composable body runs.
public final class ContentColorTextStyleLambda implements Function2 {
    public final int kind;
    public final TextStyle style;
    public final long value;
    public final Function2 content;
    public final int mask;

    public ContentColorTextStyleLambda(long value, TextStyle style, Function2 content, int mask, int kind) {
        this.kind = kind;
        this.value = value;
        this.style = style;
        this.content = content;
        this.mask = mask;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                return ProvideContentColorTextStyleKt.a(this.value, this.style, this.content, this.mask, (Composer) p1, ((Integer) p2).intValue());
            // Every kind except 0 lands here, so an instance built with 1 and one built with 5
            // behave identically.
            default:
                return TextFieldImplKt.e(this.value, this.style, this.content, this.mask, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
