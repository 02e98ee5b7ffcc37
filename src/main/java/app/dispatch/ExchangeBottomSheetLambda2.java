/*
 * Stores the inputs of one of four exchange sheet composables and replays them when invoked with a
 * Composer and an int. The selector, chosen by the caller, decides whether the sheet, its content,
 * its body or its layout function is called. All four receive the same eleven stored values in the
 * same order. These are followed by the Composer and the unboxed changed bits.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeContentLayout;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeState;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeTaskCenterPrompt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Composable restart lambda for the exchange bottom sheet; the selector picks which body runs.
public final class ExchangeBottomSheetLambda2 implements Function2 {
    /**
     * Supplied by the caller. Values 0 to 2 pick the first three functions, and any other value
     * selects the layout function.
     */
    public final int selector;
    public final ExchangeState exchangeState;
    public final Function1 onChange;
    public final Function0 onDismiss;
    public final Function0 onConfirm;
    public final boolean isVisible;
    public final ExchangeTaskCenterPrompt taskPrompt;
    public final ExchangeContentLayout contentLayout;
    public final boolean isExpanded;
    public final Modifier modifier;
    /**
     * Two flag words captured at construction and passed through unchanged alongside the changed
     * bits given to invoke. The stored pair stays fixed across calls, while the invoke argument
     * can differ on each call.
     */
    public final int changedFlags;
    public final int changedFlags2;

    public ExchangeBottomSheetLambda2(ExchangeState exchangeState, Function1 onChange, Function0 onDismiss, Function0 onConfirm, boolean isVisible, ExchangeTaskCenterPrompt taskPrompt, ExchangeContentLayout contentLayout, boolean isExpanded, Modifier modifier, int changedFlags, int changedFlags2, int selector) {
        this.selector = selector;
        this.exchangeState = exchangeState;
        this.onChange = onChange;
        this.onDismiss = onDismiss;
        this.onConfirm = onConfirm;
        this.isVisible = isVisible;
        this.taskPrompt = taskPrompt;
        this.contentLayout = contentLayout;
        this.isExpanded = isExpanded;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (selector) {
            case 0: {
                int changedBits = (Integer) changed;
                return ExchangeBottomSheetKt.recomposeExchangeBottomSheet(exchangeState, onChange, onDismiss, onConfirm, isVisible, taskPrompt, contentLayout, isExpanded, modifier, changedFlags, changedFlags2, (Composer) composer, changedBits);
            }
            case 1: {
                int changedBits = (Integer) changed;
                return ExchangeBottomSheetKt.recomposeExchangeSheetContent(exchangeState, onChange, onDismiss, onConfirm, isVisible, taskPrompt, contentLayout, isExpanded, modifier, changedFlags, changedFlags2, (Composer) composer, changedBits);
            }
            case 2: {
                int changedBits = (Integer) changed;
                return ExchangeBottomSheetKt.recomposeExchangeSheetBody(exchangeState, onChange, onDismiss, onConfirm, isVisible, taskPrompt, contentLayout, isExpanded, modifier, changedFlags, changedFlags2, (Composer) composer, changedBits);
            }
            // Covers selector 3 and any value outside 0..2.
            default: {
                int changedBits = (Integer) changed;
                return ExchangeBottomSheetKt.recomposeExchangeSheetLayout(exchangeState, onChange, onDismiss, onConfirm, isVisible, taskPrompt, contentLayout, isExpanded, modifier, changedFlags, changedFlags2, (Composer) composer, changedBits);
            }
        }
    }
}
