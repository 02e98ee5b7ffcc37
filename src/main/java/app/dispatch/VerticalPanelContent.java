/*
 * Stores the arguments of a vertical panel item call so it can be run again as a function of a
 * Composer and an Integer. The kind passed in picks between two VerticalPanelComponentsKt members
 * that receive the same nine captured values in the same order; kind 0 selects the first and every
 * other value the second.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPanelComponentsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class VerticalPanelContent implements Function2 {

    public final boolean enabled;
    public final Function0 onClick;
    public final Modifier modifier;
    public final boolean selected;
    /**
     * Held as a Color object rather than a raw long, so it can be null and is forwarded as given.
     */
    public final Color color;
    public final Function2 label;
    public final Function4 icon;
    public final int changed;
    public final int changed1;
    public final int kind;

    public VerticalPanelContent(boolean enabled, Function0 onClick, Modifier modifier, boolean selected, Color color, Function2 label, Function4 icon, int changed, int changed1, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.selected = selected;
        this.color = color;
        this.label = label;
        this.icon = icon;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public Object invoke(Object firstArg, Object secondArg) {
        switch (kind) {
            case 0:
                return VerticalPanelComponentsKt.firstPanelItemRestart(enabled, onClick, modifier, selected, color, label, icon, changed, changed1, (Composer) firstArg, (Integer) secondArg);
            default:
                return VerticalPanelComponentsKt.secondPanelItemRestart(enabled,onClick,modifier,selected,color,label,icon,changed,changed1, (Composer) firstArg, (Integer) secondArg);
        }
    }
}
