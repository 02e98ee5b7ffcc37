/*
 * Carries a list, a progress float, a selection callback, a modifier and two ints into a
 * two-argument callable that draws either a calendar list or a vertical speed panel. The
 * constructor used fixes which one is drawn. Both constructors take the same types and differ only
 * in whether the Function1 or the float comes second.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSpeedPanelKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DualModePanelContent implements Function2 {
    public final int mode; // 0 = calendar screen, otherwise vertical speed panel
    public final List entries;
    public final float progress;
    public final Function1 onSelected;
    public final Modifier modifier;
    public final int index;
    public final int count;

    /**
     * Java overload resolution picks this constructor when the callback comes before the float.
     * For example, new DualModePanelContent(list, cb, 0.5f, m, 2, 10) gives mode 0 and later draws
     * a calendar list.
     */
    public DualModePanelContent(List entries, Function1 onSelected, float progress, Modifier modifier, int index, int count) {
        this.mode = 0;
        this.entries = entries;
        this.progress = progress;
        this.onSelected = onSelected;
        this.modifier = modifier;
        this.index = index;
        this.count = count;
    }

    public DualModePanelContent(List entries, float progress, Function1 onSelected, Modifier modifier, int index, int count) {
        this.mode = 1;
        this.entries = entries;
        this.progress = progress;
        this.onSelected = onSelected;
        this.modifier = modifier;
        this.index = index;
        this.count = count;
    }

    /**
     * Both branches forward the fields in the same order, so mode is the only thing that differs
     * between them.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        if (mode == 0) {
            return CalendarScreenKt.calendarListContent(entries, progress, onSelected, modifier, index, count, (Composer) p1, ((Integer) p2).intValue());
        }
        return VerticalSpeedPanelKt.speedPanelContent(entries, progress, onSelected, modifier, index, count, (Composer) p1, ((Integer) p2).intValue());
    }
}
