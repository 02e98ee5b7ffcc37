/*
 * Packs eleven unrelated three-argument callbacks into one class holding two object slots and a
 * boolean. invoke casts first, second and its three call arguments to the types the kind-selected
 * static function needs, then forwards them. Ten bodies are composable contents taking a scope,
 * the Composer and an Integer, while kind 1 takes a MeasureScope, a Measurable and Constraints.
 * The three constructors differ only in parameter order, and all fill the same final fields. The
 * kind chosen at construction must therefore match what was stored in first and second, or the
 * casts throw ClassCastException.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.ExposedDropdownMenuKt$ExposedDropdownMenuBox$scope$1$1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.State;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme;
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState;
import com.yy.myuko.feature.videoplayer.ui.VideoScaffoldKt;
import com.yy.myuko.shared.domain.welfare.model.WelfareActivity;
import com.yy.myuko.shared.presentation.membership.theme.MemberColors;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailKt;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailUiState;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.SleepTimerOption;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelItem;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSleepTimerPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSpeedPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.model.SpeedUiModel;
import com.yy.myuko.shared.presentation.screen.episode.widget.VipBannerKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;
import com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubScreenKt;
import com.yy.myuko.shared.presentation.widget.UpdateDialogKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Three-argument lambda capturing two values and a flag; {@code kind} selects the body.
 */
public final class CapsuleButtonLambda implements Function3 {

    public final int kind;
    /**
     * An untyped slot whose meaning depends on kind: a BindingEmailUiState for kind 0, a
     * MutableIntState for kind 1, a List for kind 9.
     */
    public final Object first;
    /**
     * Also untyped: a State for kind 0, a second MutableIntState for kind 1, a color scheme for
     * kinds 3 to 6, a Function0 for kinds 2, 8, 9 and the default.
     */
    public final Object second;
    /**
     * Passed to every body, but its position varies: first argument for kinds 1 and 2, second for
     * most kinds, third for kinds 8 and 9.
     */
    public final boolean flag;

    /**
     * The value given as onClick is cast at invoke time to whatever the kind expects. It must
     * therefore also be an instance of that type, for example a State when kind is 0.
     */
    public CapsuleButtonLambda(Object first, Function0 onClick, boolean enabled, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = onClick;
        this.flag = enabled;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Kinds 0 to 9 are listed; kind 10 and any other value run the default activity-card body.
        switch (kind) {
            case 0:
                return BindingEmailKt.bindingEmailColumnContent((BindingEmailUiState) first, flag, (State) second, (ColumnScope) p1, (Composer) p2, (Integer) p3);
            case 1:
                // Kind 1 is the only non-composable body: it receives a MeasureScope, Measurable
                // and Constraints in place of a scope, Composer and Integer, plus the two int
                // states and the flag.
                return ExposedDropdownMenuKt$ExposedDropdownMenuBox$scope$1$1.h(flag, (MutableIntState) first, (MutableIntState) second, (MeasureScope) p1, (Measurable) p2, (Constraints) p3);
            case 2:
                return UpdateDialogKt.updateDialogColumnContent(flag, (Function0) first, (Function0) second, (ColumnScope) p1, (Composer) p2, (Integer) p3);
            case 3:
                return VerticalMoreSettingsPanelKt.renderModeRowContent((Boolean) first, flag, (MyukoColorScheme) second, (RowScope) p1, (Composer) p2, (Integer) p3);
            case 4:
                return VerticalPlaySourcePanelKt.renderPlayerTitle((VerticalPlaySourcePanelItem) first, flag, (MyukoColorScheme) second, (RowScope) p1, (Composer) p2, (Integer) p3);
            case 5:
                return VerticalSleepTimerPanelKt.checkRowLabel((SleepTimerOption) first, flag, (MyukoColorScheme) second, (RowScope) p1, (Composer) p2, (Integer) p3);
            case 6:
                return VerticalSpeedPanelKt.speedOptionRowContent((SpeedUiModel) first, flag, (MyukoColorScheme) second, (RowScope) p1, (Composer) p2, (Integer) p3);
            case 7:
                return VideoScaffoldKt.animatedControllerContent((PlayerControllerState) first, flag, (Function3) second, (AnimatedVisibilityScope) p1, (Composer) p2, (Integer) p3);
            case 8:
                // Kinds 8 and 9 pass second before flag, the reverse of most other composable
                // kinds.
                return VipBannerKt.vipBannerRowContent((MemberColors) first, (Function0) second, flag, (RowScope) p1, (Composer) p2, (Integer) p3);
            case 9:
                return WelfareContentKt.watchVideoMembershipCard((List) first, (Function0) second, flag, (BoxWithConstraintsScope) p1, (Composer) p2, (Integer) p3);
            default:
                return WelfareHubScreenKt.activityCardContent((WelfareActivity) first, flag, (Function0) second, (ColumnScope) p1, (Composer) p2, (Integer) p3);
        }
    }

    /**
     * Fills the same fields as the first constructor, with the boolean given second; first and
     * second are still cast per kind when invoked.
     */
    public CapsuleButtonLambda(Object dataSource, boolean dropInLoadMore, Object afterLoadButton, int kind) {
        this.kind = kind;
        this.first = dataSource;
        this.flag = dropInLoadMore;
        this.second = afterLoadButton;
    }

    /**
     * Takes the boolean first; it fills the same fields as the other constructors, so invoke
     * behaves identically for a given kind.
     */
    public CapsuleButtonLambda(boolean showSignenInNoAuto, Object buttonEnabled, Object isSignInLoading, int kind) {
        this.kind = kind;
        this.flag = showSignenInNoAuto;
        this.first = buttonEnabled;
        this.second = isSignInLoading;
    }
}
