/*
 * Holds the arguments for one of two ExchangeBottomSheetKt composables and replays them when
 * called with a composer and change flags. All bound fields are passed on unchanged and in the
 * same order to either target.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.membership.theme.MemberColors;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// ExchangeBottomSheetKt 中两个 composable 的重组 lambda：构造时绑定参数，invoke(composer, changed) 时按 kind 转交。
public final class ExchangeSheetComposable implements Function2 {
    /**
     * Only 0 selects levelTabRow; every other value, negative ones included, falls through to
     * levelTabRowLayout.
     */
    public final int kind;
    public final List items;
    public final String title;
    public final MemberColors colors;
    public final Function1 onAction;
    public final float sheetHeight;
    public final int index;
    public final int count;

    public ExchangeSheetComposable(List items, String title, MemberColors colors, Function1 onAction, float sheetHeight, int index, int count, int kind) {
        this.kind = kind;
        this.items = items;
        this.title = title;
        this.colors = colors;
        this.onAction = onAction;
        this.sheetHeight = sheetHeight;
        this.index = index;
        this.count = count;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                // changed must be a non-null Integer: unboxing null throws NullPointerException,
                // and any other type throws ClassCastException before the target runs.
                return ExchangeBottomSheetKt.levelTabRow(items, title, colors, onAction, sheetHeight, index, count, (Composer) composer, (Integer) changed);
            default:
                return ExchangeBottomSheetKt.levelTabRowLayout(items, title, colors, onAction, sheetHeight, index, count, (Composer) composer, (Integer) changed);
        }
    }
}
