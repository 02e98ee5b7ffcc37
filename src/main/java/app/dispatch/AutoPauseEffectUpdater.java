/*
 * A two-argument function captures a boolean, a Function0 action and an int flags value. On each
 * call it passes them, with the supplied composer and int, to one of four composables from the
 * playback, device, notice and search screens. All four targets share the same parameter shape,
 * which lets one class serve them, and the variant picks which one runs.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.device.DeviceManageScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackControllerKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.notice.NoticeDialogKt;
import com.yy.myuko.shared.presentation.screen.search.component.SearchHistoryKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class AutoPauseEffectUpdater implements Function2 {
    public final int variant;
    public final boolean enabled;
    public final Function0 action;
    public final int flags;

    public AutoPauseEffectUpdater(boolean enabled, Function0 action, int flags, int variant) {
        this.variant = variant;
        this.enabled = enabled;
        this.action = action;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int i = this.variant;
        // Both arguments are cast before the switch, so a wrong argument type fails whatever the
        // variant is.
        Composer composer = (Composer) p1;
        int intValue = ((Integer) p2).intValue();
        // Variants 0 to 2 are explicit. Variant 3 and every other value, including negatives, run
        // searchHistoryHeader.
        switch (i) {
            case 0:
                return DanmakuInputPlaybackControllerKt.autoPauseEffectUpdate(this.enabled, this.action, this.flags, composer, intValue);
            case 1:
                return DeviceManageScreenKt.updateGuideView(this.enabled, this.action, this.flags, composer, intValue);
            case 2:
                return NoticeDialogKt.callNoticeDialogHeader(this.enabled, this.action, this.flags, composer, intValue);
            default:
                return SearchHistoryKt.searchHistoryHeader(this.enabled, this.action, this.flags, composer, intValue);
        }
    }
}
