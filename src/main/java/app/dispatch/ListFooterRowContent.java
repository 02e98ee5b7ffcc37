/*
 * Captures a footer row's grid state, flag, content and index, so a later two-argument call needs
 * to supply only a Composer and an int. invoke then forwards all six values to one of two
 * ListFooterRowKt methods.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.widget.ListFooterRowKt;

import kotlin.jvm.functions.Function2;

public final class ListFooterRowContent implements Function2 {
    public final int selector;
    public final LazyGridState state;
    public final boolean flag;
    public final Object content;
    /**
     * Stored as given with no range check; any bounds rule is the target's concern.
     */
    public final int index;

    public ListFooterRowContent(LazyGridState state, boolean flag, Object content, int index, int selector) {
        this.selector = selector;
        this.state = state;
        this.flag = flag;
        this.content = content;
        this.index = index;
    }

    @Override
    public final Object invoke(Object value, Object value1) {
        // Selector 0 picks renderFooterRow; any other value picks renderFooterRowVariant. The
        // Integer argument is unboxed, so a null throws NullPointerException before either target
        // runs.
        switch (selector) {
            case 0: {
                Composer composer = (Composer) value;
                int intValue = (Integer) value1;
                return ListFooterRowKt.renderFooterRow(state, flag, content, index, composer, intValue);
            }
            default: {
                Composer composer = (Composer) value;
                int intValue = (Integer) value1;
                return ListFooterRowKt.renderFooterRowVariant(state, flag, content, index, composer, intValue);
            }
        }
    }
}
