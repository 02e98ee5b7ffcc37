package app.dispatch;

import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/** Compose call-edge router for the text context menu dropdown provider helpers. kind selects the
 *  helper; the captured int, long and int are passed ahead of the composer and its int argument. */
public final class ComposeRouterPair implements Function2 {
    public final int kind;
    public final int groupId;
    public final long seed;
    public final int mask;

    /**
     * kind is the last constructor argument even though it is the first field. Callers pass
     * groupId, seed, mask and then kind.
     */
    public ComposeRouterPair(int groupId, long seed, int mask, int kind) {
        this.kind = kind;
        this.groupId = groupId;
        this.seed = seed;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // Only kind 0 calls l. Every other value, including negatives, falls through to a.
        switch (kind) {
            case 0:
                return DefaultTextContextMenuDropdownProvider_androidKt.l(
                        this.groupId, this.seed, this.mask, (Composer) composer, (Integer) changed);
            default:
                return DefaultTextContextMenuDropdownProvider_androidKt.a(
                        this.groupId, this.seed, this.mask, (Composer) composer, (Integer) changed);
        }
    }
}
