/*
 * Binds a click action and a boolean to one of eight screen helpers, each of which takes the
 * action and the flag. This lets one class supply click lambdas to calendar, cast, context menu,
 * episode, promo banner, tab bar and unlock sheet code. Kinds 0 to 6 select a fixed helper and any
 * other value reaches the unlock sheet helper. Whether the flag allows or blocks the action is
 * decided inside each helper, not here.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.component.exchange.VipUnlockBottomSheetKt;
import com.yy.myuko.shared.presentation.membership.component.MemberPromoBannerKt;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.TabBarKt;

import androidx.compose.foundation.contextmenu.ContextMenuUiKt;

import kotlin.jvm.functions.Function0;

/** Click callback pairing an action with a flag; {@code kind} selects the screen. */
public final class BannerClickAction implements Function0 {

    public final int kind;

    public final boolean enabled;

    public final Function0 action;

    /**
     * This class never calls the action directly; only the chosen helper receives it.
     */
    public BannerClickAction(boolean enabled, Function0 action, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.action = action;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 5 and 6 both target the tab bar but call different methods, so they are not
        // interchangeable.
        switch (this.kind) {
            case 0:
                return CalendarScreenKt.handleClick(this.action, this.enabled);
            case 1:
                return CastScreenKt.handleClick(this.action, this.enabled);
            case 2:
                return ContextMenuUiKt.d(this.action, this.enabled);
            case 3:
                return EpisodeScreenKt.handleClick(this.action, this.enabled);
            case 4:
                return MemberPromoBannerKt.handleClick(this.action, this.enabled);
            case 5:
                return TabBarKt.handleClick(this.action, this.enabled);
            case 6:
                return TabBarKt.handleTabClick(this.action, this.enabled);
            default:
                return VipUnlockBottomSheetKt.handleClick(this.action, this.enabled);
        }
    }
}
