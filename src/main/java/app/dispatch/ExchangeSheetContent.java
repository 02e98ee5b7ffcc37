/*
 * Captures every parameter of the exchange bottom sheet so the sheet can be drawn from a
 * (Composer, Int) lambda. invoke casts the composer, unboxes the changed mask, and passes the
 * fifteen stored values in constructor order to one of two renderers chosen by kind. All fields
 * are final, so drawing with different data needs a new instance.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ExchangeSheetContent implements Function2 {
    // Selects which exchange sheet body invoke forwards to.
    public final int kind;
    public final boolean isVisible;
    public final List items;
    public final long amount;
    public final String title;
    public final String subtitle;
    public final Function0 onConfirm;
    public final Function0 onCancel;
    public final Function0 onDismiss;
    public final boolean isLoading;
    public final boolean isEnabled;
    public final ExchangeState exchangeState;
    public final Function1 onSelect;
    public final int selectedIndex;
    public final int titleMaxLines;
    public final int columns;

    /**
     * kind comes last here but is the only value that steers invoke; the other fifteen are
     * forwarded unchanged.
     */
    public ExchangeSheetContent(boolean isVisible, List items, long amount, String title, String subtitle, Function0 onConfirm, Function0 onCancel, Function0 onDismiss, boolean isLoading, boolean isEnabled, ExchangeState exchangeState, Function1 onSelect, int selectedIndex, int titleMaxLines, int columns, int kind) {
        this.kind = kind;
        this.isVisible = isVisible;
        this.items = items;
        this.amount = amount;
        this.title = title;
        this.subtitle = subtitle;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onDismiss = onDismiss;
        this.isLoading = isLoading;
        this.isEnabled = isEnabled;
        this.exchangeState = exchangeState;
        this.onSelect = onSelect;
        this.selectedIndex = selectedIndex;
        this.titleMaxLines = titleMaxLines;
        this.columns = columns;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changed) {
        int kind = this.kind;
        Composer composer = (Composer) composerArg;
        // Unboxing happens before the switch, so a null or non-Integer changed argument throws for
        // both kinds.
        int intValue = ((Integer) changed).intValue();
        // Kind 0 draws renderExchangeSheet. Any other value draws renderExchangeSheetContent with
        // the identical argument list.
        switch (kind) {
            case 0:
                return ExchangeBottomSheetKt.renderExchangeSheet(this.isVisible, this.items, this.amount, this.title, this.subtitle, this.onConfirm, this.onCancel, this.onDismiss, this.isLoading, this.isEnabled, this.exchangeState, this.onSelect, this.selectedIndex, this.titleMaxLines, this.columns, composer, intValue);
            default:
                return ExchangeBottomSheetKt.renderExchangeSheetContent(this.isVisible, this.items, this.amount, this.title, this.subtitle, this.onConfirm, this.onCancel, this.onDismiss, this.isLoading, this.isEnabled, this.exchangeState, this.onSelect, this.selectedIndex, this.titleMaxLines, this.columns, composer, intValue);
        }
    }
}
