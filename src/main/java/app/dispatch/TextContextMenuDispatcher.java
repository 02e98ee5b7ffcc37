package app.dispatch;

import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.foundation.text.contextmenu.internal.PlatformDefaultTextContextMenuProviders_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

/**
 * Composable restart lambdas for the text context menu providers. The target is selected by
 * {@code kind}; the captured modifier, content and {@code changed} value are passed through.
 */
public final class TextContextMenuDispatcher implements Function2 {
    public final int kind;
    public final Modifier modifier;
    public final Function2 content;
    /**
     * These are captured change flags, separate from the per-call changed argument of invoke,
     * which shadows this name.
     */
    public final int changed;

    public TextContextMenuDispatcher(Modifier modifier, Function2 content, int changed, int kind) {
        this.kind = kind;
        this.modifier = modifier;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        switch (kind) {
            case 0:
                // this.changed is the captured field, while the bare changed is the invoke
                // argument; swapping them passes the wrong flags to the provider.
                return DefaultTextContextMenuDropdownProvider_androidKt.i(this.modifier, this.content, this.changed, (Composer) composer, (Integer) changed);
            default:
                return PlatformDefaultTextContextMenuProviders_androidKt.a(this.modifier, this.content, this.changed, (Composer) composer, (Integer) changed);
        }
    }
}
