/*
 * Forwards a boolean to one of two film-grid handlers, together with the stored content function,
 * item list and index that both branches share.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.calendar.component.FilmGridKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Boolean callback for film grid items; {@code branch} selects the handler. */
public final class FilmGridFunction implements Function1 {
    public final int branch;
    public final Function2 content;
    public final List items;
    public final int index;

    public FilmGridFunction(List items, Function2 content, int index, int branch) {
        this.branch = branch;
        this.content = content;
        this.items = items;
        this.index = index;
    }

    @Override
    public final Object invoke(Object arg1) {
        int $surround = this.branch;
        // The argument is unboxed before the switch, so every branch needs a non-null Boolean:
        // null throws NullPointerException and any other type throws ClassCastException.
        boolean it = ((Boolean) arg1).booleanValue();
        // Branch 0 picks the first handler, and every other value uses the second.
        switch ($surround) {
            case 0:
            return FilmGridKt.FilmGrid$lambda$3$lambda$2$lambda$1(this.content, this.items, this.index, it);
            default:
            return FilmGridKt.FilmGrid$lambda$31$lambda$30$lambda$29(this.content, this.items, this.index, it);
        }
    }
}
