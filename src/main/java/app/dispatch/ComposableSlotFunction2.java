/*
 * Stores an int, two untyped objects and the changed and defaults ints. When invoked with a
 * Composer and an Integer, it casts the two objects to the types one of eight target functions
 * expects and calls that function. The variant field picks the target, and each case fixes both
 * the casts and where the int sits among the arguments. Three constructors fill the same six
 * fields in different parameter orders; the one taking a Player always sets variant 4, matching
 * the case that casts first to Player.
 */
package app.dispatch;

import androidx.compose.foundation.ScrollState;
import androidx.compose.material3.TimePickerDialogDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.media3.common.Player;
import androidx.media3.ui.compose.PlayerSurfaceKt;

import com.yy.myuko.shared.presentation.membership.component.AutoScrollTabRowKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalCommentPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.ChannelTabRowKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.HomeHeaderShortcutsKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.notice.NoticeHtmlWebViewKt;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableSlotFunction2 implements Function2 {
    /**
     * Values 0 to 6 map to specific targets. 7, and any value outside that range including
     * negatives, falls to the default, which calls renderSpeedSettingsRow.
     */
    public final int variant;
    public final int value;
    /**
     * Typed as Object so that one class can serve every case. The cast happens only inside invoke,
     * so a wrong type given to a constructor surfaces as ClassCastException at invoke time, not at
     * construction.
     */
    public final Object first;
    public final Object second;
    public final int changed;
    public final int defaults;

    public ComposableSlotFunction2(int value, Object first, Object second, int changed, int defaults, int variant) {
        this.variant = variant;
        this.value = value;
        this.first = first;
        this.second = second;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                ScrollState scrollState = (ScrollState) this.first;
                Map map = (Map) this.second;
                Composer composer = (Composer) obj;
                int changedFlags = (Integer) obj2;
                // Here value goes first, before the ScrollState and Map. Case 1, case 6 and the
                // default use the same value-first order.
                return AutoScrollTabRowKt.recomposeAutoScrollTabRow(this.value, scrollState, map, this.changed, this.defaults, composer, changedFlags);
            case 1:
                Color color = (Color) this.first;
                Function1 function1 = (Function1) this.second;
                Composer composer2 = (Composer) obj;
                int changedFlags2 = (Integer) obj2;
                return ChannelTabRowKt.recomposeChannelMoreIcon(this.value, color, function1, this.changed, this.defaults, composer2, changedFlags2);
            case 2:
                String str = (String) this.first;
                Function1 function12 = (Function1) this.second;
                Composer composer3 = (Composer) obj;
                int changedFlags3 = (Integer) obj2;
                // Cases 2 and 3 instead pass first, then value, then second. For example, a String
                // s with value 3 calls recomposeHomeHeaderShortcuts(s, 3, second, ...).
                return HomeHeaderShortcutsKt.recomposeHomeHeaderShortcuts(str, this.value, function12, this.changed, this.defaults, composer3, changedFlags3);
            case 3:
                String str2 = (String) this.first;
                Modifier modifier = (Modifier) this.second;
                Composer composer4 = (Composer) obj;
                int changedFlags4 = (Integer) obj2;
                return NoticeHtmlWebViewKt.renderNoticeHtmlWebView(str2, this.value, modifier, this.changed, this.defaults, composer4, changedFlags4);
            case 4:
                Player player = (Player) this.first;
                Modifier modifier2 = (Modifier) this.second;
                Composer composer5 = (Composer) obj;
                int changedFlags5 = (Integer) obj2;
                // Cases 4 and 5 put value third, after both objects.
                return PlayerSurfaceKt.h(player, modifier2, this.value, this.changed, this.defaults, composer5, changedFlags5);
            case 5:
                TimePickerDialogDefaults timePickerDialogDefaults = (TimePickerDialogDefaults) this.first;
                Modifier modifier3 = (Modifier) this.second;
                Composer composer6 = (Composer) obj;
                int changedFlags6 = (Integer) obj2;
                return TimePickerDialogDefaults.a(timePickerDialogDefaults, this.value, modifier3, this.changed, this.defaults, composer6, changedFlags6);
            case 6:
                Function0 function02 = (Function0) this.first;
                Modifier modifier4 = (Modifier) this.second;
                Composer composer7 = (Composer) obj;
                int changedFlags7 = (Integer) obj2;
                return VerticalCommentPanelKt.recomposeCommentPanel(this.value, function02, modifier4, this.changed, this.defaults, composer7, changedFlags7);
            default:
                Function1 function13 = (Function1) this.first;
                Modifier modifier5 = (Modifier) this.second;
                Composer composer8 = (Composer) obj;
                int changedFlags8 = (Integer) obj2;
                return VerticalMoreSettingsPanelKt.renderSpeedSettingsRow(this.value, function13, modifier5, this.changed, this.defaults, composer8, changedFlags8);
        }
    }

    /**
     * Fixes variant to 4 so the Player and Modifier always reach PlayerSurfaceKt.h. value is
     * stored in the same field the other constructors use.
     */
    public ComposableSlotFunction2(Player player, Modifier modifier, int value, int changed, int defaults) {
        this.variant = 4;
        this.first = player;
        this.second = modifier;
        this.value = value;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Fills the same fields as the first constructor but takes value second instead of first. The
     * parameter order matters only at construction, since invoke sets its own argument order per
     * case.
     */
    public ComposableSlotFunction2(Object first, int value, Object second, int changed, int defaults, int variant) {
        this.variant = variant;
        this.first = first;
        this.value = value;
        this.second = second;
        this.changed = changed;
        this.defaults = defaults;
    }
}
