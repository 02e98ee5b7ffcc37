/*
 * Adapts a captured boolean and Function1 into a two-argument lambda that takes a Composer and an
 * Integer. It routes them to the toggle content function for the calendar screen, the vertical
 * danmaku settings panel or the vertical more-settings panel.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalDanmakuSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BlockedWordsToggleAction implements Function2 {
    public final int caseIndex;
    public final boolean expanded;
    public final Function1 content;

    public BlockedWordsToggleAction(boolean z, Function1 function1, int i) {
        this.caseIndex = i;
        this.expanded = z;
        this.content = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int caseIndex = this.caseIndex;
        Composer composer = (Composer) obj;
        // The second argument is unboxed before the switch, so a null Integer throws
        // NullPointerException before any branch runs.
        int num = (Integer) obj2;
        // Indexes 0 and 1 pick the calendar and danmaku toggles. Any other index, not just 2,
        // falls to moreToggleContent.
        switch (caseIndex) {
            case 0:
                return CalendarScreenKt.toggleRowContent(this.expanded, this.content, composer, num);
            case 1:
                return VerticalDanmakuSettingsPanelKt.danmakuToggleContent(this.expanded, this.content, composer, num);
            default:
                return VerticalMoreSettingsPanelKt.moreToggleContent(this.expanded, this.content, composer, num);
        }
    }
}
