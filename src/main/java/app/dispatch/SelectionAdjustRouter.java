/*
 * Lets one SelectionAdjustment class stand for five companion adjusters, chosen once by kind.
 * adjust passes the layout straight through and returns the companion's Selection.
 */
package app.dispatch;

import androidx.compose.foundation.text.selection.Selection;
import androidx.compose.foundation.text.selection.SelectionAdjustment;
import androidx.compose.foundation.text.selection.SelectionLayout;

/** Selection adjustment dispatch: forwards the layout to one of the five SelectionAdjustment
 *  companion adjusters, selected by kind. */
public final class SelectionAdjustRouter implements SelectionAdjustment {
    public final int kind;

    public SelectionAdjustRouter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Selection adjust(SelectionLayout layout) {
        // The mapping is not in letter order: 0 gives d, 1 gives a, 2 gives e, 3 gives b, and 4 or
        // any other value gives c.
        switch (kind) {
            case 0:
                return SelectionAdjustment.Companion.d(layout);
            case 1:
                return SelectionAdjustment.Companion.a(layout);
            case 2:
                return SelectionAdjustment.Companion.e(layout);
            case 3:
                return SelectionAdjustment.Companion.b(layout);
            default:
                return SelectionAdjustment.Companion.c(layout);
        }
    }
}
