/*
 * Applies a captured string and flag, together with a state or response argument, through one of
 * three static functions and returns that function's result.
 */
package app.dispatch;

import com.yy.myuko.business.base.rdic.RdicApiSupportKt;
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeState;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeViewModel;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarState;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarViewModel;

import kotlin.jvm.functions.Function1;

/**
 * Function1 capturing a string and a flag; the selector picks the static function
 * that receives them together with the argument.
 */
public final class StateBoundFunction implements Function1 {

    private final boolean flag;
    private final int selector;
    private final String text;

    public StateBoundFunction(String text, boolean flag, int selector) {
        this.selector = selector;
        this.text = text;
        this.flag = flag;
    }

    /**
     * Shortcut for the exchange case: it fixes selector 1 and gives the same result as the
     * three-argument constructor called with 1.
     */
    public StateBoundFunction(boolean flag, String text) {
        this.selector = 1;
        this.flag = flag;
        this.text = text;
    }

    @Override
    public Object invoke(Object p) {
        // Argument order differs by branch: the calendar and response handlers take the text
        // before the flag, while the exchange update takes the flag first. Selector 2, and any
        // other value, goes to the response handler.
        switch (selector) {
            case 0:
                return CalendarViewModel.updateSubscription(text, flag, (CalendarState) p);
            case 1:
                return ExchangeViewModel.updateExchangeState(flag, text, (ExchangeState) p);
            default:
                return RdicApiSupportKt.handleRdicResponse(text, flag, (RdicResponse) p);
        }
    }
}
