/*
 * Stores five untyped values plus a variant. When invoked with a Composer and an int, it casts the
 * values back to the types that one of seven composable functions expects and calls that function.
 * The general constructor lets the caller pick any variant, while the three typed constructors fix
 * variants 4, 1 and 2 and place each argument in the slot that the matching branch reads. Because
 * of this, the field names do not describe the contents for every variant. Correct behaviour
 * depends on the caller storing values whose runtime types match the casts of the chosen branch.
 */
package app.dispatch;

import androidx.compose.animation.core.MutableTransitionState;
import androidx.compose.foundation.text.contextmenu.internal.PlatformDefaultTextContextMenuProviders_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme;
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastComponentsKt;
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastStyle;
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState;
import com.yy.myuko.shared.domain.cast.CastAutoPlayCountdown;
import com.yy.myuko.shared.domain.playback.DecodeCapability;
import com.yy.myuko.shared.presentation.membership.component.MemberBannerSurface;
import com.yy.myuko.shared.presentation.membership.component.MembershipGuideBannerKt;
import com.yy.myuko.shared.presentation.report.AccountSessionSnapshot;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalResolutionPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi;
import com.yy.myuko.shared.presentation.screen.episode.widget.MovablePlayerWrapperKt;
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/**
 * Function2 wrapper for deferred composables, selected by variant:
 * 0 = cast screen, 1 = home scaffold, 2 = membership guide banner,
 * 3 = movable player wrapper, 4 = platform default text context menu,
 * 5 = toast components, otherwise vertical resolution panel.
 */
public final class DeferredComposable2 implements Function2 {
    /**
     * Values 0 to 5 select a named branch; any other value, including a negative one, reaches the
     * default.
     */
    public final int variant;
    /**
     * The slots are typed Object because each variant reuses them for different types. For
     * example, state holds a String in variants 1 and 2 but a MutableTransitionState in variant 5.
     */
    public final Object primary;
    public final Object state;
    public final Object secondary;
    public final Object onAction;
    public final Object extra;

    /**
     * Used for the variants without a typed constructor (0, 3, 5 and the default). The caller must
     * pass arguments in the order the chosen branch reads them: primary, state, secondary,
     * onAction, extra.
     */
    public DeferredComposable2(Object primary, Object state, Object secondary, Object onAction, Object extra, int variant) {
        this.variant = variant;
        this.primary = primary;
        this.state = state;
        this.secondary = secondary;
        this.onAction = onAction;
        this.extra = extra;
    }

    /**
     * The provider goes into extra and the Function0 into onAction, because branch 4 passes extra
     * before onAction to its callee.
     */
    public DeferredComposable2(Modifier p0, MutableState p1, Function2 p2, BasicTextContextMenuProvider p3, Function0 p4) {
        variant = 4;
        this.primary = p0;
        this.state = p1;
        this.secondary = p2;
        this.onAction = p4;
        this.extra = p3;
    }

    /**
     * The trailing String is stored in state because branch 1 reads state as the last argument of
     * homeContentList. The Function4 and Function1 land in onAction and extra.
     */
    public DeferredComposable2(CategoryContentState p1, CategoryContentUiModel p2, Function4 p3, Function1 p4, String p5) {
        variant = 1;
        this.primary = p1;
        this.secondary = p2;
        this.onAction = p3;
        this.extra = p4;
        this.state = p5;
    }

    /**
     * Here the Function2 goes into onAction and the first trailing String into secondary. This
     * lets branch 2 pass them as state, onAction, secondary, extra, which is the order its callee
     * takes.
     */
    public DeferredComposable2(MemberBannerSurface p1, String p2, Function2 p3, String p4, String p5) {
        variant = 2;
        this.primary = p1;
        this.state = p2;
        this.onAction = p3;
        this.secondary = p4;
        this.extra = p5;
    }

    /**
     * A value of the wrong type in any slot only surfaces here, as a ClassCastException, never at
     * construction.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (variant) {
            case 0:
                return CastScreenKt.showCastAutoPlayDialogWithCallbacks((CastAutoPlayCountdown) primary, (String) state, (String) secondary, (Function0) onAction, (Function0) extra, (Composer) p1, ((Integer) p2).intValue());
            case 1:
                return HomeScaffoldKt.homeContentList((CategoryContentState) primary, (CategoryContentUiModel) secondary, (Function4) onAction, (Function1) extra, (String) state, (Composer) p1, ((Integer) p2).intValue());
            case 2:
                return MembershipGuideBannerKt.statusBannerRestart((MemberBannerSurface) primary, (String) state, (Function2) onAction, (String) secondary, (String) extra, (Composer) p1, ((Integer) p2).intValue());
            case 3:
                return MovablePlayerWrapperKt.DanmakuGestureHostContent((DanmakuHostState) primary, (AccountSessionSnapshot) state, (PlayerTipController) secondary, (Function1) onAction, (Function1) extra, (Composer) p1, ((Integer) p2).intValue());
            case 4:
                return PlatformDefaultTextContextMenuProviders_androidKt.e((Modifier) primary, (MutableState) state, (Function2) secondary, (BasicTextContextMenuProvider) extra, (Function0) onAction, (Composer) p1, ((Integer) p2).intValue());
            case 5:
                return ToastComponentsKt.toastContainerSurface((Function2) primary, (MutableTransitionState) state, (ToastStyle) secondary, (MutableState) onAction, (MutableState) extra, (Composer) p1, ((Integer) p2).intValue());
            default:
                return VerticalResolutionPanelKt.qualityRowItemContent((VideoQualityUi) primary, (String) state, (Function1) secondary, (MyukoColorScheme) onAction, (DecodeCapability) extra, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
