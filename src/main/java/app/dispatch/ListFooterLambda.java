/*
 * A two-argument composable function that forwards a captured list state, flag, extra value and
 * changedBits to one of two footer row functions chosen by kind. The Composer and Integer it
 * receives are added as the last two arguments.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.widget.ListFooterRowKt;

import kotlin.jvm.functions.Function2;

public final class ListFooterLambda implements Function2 {
    public final int kind;
    public final boolean enabled;
    public final Object extra;
    public final LazyListState listState;
    /**
     * Stored unchanged and passed through as the fourth argument. This class never reads or alters
     * it.
     */
    public final int changedBits;

    public ListFooterLambda(LazyListState listState, boolean enabled, Object obj, int changedBits, int kind) {
        this.kind = kind;
        this.listState = listState;
        this.enabled = enabled;
        this.extra = obj;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return ListFooterRowKt.footerRowContent(listState, enabled, extra, changedBits, (Composer) composer, (Integer) changed);
            default:
                return ListFooterRowKt.footerRowFallbackContent(listState, enabled, extra, changedBits, (Composer) composer, (Integer) changed);
        }
    }
}
