/*
 * Supplies four-argument composable content that closes over a list and a click handler. kind
 * chooses between the two rows of the me page and the page and tab content of the record tabs
 * card. The first argument changes type with kind: a RowScope for 0 and 1, and a boxed Integer for
 * any higher value. The second argument is always a Dp, the third the Composer and the fourth the
 * flags.
 */
package app.dispatch;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.unit.Dp;

import com.yy.myuko.shared.presentation.screen.main.me.MePageKt;
import com.yy.myuko.shared.presentation.screen.main.me.MeRecordsTabsCardKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/** Composable content for the "me" page rows and record tabs; {@code kind} selects which one. */
public final class ListItemsLambda implements Function4 {

    public final int kind;

    public final List items;

    public final Function1 onItemClick;

    /**
     * kind sits between the list and the handler here, so the argument order differs from the
     * sibling classes.
     */
    public ListItemsLambda(List items, int kind, Function1 onItemClick) {
        this.kind = kind;
        this.items = items;
        this.onItemClick = onItemClick;
    }

    @Override // kotlin.jvm.functions.Function4
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.kind) {
            case 0:
                return MePageKt.rowContent(this.items, this.onItemClick, (RowScope) obj, (Dp) obj2, (Composer) obj3, ((Integer) obj4).intValue());
            case 1:
                return MePageKt.gridRowContent(this.items, this.onItemClick, (RowScope) obj, (Dp) obj2, (Composer) obj3, ((Integer) obj4).intValue());
            case 2:
                // obj is unboxed to an int here, so passing a RowScope to these kinds throws
                // ClassCastException.
                return MeRecordsTabsCardKt.pageContent(this.items, this.onItemClick, ((Integer) obj).intValue(), (Dp) obj2, (Composer) obj3, ((Integer) obj4).intValue());
            default:
                return MeRecordsTabsCardKt.tabContent(this.items, this.onItemClick, ((Integer) obj).intValue(), (Dp) obj2, (Composer) obj3, ((Integer) obj4).intValue());
        }
    }
}
