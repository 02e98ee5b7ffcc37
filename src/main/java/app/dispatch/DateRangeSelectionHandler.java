package app.dispatch;

import androidx.compose.material3.DateRangeInputKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Date-range input callback taking a {@link Long} date; the target in {@link DateRangeInputKt} is
 * chosen by {@code kind}.
 */
public final class DateRangeSelectionHandler implements Function1 {
    public final int kind;
    public final Function2 callback;
    public final Long bound;

    public DateRangeSelectionHandler(Function2 callback, Long bound, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.bound = bound;
    }

    @Override
    public final Object invoke(Object arg) {
        // The argument and the captured bound stay boxed, so a null date or bound reaches the
        // target as null. kind 0 calls c, others a.
        switch (kind) {
            case 0:
                return DateRangeInputKt.c(callback, bound, (Long) arg);
            default:
                return DateRangeInputKt.a(callback, bound, (Long) arg);
        }
    }
}
