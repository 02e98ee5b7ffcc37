/*
 * Each constructor fixes kind and packs its four arguments into shared slots; invoke reads them
 * back in the order its target expects.
 */
package app.dispatch;

import androidx.compose.material3.ExposedDropdownMenuKt;
import androidx.compose.material3.WindowBoundsCalculator;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlinx.datetime.internal.format.parser.NumberConsumptionError;
import kotlinx.datetime.internal.format.parser.NumberSpanParserOperation;

// 零参 lambda：构造时绑定参数，invoke() 时按 kind 转交给 ExposedDropdownMenuKt.d 或 NumberSpanParserOperation.a。
public final class DeferredComposeCall implements Function0 {
    public final int kind;
    public final Object first;
    public final int flags;
    public final Object second;
    public final Object third;

    public DeferredComposeCall(WindowBoundsCalculator tooltipText, int maxLines, MutableState state, MutableIntState mutableIntStateOf) {
        this.kind = 0;
        this.first = tooltipText;
        this.flags = maxLines;
        this.second = state;
        this.third = mutableIntStateOf;
    }

    /**
     * Here the int is the third target argument, after the parser operation, while in kind 0 it is
     * the second, after the calculator. invoke reproduces each order regardless of field order.
     */
    public DeferredComposeCall(String values, NumberSpanParserOperation parse, int handler, NumberConsumptionError error) {
        this.kind = 1;
        this.first = values;
        this.second = parse;
        this.flags = handler;
        this.third = error;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return ExposedDropdownMenuKt.d((WindowBoundsCalculator) this.first, flags, (MutableState) this.second, (MutableIntState) this.third);
            // Only the two constructors write kind, so only kind 1 reaches this branch.
            default:
                return NumberSpanParserOperation.a((String) this.first, (NumberSpanParserOperation) this.second, flags, (NumberConsumptionError) this.third);
        }
    }
}
