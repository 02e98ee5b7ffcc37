/*
 * Wraps a sleep timer option, a callback and a color scheme into a three-argument composable
 * function. invoke casts the second argument to Composer and unboxes the third from Integer. It
 * casts the first to a BoxScope or a SleepTimerOption depending on classId, then calls the
 * matching VerticalSleepTimerPanelKt function with the stored values first.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.SleepTimerOption;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSleepTimerPanelKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class SleepTimerPanelLambda implements Function3 {
    // Selects which target this instance forwards to.
    public final int classId;
    public final SleepTimerOption option;
    public final Function1 callback;
    public final MyukoColorScheme colors;

    public SleepTimerPanelLambda(SleepTimerOption sleepTimerOption, Function1 callback, MyukoColorScheme colors, int classId) {
        this.classId = classId;
        this.option = sleepTimerOption;
        this.callback = callback;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // classId 0 expects a BoxScope as obj and calls sleepTimerPanelContent. Other values
        // expect a SleepTimerOption and call sleepTimerOptionContent, which receives both the
        // stored option and the passed one.
        switch (this.classId) {
            case 0:
                return VerticalSleepTimerPanelKt.sleepTimerPanelContent(this.option, this.callback, this.colors, (BoxScope) obj, (Composer) obj2, ((Integer) obj3).intValue());
            default:
                return VerticalSleepTimerPanelKt.sleepTimerOptionContent(this.option, this.callback, this.colors, (SleepTimerOption) obj, (Composer) obj2, ((Integer) obj3).intValue());
        }
    }
}
