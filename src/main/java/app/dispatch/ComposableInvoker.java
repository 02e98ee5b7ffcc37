/*
 * Holds two captured objects, one boolean and two ints. When Compose calls invoke with a Composer
 * and an Integer of flags, it forwards all seven values to the target chosen by kind and returns
 * the target's result. The fields are set once in a constructor and only read in invoke, so an
 * instance always makes the same call. Three constructors take kind from the caller and differ
 * only in parameter order; three fix kind at 6, 14 or 17 and take typed arguments. Each branch
 * casts the objects to the types its target needs, so a mismatched kind fails with
 * ClassCastException at invoke time.
 */
package app.dispatch;

import androidx.compose.material3.AnalogTimePickerState;
import androidx.compose.material3.ExposedDropdownMenuDefaults;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.internal.BasicEdgeToEdgeDialogKt;
import androidx.compose.material3.internal.PredictiveBackState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import com.yy.myuko.core.ui.foundation.widgets.EdgeDisplayState;
import com.yy.myuko.core.ui.foundation.widgets.LodeEdge;
import com.yy.myuko.feature.videoplayer.ui.VideoPlayer_androidKt;
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressIndicatorTextKt;
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState;
import com.yy.myuko.shared.domain.cast.CastEntitlement;
import com.yy.myuko.shared.presentation.screen.auth.component.AuthTitleKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.DanmakuSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.main.MainScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.BannerStylePartsKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.RankTabsKt;
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerUiModel;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreEntryKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.SignInMilestoneTrackKt;
import com.yy.myuko.shared.presentation.screen.welfare.SignInMilestoneTrackUi;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInRewardDialogKt;
import com.yy.myuko.shared.presentation.widget.AppEdgeIndicatorKt;
import com.yy.myuko.shared.presentation.widget.InlineFeedbackWidgetsKt;
import com.yy.myuko.shared.presentation.widget.RewardOverlayState;
import com.yy.myuko.shared.presentation.widget.film.FilmItemKt;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import org.tallator.mediamp.MediampPlayer;

/**
 * Passes a composer and its changed flags, together with the captured values, to one of
 * several composable functions chosen by kind.
 */
public final class ComposableInvoker implements Function2 {
    /**
     * Chooses the branch in invoke; 0 to 19 each have a case, and any other value, negatives
     * included, takes the default branch.
     */
    public final int kind;

    /**
     * Captured value whose real type depends on kind, for example a LodeEdge for 0, a List for 1
     * and a MediampPlayer for 18; it is cast only inside invoke, and kind 19 passes it on uncast.
     */
    public final Object first;

    /**
     * Second captured value, also cast per kind; in most branches it is a Modifier or a Function0,
     * Function1, Function2 or Function3 callback.
     */
    public final Object second;

    /**
     * Passed to every target, but its position varies by branch: after first in kind 2, before
     * first in kind 5, and after changed in kinds 14 and 17.
     */
    public final boolean enabled;

    /**
     * Forwarded untouched to every target, always ahead of changedAlt; it is a captured value,
     * separate from the flags Integer that invoke receives.
     */
    public final int changed;

    /**
     * Forwarded untouched to every target, always placed just before the Composer.
     */
    public final int changedAlt;

    /**
     * The caller supplies kind, with the two objects first and the boolean third; the three
     * generic constructors fill the same fields and differ only in parameter order.
     */
    public ComposableInvoker(Object first, Object second, boolean enabled, int changed, int changedAlt, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.enabled = enabled;
        this.changed = changed;
        this.changedAlt = changedAlt;
    }

    public ComposableInvoker(Object first, boolean enabled, Object second, int changed, int changedAlt, int kind) {
        this.kind = kind;
        this.first = first;
        this.enabled = enabled;
        this.second = second;
        this.changed = changed;
        this.changedAlt = changedAlt;
    }

    public ComposableInvoker(boolean enabled, Object first, Object second, int changed, int changedAlt, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.first = first;
        this.second = second;
        this.changed = changed;
        this.changedAlt = changedAlt;
    }

    /**
     * Fixes kind at 6, whose branch casts first to Function1 and second to Function0; the typed
     * parameters turn a wrong type into a compile error rather than a ClassCastException in
     * invoke.
     */
    public ComposableInvoker(boolean enabled, int changed, Function1 first, Function0 second, int changedAlt) {
        kind = 6;
        this.enabled = enabled;
        this.changed = changed;
        this.first = first;
        this.second = second;
        this.changedAlt = changedAlt;
    }

    /**
     * Fixes kind at 17, whose branch casts first to Modifier and second to AnalogTimePickerState.
     */
    public ComposableInvoker(Modifier first, AnalogTimePickerState second, int changed, boolean enabled, int changedAlt) {
        kind = 17;
        this.first = first;
        this.second = second;
        this.changed = changed;
        this.enabled = enabled;
        this.changedAlt = changedAlt;
    }

    /**
     * Fixes kind at 14, the sign-in reward dialog branch, which casts both captured values to
     * Function0.
     */
    public ComposableInvoker(int changed, boolean enabled, Function0 first, Function0 second, int changedAlt) {
        kind = 14;
        this.changed = changed;
        this.enabled = enabled;
        this.first = first;
        this.second = second;
        this.changedAlt = changedAlt;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (kind) {
            case 0: {
                LodeEdge edge = (LodeEdge)this.first;
                EdgeDisplayState displayState = (EdgeDisplayState)this.second;
                Composer composer = (Composer)composerArg;
                // Unboxing throws NullPointerException when changedArg is null, and the cast
                // throws ClassCastException for any non-Integer.
                int changedFlags = (Integer)changedArg;
                // Argument order here is edge, state, enabled, changed, changedAlt, composer,
                // flags; kinds 11 and 18 have the same shape but put enabled first or third.
                return AppEdgeIndicatorKt.recomposeDefaultAppEdgeIndicator(edge, displayState, enabled, changed, changedAlt, composer, changedFlags);
            }
            case 1: {
                return AuthTitleKt.recomposeAuthTitle((List)this.first, (Map)this.second, enabled, changed, changedAlt, (Composer)composerArg, (Integer)changedArg);
            }
            case 2: {
                return BannerStylePartsKt.recomposeBannerStylePart((BannerUiModel)this.first, enabled, (Modifier)this.second, changed, changedAlt, (Composer)composerArg, (Integer)changedArg);
            }
            case 3: {
                return BasicEdgeToEdgeDialogKt.a((PredictiveBackState)this.first, enabled, (Function0)this.second, changed, changedAlt, (Composer)composerArg, (Integer)changedArg);
            }
            case 4: {
                return CastScreenKt.invokeEntitlementBanner((CastEntitlement)this.first, enabled, (Function0)this.second, changed, changedAlt, (Composer)composerArg, (Integer)changedArg);
            }
            case 5: {
                return DanmakuBlockedWordsContentKt.recomposeDanmakuBlockedWordsContent(enabled, (Function1)this.first, (Modifier)this.second, changed, changedAlt, (Composer)composerArg, (Integer)changedArg);
            }
            case 6: {
                return DanmakuSettingsPanelKt.updateLandscapeBlockedWordsSettings(enabled, changed, (Function1)this.first, (Function0)this.second, changedAlt, (Composer)composerArg, (Integer)changedArg);
            }
            case 7: {
                return ExposedDropdownMenuDefaults.b((ExposedDropdownMenuDefaults)this.first, enabled, (Modifier)this.second, changed, changedAlt, (Composer)composerArg, (Integer)changedArg);
            }
            case 8: {
                return FilmItemKt.invokeProvideFilmListTracking((String)this.first, enabled, (Function2)this.second, changed, changedAlt, (Composer)composerArg, (Integer)changedArg);
            }
            case 9: {
                return InlineFeedbackWidgetsKt.InlineHelperTextRecompose((String)this.first, (Modifier)this.second, enabled, changed, changedAlt, (Composer)composerArg, (Integer)changedArg);
            }
            case 10: {
                // Here second is a Function3, so the target receives a three-argument lambda, with
                // enabled leading the list.
                return MainScreenKt.recomposeMainScreen(enabled, (Modifier)this.first, (Function3)this.second, changed, changedAlt, (Composer)composerArg, (Integer)changedArg);
            }
            case 11: {
                PlayerProgressSliderState progressState = (PlayerProgressSliderState)this.first;
                Modifier modifier = (Modifier)this.second;
                Composer composer = (Composer)composerArg;
                int changedFlags = (Integer)changedArg;
                return MediaProgressIndicatorTextKt.recomposeMediaProgressIndicatorText(enabled, progressState, modifier, changed, changedAlt, composer, changedFlags);
            }
            case 12: {
                return RankTabsKt.recomposeRankTab((String)this.first, enabled, (Function0)this.second, changed, changedAlt, (Composer)composerArg, (Integer)changedArg);
            }
            case 13: {
                return SignInMilestoneTrackKt.recomposeSignInMilestoneTrack((SignInMilestoneTrackUi)this.first, (Modifier)this.second, enabled, changed, changedAlt, (Composer)composerArg, (Integer)changedArg);
            }
            case 14: {
                // Unlike most branches, changed comes before enabled, matching the parameter order
                // of the kind-14 constructor.
                return SignInRewardDialogKt.recomposeSignInRewardDialog(changed, enabled, (Function0)this.first, (Function0)this.second, changedAlt, (Composer)composerArg, (Integer)changedArg);
            }
            case 15: {
                return SkinStoreEntryKt.recomposeSkinStoreEntry((Function0)this.first, enabled, (Function2)this.second, changed, changedAlt, (Composer)composerArg, (Integer)changedArg);
            }
            case 16: {
                return SkinStoreScreenKt.recomposeSkinStoreScreen(enabled, (Color)this.first, (Modifier)this.second, changed, changedAlt, (Composer)composerArg, (Integer)changedArg);
            }
            case 17: {
                // Only this branch puts enabled between changed and changedAlt, mirroring the
                // kind-17 constructor.
                return TimePickerKt.m((Modifier)this.first, (AnalogTimePickerState)this.second, changed, enabled, changedAlt, (Composer)composerArg, (Integer)changedArg);
            }
            case 18: {
                MediampPlayer player = (MediampPlayer)this.first;
                Modifier modifier = (Modifier)this.second;
                Composer composer = (Composer)composerArg;
                int changedFlags = (Integer)changedArg;
                return VideoPlayer_androidKt.recomposeVideoPlayer(player, modifier, enabled, changed, changedAlt, composer, changedFlags);
            }
            case 19: {
                // first goes through as a plain Object with no cast, so no type check happens here
                // for kind 19.
                return WelfareScreenKt.updateReportVisibility(this.first, (Function1)this.second, enabled, changed, changedAlt, (Composer)composerArg, (Integer)changedArg);
            }
            // Reached for kind 20 and every value outside 0 to 19; first must be a
            // RewardOverlayState and second a Function1.
            default: {
                return WelfareScreenKt.updateRewardOverlay((RewardOverlayState)this.first, (Function1)this.second, enabled, changed, changedAlt, (Composer)composerArg, (Integer)changedArg);
            }
        }
    }
}
