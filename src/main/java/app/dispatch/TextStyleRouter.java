/*
 * Holds a text, its TextStyle and two int masks until the composer calls back with itself and its
 * int argument. It then passes all six, in one fixed order, to one of three restart helpers. Every
 * field is final, so repeated invokes make the same call.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.TextStyle;

import com.yy.myuko.feature.textbubble.TextBubbleKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;

import kotlin.jvm.functions.Function2;

/** TextStyle call-edge router: forwards (String, TextStyle, int, int) ahead of the composer and
 *  its int argument to the helper selected by kind (0 = SkinStoreScreenKt, 1 and 2 = TextBubbleKt). */
public final class TextStyleRouter implements Function2 {
    public final int kind;
    public final java.lang.String text;
    public final TextStyle style;
    /**
     * Forwarded as-is in third place, before maskB. Swapping the two would change what every
     * target receives.
     */
    public final int maskA;
    public final int maskB;

    public TextStyleRouter(java.lang.String text, TextStyle style, int maskA, int maskB, int kind) {
        this.kind = kind;
        this.text = text;
        this.style = style;
        this.maskA = maskA;
        this.maskB = maskB;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Only 0 and 1 are matched exactly; 2, like any other value such as -1 or 7, falls to
        // restartTextBubbleCompact.
        switch (kind) {
            case 0:
                return SkinStoreScreenKt.restartSkinLabel(
                        text, style, maskA, maskB,
                        (Composer) composer, (Integer) changed);
            case 1:
                return TextBubbleKt.restartTextBubble(
                        text, style, maskA, maskB,
                        (Composer) composer, (Integer) changed);
            default:
                return TextBubbleKt.restartTextBubbleCompact(
                        text, style, maskA, maskB,
                        (Composer) composer, (Integer) changed);
        }
    }
}
