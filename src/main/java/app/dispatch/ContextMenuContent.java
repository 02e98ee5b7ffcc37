/*
 * Captures a text field selection manager, the content to wrap and an int flag, so that a later
 * call with a Composer and an int can build a context menu area around that content. Nothing is
 * computed here; every invoke forwards the same captured values.
 */
package app.dispatch;

import androidx.compose.foundation.text.CommonContextMenuAreaKt;
import androidx.compose.foundation.text.ContextMenu_androidKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/**
 * Composable text context menu lambda wrapper; variant 0 uses the common
 * context menu area, any other variant the Android context menu.
 */
public final class ContextMenuContent implements Function2 {
    public final int variant;
    public final TextFieldSelectionManager manager;
    public final Function2 content;
    public final int flags;

    public ContextMenuContent(TextFieldSelectionManager manager, Function2 content, int flags, int variant) {
        this.variant = variant;
        this.manager = manager;
        this.content = content;
        this.flags = flags;
    }

    /**
     * The caller's int is unboxed and passed after the stored flags, so the callee receives two
     * separate ints: the captured one and the incoming one.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        if (variant == 0) {
            return CommonContextMenuAreaKt.e(manager, content, flags, (Composer) p1, ((Integer) p2).intValue());
        }
        return ContextMenu_androidKt.c(manager, content, flags, (Composer) p1, ((Integer) p2).intValue());
    }
}
