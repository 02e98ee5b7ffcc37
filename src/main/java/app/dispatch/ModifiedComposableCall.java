/*
 * Two-argument callback that stores a Modifier, a content function and two ints. On invoke it
 * forwards them, with the incoming Composer and an unboxed int, to one of four Compose text
 * context-menu, selection or layout entry points chosen by the selector. The stored values are
 * fixed at construction, so every invocation repeats the same call and only the composer and the
 * second int vary.
 */
package app.dispatch;

import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider_androidKt;
import androidx.compose.foundation.text.contextmenu.internal.PlatformDefaultTextContextMenuProviders_androidKt;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.foundation.text.selection.SimpleLayoutKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

/**
 * 重组回调：按 {@code selector} 把保存的 {@code Modifier}、content 和两个 {@code int}
 * 连同 {@code Composer} 一起转给对应的 Composable 入口。
 */
public final class ModifiedComposableCall implements Function2 {
    public final int selector;
    public final Modifier modifier;
    public final Function2 content;
    public final int primaryInt;
    public final int secondaryInt;

    public ModifiedComposableCall(Modifier modifier, Function2 content, int primaryInt, int secondaryInt, int selector) {
        this.selector = selector;
        this.modifier = modifier;
        this.content = content;
        this.primaryInt = primaryInt;
        this.secondaryInt = secondaryInt;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        // The first argument must be a Composer and the second a boxed Integer; anything else
        // fails with ClassCastException, and a null second argument fails while unboxing.
        switch (selector) {
            case 0:
                return AndroidTextContextMenuToolbarProvider_androidKt.f(this.modifier, this.content, this.primaryInt, this.secondaryInt, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return PlatformDefaultTextContextMenuProviders_androidKt.d(this.modifier, this.content, this.primaryInt, this.secondaryInt, (Composer) composer, ((Integer) changed).intValue());
            case 2:
                return SelectionContainerKt.b(this.modifier, this.content, this.primaryInt, this.secondaryInt, (Composer) composer, ((Integer) changed).intValue());
            // Any selector other than 0, 1 or 2 ends up in SimpleLayoutKt.a.
            default:
                return SimpleLayoutKt.a(this.modifier, this.content, this.primaryInt, this.secondaryInt, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
