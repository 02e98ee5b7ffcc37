/*
 * Two-argument lambda with two forms that share one set of fields. Kind 0 renders the exchange
 * bottom sheet and is invoked with a Composer and a boxed Integer change mask. Kind 1 measures a
 * vertical tag row and is invoked with a SubcomposeMeasureScope and Constraints. The constructor
 * that is called fixes kind, so callers never set it directly.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.layout.SubcomposeMeasureScope;
import androidx.compose.ui.unit.Constraints;

import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeState;
import com.yy.myuko.shared.presentation.screen.episode.widget.VerticalEpisodeTagRowKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableLambdaAdapter implements Function2 {
    public final boolean enabled;
    public final int kind;
    /**
     * Holds an ExchangeState for kind 0 and a List for kind 1; each cast in invoke relies on this
     * pairing.
     */
    public final Object items;
    public final Function0 onFirst;
    public final Function0 onSecond;
    public final Function1 onSelect;
    public final float spacing;

    public ComposableLambdaAdapter(ExchangeState exchangeState, Function1 onSelect, Function0 onFirst, Function0 onSecond, boolean enabled, float spacing) {
        this.kind = 0;
        this.items = exchangeState;
        this.onSelect = onSelect;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.enabled = enabled;
        this.spacing = spacing;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return ExchangeBottomSheetKt.exchangeBottomSheet((ExchangeState) this.items, this.onSelect, this.onFirst, this.onSecond, this.enabled, this.spacing, (Composer) first, ((Integer) second).intValue());
            default:
                // Here spacing comes first, while kind 0 passes it after enabled and just before
                // the Composer.
                return VerticalEpisodeTagRowKt.measureTagRow(this.spacing, (List) this.items, this.enabled, this.onSelect, this.onFirst, this.onSecond, (SubcomposeMeasureScope) first, (Constraints) second);
        }
    }

    public ComposableLambdaAdapter(float spacing, List items, boolean enabled, Function1 onSelect, Function0 onFirst, Function0 onSecond) {
        this.kind = 1;
        this.spacing = spacing;
        this.items = items;
        this.enabled = enabled;
        this.onSelect = onSelect;
        this.onFirst = onFirst;
        this.onSecond = onSecond;
    }
}
