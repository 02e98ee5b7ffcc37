/*
 * Two-argument callback that captures a list, a selected index, a selection callback, a Modifier,
 * two floats, a boolean and two more ints. It replays them with the incoming Composer and an
 * unboxed int into either the panel option list or the panel option row entry point. Both targets
 * take the identical argument sequence, so only the selector decides which one runs.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPanelComponentsKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * 重组回调：按 {@code selector} 把保存的参数转给 {@link VerticalPanelComponentsKt} 的对应入口。
 */
public final class VerticalPanelCall implements Function2 {
    public final int selector;
    public final List items;
    /**
     * Forwarded as-is; this class never checks it against the size of items.
     */
    public final int selectedIndex;
    public final Function1 onSelect;
    public final Modifier modifier;
    public final float firstFloat;
    public final float secondFloat;
    public final boolean expanded;
    public final int flagsA;
    public final int flagsB;

    public VerticalPanelCall(List items, int selectedIndex, Function1 onSelect, Modifier modifier, float firstFloat, float secondFloat, boolean expanded, int flagsA, int flagsB, int selector) {
        this.selector = selector;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.onSelect = onSelect;
        this.modifier = modifier;
        this.firstFloat = firstFloat;
        this.secondFloat = secondFloat;
        this.expanded = expanded;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        // Selector 0 runs the option list; every other value, such as 1, runs the option row.
        switch (selector) {
            case 0:
                return VerticalPanelComponentsKt.restartPanelOptionList(this.items, this.selectedIndex, this.onSelect, this.modifier, this.firstFloat, this.secondFloat, this.expanded, this.flagsA, this.flagsB, (Composer) composer, ((Integer) changed).intValue());
            default:
                return VerticalPanelComponentsKt.restartPanelOptionRow(this.items, this.selectedIndex, this.onSelect, this.modifier, this.firstFloat, this.secondFloat, this.expanded, this.flagsA, this.flagsB, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
