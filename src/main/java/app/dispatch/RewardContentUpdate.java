/*
 * Packs the captured arguments of one of sixteen composable calls into a single Function2, and
 * replays that call when it is invoked with a Composer and an int. The constructor stores three
 * untyped values, two int masks and a selector. Later, invoke switches on the selector, casts the
 * three values to the types the chosen target expects, and appends the Composer and the unboxed
 * int. Nothing changes after construction, so the same instance replays the same call with the
 * same captured values every time it runs.
 */
package app.dispatch;

import androidx.compose.animation.core.MutableTransitionState;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.SnackbarData;
import androidx.compose.material3.SnackbarHostKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.TimePickerState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.media3.common.Player;
import androidx.media3.ui.compose.buttons.RepeatButtonKt;

import com.yy.myuko.core.ui.foundation.widgets.toast.ToastComponentsKt;
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastStyle;
import com.yy.myuko.shared.presentation.component.exchange.VipUnlockBottomSheetKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.SleepTimerOption;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPanelComponentsKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalReportPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSleepTimerPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeTagUiModel;
import com.yy.myuko.shared.presentation.screen.episode.widget.VerticalEpisodeTagRowKt;
import com.yy.myuko.shared.presentation.screen.reset.ResetPassWordKt;
import com.yy.myuko.shared.presentation.screen.reset.ResetPasswordUiState;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreViewModel;
import com.yy.myuko.shared.presentation.screen.skinstore.detail.SkinDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.splash.SplashMedia;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashMediaKt;
import com.yy.myuko.shared.presentation.widget.RewardOverlayItem;
import com.yy.myuko.shared.presentation.widget.RewardOverlayKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Every target has the same shape: three object arguments, the two masks, then the Composer and
 * the int. That shared shape is why one class with a selector can serve all sixteen targets.
 */
public final class RewardContentUpdate implements Function2 {
    public final int which;
    /**
     * The three slots have no type of their own, and only which gives them meaning. A value of the
     * wrong type is not rejected here; it fails with ClassCastException when invoke casts it.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Both masks are stored exactly as given and passed on untouched to whichever target runs, in
     * the same position for every case.
     */
    public final int changed;
    public final int defaults;

    /**
     * The selector is the last argument even though it is assigned first. For example, new
     * RewardContentUpdate(a, b, c, 0, 0, 7) stores changed 0 and defaults 0 and routes to
     * restartSplashMedia.
     */
    public RewardContentUpdate(Object first, Object second, Object third, int changed, int defaults, int which) {
        this.which = which;
        this.first = first;
        this.second = second;
        this.third = third;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * p0 must be a Composer and p1 a non-null Integer. A null p1 throws NullPointerException on
     * unboxing before any target is reached.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        switch (this.which) {
            case 0:
                return RepeatButtonKt.a((Player) this.first, (List) this.second, (Function3) this.third, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
            case 1:
                return ResetPassWordKt.restartResetPasswordContent((ResetPasswordUiState) this.first, (Function1) this.second, (Modifier) this.third, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
            case 2:
                return RewardOverlayKt.restartRewardContent((RewardOverlayItem) this.first, (Function0) this.second, (Modifier) this.third, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
            case 3:
                return SkinDetailScreenKt.callSkinDetailScreen((String) this.first, (Function0) this.second, (SkinStoreViewModel) this.third, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
            case 4:
                return SkinStoreScreenKt.skinStoreScreenContent((Function0) this.first, (Function1) this.second, (SkinStoreViewModel) this.third, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
            case 5:
                // Cases 5 and 6 both go to SnackbarHostKt, but first must hold a SnackbarHostState
                // here and a SnackbarData in case 6. The two selectors therefore cannot share the
                // same captured values.
                return SnackbarHostKt.c((SnackbarHostState) this.first, (Modifier) this.second, (Function3) this.third, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
            case 6:
                return SnackbarHostKt.a((SnackbarData) this.first, (Modifier) this.second, (Function3) this.third, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
            case 7:
                return SplashMediaKt.restartSplashMedia((SplashMedia) this.first, (Function0) this.second, (Function0) this.third, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
            case 8:
                return TimePickerKt.r((TimePickerState) this.first, (Modifier) this.second, (TimePickerColors) this.third, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
            case 9:
                // Cases 9 and 10 both reach ToastComponentsKt but fill the slots in different
                // orders. The Function2 is third here and first in case 10, and the ToastStyle
                // moves from second to third.
                return ToastComponentsKt.restartAnimatedToast((MutableTransitionState) this.first, (ToastStyle) this.second, (Function2) this.third, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
            case 10:
                return ToastComponentsKt.restartToastContent((Function2) this.first, (String) this.second, (ToastStyle) this.third, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
            case 11:
                return VerticalEpisodeTagRowKt.restartEpisodeTagChip((EpisodeTagUiModel) this.first, (Function1) this.second, (Modifier) this.third, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
            case 12:
                // Unlike most cases, the Modifier sits in first rather than third, so anything
                // built with selector 12 must put it in the first slot.
                return VerticalPanelComponentsKt.restartPanelColumn((Modifier) this.first, (PaddingValues) this.second, (Function1) this.third, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
            case 13:
                return VerticalReportPanelKt.restartReportReasonItem((ReportReason) this.first, (Function1) this.second, (Modifier) this.third, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
            case 14:
                return VerticalSleepTimerPanelKt.updateVerticalSleepTimerPanelContent((SleepTimerOption) this.first, (Function1) this.second, (Modifier) this.third, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
            // Every selector outside 0 to 14 lands here, negative values included. For example,
            // which 15 and which 40 both call invokeUnlockHeader, with second and third cast to
            // String.
            default:
                return VipUnlockBottomSheetKt.invokeUnlockHeader((Function0) this.first, (String) this.second, (String) this.third, this.changed, this.defaults, (Composer) p0, ((Integer) p1).intValue());
        }
    }
}
