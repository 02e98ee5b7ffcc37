/*
 * Captures two strings and flags so that a text composable can be recomposed as a Function2 of a
 * Composer and an int. Kind 0 targets the about-us brand text, kind 1 the interaction header, and
 * every other kind the interaction label. All three receive first, second and flags in that order.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.aboutus.AboutUsKt;
import com.yy.myuko.shared.presentation.screen.interaction.component.InteractionWidgetsKt;

import kotlin.jvm.functions.Function2;

// 按 kind 用捕获的两个 String 与 flags 重组对应的 Composable。
public final class TextComposable2 implements Function2 {
    public final int kind;
    public final String first;
    public final String second;
    public final int flags;

    public TextComposable2(String first, String second, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                return AboutUsKt.recomposeBrandText(first, second, flags, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return InteractionWidgetsKt.recomposeInteractionHeader(first, second, flags, (Composer) composer, ((Integer) changed).intValue());
            default:
                // Any kind above 1 or below 0 ends here.
                return InteractionWidgetsKt.recomposeInteractionLabel(first, second, flags, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
