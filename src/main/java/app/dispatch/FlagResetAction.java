/*
 * One Function0 stands in for many no-argument UI callbacks that each act on a single captured
 * MutableState. Each call forwards the same state to the callback chosen by mode and returns that
 * callback's result. The class keeps no other state, so any effect is made through the
 * MutableState, and Compose recomposes whatever reads that state.
 */
package app.dispatch;

import androidx.compose.material3.DragHandleKt;
import androidx.compose.material3.ExposedDropdownMenuBoxScope;
import androidx.compose.runtime.MutableState;

import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt;
import com.yy.myuko.shared.presentation.app.MyukoAppContentKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.component.MoreSettingsPanelHostKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeIntroHeaderKt;
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListScreenKt;
import com.yy.myuko.shared.presentation.screen.history.HistoryScreenKt;
import com.yy.myuko.shared.presentation.screen.main.me.MeRecordsTabsCardKt;
import com.yy.myuko.shared.presentation.widget.EmailTextFieldKt;
import com.yy.myuko.shared.presentation.widget.PasswordTextFieldKt;

import kotlin.jvm.functions.Function0;

/**
 * No-arg {@code Function0} passing a captured {@link MutableState} to a UI callback; {@link #mode}
 * selects the callback. Any mode past 28 maps to the last one.
 */
public final class FlagResetAction implements Function0 {

    /**
     * Values 0 to 28 select a named case. Every other value, negatives included, selects the
     * password visibility toggle.
     */
    public final int mode;
    /**
     * This is the caller's state object, not a copy. A write made by the callback is visible to
     * every composable that reads this same instance.
     */
    public final MutableState state;

    public FlagResetAction(MutableState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0:
                // Cases 0 and 8 target Material3 library helpers and the rest target app
                // callbacks. Callers depend on these numbers, so inserting or reordering a case
                // shifts every later mode to a different callback.
                return DragHandleKt.d(state);
            case 1:
                return EmailTextFieldKt.setFlagTrue(state);
            case 2:
                return EmailTextFieldKt.clearFlag(state);
            case 3:
                // Cases 3 to 5 are three separate callbacks in the same episode content file.
                return EpisodeContentKt.getTabCount(state);
            case 4:
                return EpisodeContentKt.clearFlagState(state);
            case 5:
                return EpisodeContentKt.showFlagState(state);
            case 6:
                return EpisodeIntroHeaderKt.toggleExpanded(state);
            case 7:
                return EpisodeScreenKt.resetEpisodeState(state);
            case 8:
                return ExposedDropdownMenuBoxScope.c(state);
            case 9:
                return FavoriteListScreenKt.dismissDeleteDialogAction(state);
            case 10:
                return HistoryScreenKt.dismissClearDialog(state);
            case 11:
                return MeRecordsTabsCardKt.showClearRecords(state);
            case 12:
                return MeRecordsTabsCardKt.showDeleteRecord(state);
            case 13:
                return MediaProgressSliderKt.clearFlag(state);
            case 14:
                // Modes 14 to 19 all land in the more-settings panel host, each on its own
                // callback.
                return MoreSettingsPanelHostKt.clearDanmakuSettingsFlag(state);
            case 15:
                return MoreSettingsPanelHostKt.setFlagTrue(state);
            case 16:
                return MoreSettingsPanelHostKt.openCustomTimerFlag(state);
            case 17:
                return MoreSettingsPanelHostKt.closeDanmakuSettingsFlag(state);
            case 18:
                return MoreSettingsPanelHostKt.closeMoreSettingsFlag(state);
            case 19:
                return MoreSettingsPanelHostKt.clearSleepTimerFlag(state);
            case 20:
                return MyukoAppContentKt.dismissOverlay(state);
            case 21:
                // Modes 21 to 28 cover the narrow full layout, the narrow normal layout and the
                // narrow player content, in that order.
                return NarrowFullLayoutKt.clearFlag(state);
            case 22:
                return NarrowFullLayoutKt.setVisibleTrue(state);
            case 23:
                return NarrowFullLayoutKt.setFlagTrue(state);
            case 24:
                return NarrowNormalLayoutKt.setFlagTrue(state);
            case 25:
                return NarrowNormalLayoutKt.clearBooleanState(state);
            case 26:
                return NarrowNormalPlayerContentKt.setFlagTrue(state);
            case 27:
                return NarrowNormalPlayerContentKt.clearFlag(state);
            case 28:
                return NarrowNormalPlayerContentKt.toggleFlag(state);
            default:
                // Any mode above 28 or below 0 reaches this case, not just 29.
                return PasswordTextFieldKt.toggleVisibility(state);
        }
    }
}
