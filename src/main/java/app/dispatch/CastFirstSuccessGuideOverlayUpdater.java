/*
 * Serves as one Function2 for thirty call sites, chosen by caseIndex. The constructors capture up
 * to three values and an int, and invoke casts them back and forwards them to the target of that
 * case. In every case but one, the two invoke arguments are a Composer and a boxed Integer, passed
 * last to the target; case 12 takes two Strings instead. Callers must put each value in the slot
 * its case reads, because a wrong type only shows up as ClassCastException when invoke runs.
 */
package app.dispatch;

import android.view.View;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;
import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt;
import androidx.compose.foundation.text.selection.OffsetProvider;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.material3.ExposedDropdownMenu_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.unit.Density;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope;
import androidx.lifecycle.compose.LifecycleStartStopEffectScope;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.compose.NavBackStackEntryProviderKt;

import com.yy.myuko.shared.domain.challenge.ChallengeEvent;
import com.yy.myuko.shared.domain.challenge.ChallengeOverlay;
import com.yy.myuko.shared.domain.coin.model.CoinRecordFilter;
import com.yy.myuko.shared.domain.download.usecase.DownloadClientParseResolver;
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRights;
import com.yy.myuko.shared.domain.membership.model.MembershipLevel;
import com.yy.myuko.shared.domain.playback.PlaybackResolveRepository;
import com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveOverlay;
import com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveOverlayRequest;
import com.yy.myuko.shared.presentation.screen.auth.forget.ForgetPasswordScreenKt;
import com.yy.myuko.shared.presentation.screen.auth.forget.ForgetPasswordState;
import com.yy.myuko.shared.presentation.screen.auth.forget.ForgetPasswordViewModel;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.coin.CoinDetailState;
import com.yy.myuko.shared.presentation.screen.coin.GoldCoinDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadConcurrencySheetKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeLoadDispatchKt;
import com.yy.myuko.shared.presentation.screen.feedback.list.FeedbackListScreenKt;
import com.yy.myuko.shared.presentation.screen.feedback.list.FeedbackListUiState;
import com.yy.myuko.shared.presentation.screen.film.AllFilmScreenKt;
import com.yy.myuko.shared.presentation.screen.film.AllFilmState;
import com.yy.myuko.shared.presentation.screen.film.AllFilmViewModel;
import com.yy.myuko.shared.presentation.screen.film.FilterBarRow;
import com.yy.myuko.shared.presentation.screen.main.MainPage;
import com.yy.myuko.shared.presentation.screen.main.MainScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.notice.NoticeDialogKt;
import com.yy.myuko.shared.presentation.screen.main.me.MePageKt;
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterScreenKt;
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt;
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditState;
import com.yy.myuko.shared.presentation.screen.welfare.invite.InviteScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.invite.InviteState;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;

public final class CastFirstSuccessGuideOverlayUpdater implements Function2 {

    /**
     * Chosen by the caller in the two general constructors and fixed at 28 by the third; 29 and
     * any value not listed fall to the default branch.
     */
    public final int caseIndex;
    /**
     * Untyped slots whose types depend on caseIndex; for example, arg1 is an
     * AdFreeIncentiveOverlay in case 0 and a Rect in case 7.
     */
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    /**
     * Forwarded to every target. In most cases it follows the three captured values, but case 28
     * passes it second and case 12 passes it ahead of the two invoke Strings.
     */
    public final int changed;

    /**
     * Values land in arg1, arg2 and arg3 in parameter order, with no check that they fit the types
     * the chosen case will cast to.
     */
    public CastFirstSuccessGuideOverlayUpdater(Object arg1, Object arg2, Object arg3, int changed, int caseIndex) {
        this.caseIndex = caseIndex;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.changed = changed;
    }

    /**
     * When the second argument is statically a Function1, Java picks this overload as the more
     * specific one; that value goes to arg3 and the third argument to arg2. Cases 14, 18, 19, 21
     * and the default pass arg1, arg3, arg2 to their targets, the same order this constructor took
     * them in.
     */
    public CastFirstSuccessGuideOverlayUpdater(Object arg1, Function1 arg3, Object arg2, int changed, int caseIndex) {
        this.caseIndex = caseIndex;
        this.arg1 = arg1;
        this.arg3 = arg3;
        this.arg2 = arg2;
        this.changed = changed;
    }

    /**
     * Always yields case 28. The int parameter is stored in changed, and case 28 passes it right
     * after the list rather than after the Function0.
     */
    public CastFirstSuccessGuideOverlayUpdater(List argList, int argInt, MutableIntState argMutableIntState, Function0 argFunction0) {
        this.caseIndex = 28;
        this.arg1 = argList;
        this.changed = argInt;
        this.arg2 = argMutableIntState;
        this.arg3 = argFunction0;
    }

    @Override
    public final Object invoke(Object firstArg, Object secondArg) {
        // Each branch except case 12 casts firstArg to Composer and unboxes secondArg, so a null
        // second argument throws NullPointerException before any target runs.
        switch (this.caseIndex) {
            // Example: built with (overlay, request, f, 5, 0) through the general constructor,
            // invoke(composer, 1) calls recomposeOverlay(overlay, request, f, 5, composer, 1).
            case 0: {
                final AdFreeIncentiveOverlay arg1 = (AdFreeIncentiveOverlay) this.arg1;
                final AdFreeIncentiveOverlayRequest arg2 = (AdFreeIncentiveOverlayRequest) this.arg2;
                final Function1 arg3 = (Function1) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return AdFreeIncentiveOverlay.recomposeOverlay(arg1, arg2, arg3, this.changed, composer, changed);
            }
            // Cases 1 and 2 both take an AllFilmState and an AllFilmViewModel; they differ only in
            // the FilterBarRow type cast from arg1 and in the target.
            case 1: {
                final FilterBarRow.Dimension arg1 = (FilterBarRow.Dimension) this.arg1;
                final AllFilmState arg2 = (AllFilmState) this.arg2;
                final AllFilmViewModel arg3 = (AllFilmViewModel) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return AllFilmScreenKt.renderDimensionFilterRow(arg1, arg2, arg3, this.changed, composer, changed);
            }
            case 2: {
                final FilterBarRow.SubChannel arg1 = (FilterBarRow.SubChannel) this.arg1;
                final AllFilmState arg2 = (AllFilmState) this.arg2;
                final AllFilmViewModel arg3 = (AllFilmViewModel) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return AllFilmScreenKt.renderSubChannelFilterRow(arg1, arg2, arg3, this.changed, composer, changed);
            }
            // Forwards an OffsetProvider, an Alignment and a Function2 to c without change.
            case 3: {
                final OffsetProvider arg1 = (OffsetProvider) this.arg1;
                final Alignment arg2 = (Alignment) this.arg2;
                final Function2 arg3 = (Function2) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return AndroidSelectionHandles_androidKt.c(arg1, arg2, arg3, this.changed, composer, changed);
            }
            // Passes a ProvidableCompositionLocal, a Function5 and a Function2 to f.
            case 4: {
                final ProvidableCompositionLocal arg1 = (ProvidableCompositionLocal) this.arg1;
                final Function5 arg2 = (Function5) this.arg2;
                final Function2 arg3 = (Function2) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return BasicTextContextMenuProviderKt.f(arg1, arg2, arg3, this.changed, composer, changed);
            }
            // Here arg2 holds a String and arg3 a Function1, both passed to a as they are.
            case 5: {
                final Modifier arg1 = (Modifier) this.arg1;
                final String arg2 = (String) this.arg2;
                final Function1 arg3 = (Function1) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return CanvasKt.a(arg1, arg2, arg3, this.changed, composer, changed);
            }
            // Cases 6 and 25 both read an ImageVector from arg1 and a String from arg2; arg3 is a
            // second String here but a Function0 in case 25.
            case 6: {
                final ImageVector arg1 = (ImageVector) this.arg1;
                final String arg2 = (String) this.arg2;
                final String arg3 = (String) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return CastScreenKt.showCastGuideStepRow(arg1, arg2, arg3, this.changed, composer, changed);
            }
            // Needs a Rect in arg1 and a Function0 in each of arg2 and arg3; a Function1 in either
            // slot would fail the cast.
            case 7: {
                final Rect arg1 = (Rect) this.arg1;
                final Function0 arg2 = (Function0) this.arg2;
                final Function0 arg3 = (Function0) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return CastScreenKt.showCastFirstSuccessGuideOverlay(arg1, arg2, arg3, this.changed, composer, changed);
            }
            // Same shape as case 0, but with a ChallengeOverlay, a ChallengeEvent and a Function1.
            case 8: {
                final ChallengeOverlay arg1 = (ChallengeOverlay) this.arg1;
                final ChallengeEvent arg2 = (ChallengeEvent) this.arg2;
                final Function1 arg3 = (Function1) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return ChallengeOverlay.recomposeOverlay(arg1, arg2, arg3, this.changed, composer, changed);
            }
            // Only arg1 is cast; arg2 and arg3 go to l as plain Objects, so this case accepts any
            // types in those slots.
            case 9: {
                final ComposableLambdaImpl arg1 = (ComposableLambdaImpl) this.arg1;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return ComposableLambdaImpl.l(arg1, this.arg2, this.arg3, this.changed, composer, changed);
            }
            // Passes a Modifier, a TextFieldSelectionManager and a Function2 to n.
            case 10: {
                final Modifier arg1 = (Modifier) this.arg1;
                final TextFieldSelectionManager arg2 = (TextFieldSelectionManager) this.arg2;
                final Function2 arg3 = (Function2) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return CoreTextFieldKt.n(arg1, arg2, arg3, this.changed, composer, changed);
            }
            // Passes a TextContextMenuSession, a TextContextMenuDataProvider and a Function0 to d.
            case 11: {
                final TextContextMenuSession arg1 = (TextContextMenuSession) this.arg1;
                final TextContextMenuDataProvider arg2 = (TextContextMenuDataProvider) this.arg2;
                final Function0 arg3 = (Function0) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return DefaultTextContextMenuDropdownProvider_androidKt.d(arg1, arg2, arg3, this.changed, composer, changed);
            }
            // Unlike every other branch, both invoke arguments are cast to String and nothing is
            // unboxed, so this instance must be called with two Strings, not a Composer and an
            // Integer. The arg2 slot must hold a Long; a boxed Integer would fail the cast.
            case 12: {
                final PlaybackResolveRepository arg1 = (PlaybackResolveRepository) this.arg1;
                final Long arg2 = (Long) this.arg2;
                final String arg3 = (String) this.arg3;
                final String firstStringArg = (String) firstArg;
                final String secondStringArg = (String) secondArg;
                return DownloadClientParseResolver.invokeSignBridge(arg1, arg2, arg3, this.changed, firstStringArg, secondStringArg);
            }
            // Takes a DownloadConcurrencyRights with a Function0 in arg2 and a Function1 in arg3.
            case 13: {
                final DownloadConcurrencyRights arg1 = (DownloadConcurrencyRights) this.arg1;
                final Function0 arg2 = (Function0) this.arg2;
                final Function1 arg3 = (Function1) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return DownloadConcurrencySheetKt.recomposeSheet(arg1, arg2, arg3, this.changed, composer, changed);
            }
            // Passes the Function1 from arg3 before the Function1 from arg2. Because both slots
            // hold Function1, swapping them at construction would pass the casts but hand the
            // callee the two functions in the other order.
            case 14: {
                final String arg1 = (String) this.arg1;
                final Function1 arg3 = (Function1) this.arg3;
                final Function1 arg2 = (Function1) this.arg2;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return EpisodeLoadDispatchKt.rerunDispatchEpisodeLoad(arg1, arg3, arg2, this.changed, composer, changed);
            }
            // Passes a View, a Density and a Function0 to a.
            case 15: {
                final View arg1 = (View) this.arg1;
                final Density arg2 = (Density) this.arg2;
                final Function0 arg3 = (Function0) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return ExposedDropdownMenu_androidKt.a(arg1, arg2, arg3, this.changed, composer, changed);
            }
            // Takes a FeedbackListUiState with a Function0 in arg2 and a Function1 in arg3, passed
            // in slot order.
            case 16: {
                final FeedbackListUiState arg1 = (FeedbackListUiState) this.arg1;
                final Function0 arg2 = (Function0) this.arg2;
                final Function1 arg3 = (Function1) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return FeedbackListScreenKt.renderFeedbackList(arg1, arg2, arg3, this.changed, composer, changed);
            }
            // Here arg1 holds a Function0 rather than a state object; the state and view model
            // follow in arg2 and arg3.
            case 17: {
                final Function0 arg1 = (Function0) this.arg1;
                final ForgetPasswordState arg2 = (ForgetPasswordState) this.arg2;
                final ForgetPasswordViewModel arg3 = (ForgetPasswordViewModel) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return ForgetPasswordScreenKt.updateForgetPasswordScreenContent(arg1, arg2, arg3, this.changed, composer, changed);
            }
            // Cases 18 and 19 both read a CoinDetailState and a Function1 from arg3; arg2 is a
            // FontFamily in case 18 but a Function0 in case 19.
            case 18: {
                final CoinDetailState arg1 = (CoinDetailState) this.arg1;
                final Function1 arg3 = (Function1) this.arg3;
                final FontFamily arg2 = (FontFamily) this.arg2;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return GoldCoinDetailScreenKt.recomposeCoinSummary(arg1, arg3, arg2, this.changed, composer, changed);
            }
            case 19: {
                final CoinDetailState arg1 = (CoinDetailState) this.arg1;
                final Function1 arg3 = (Function1) this.arg3;
                final Function0 arg2 = (Function0) this.arg2;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return GoldCoinDetailScreenKt.recomposeCoinDetailBody(arg1, arg3, arg2, this.changed, composer, changed);
            }
            // Takes a List with a CoinRecordFilter and a Function1, passed in slot order.
            case 20: {
                final List arg1 = (List) this.arg1;
                final CoinRecordFilter arg2 = (CoinRecordFilter) this.arg2;
                final Function1 arg3 = (Function1) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return GoldCoinDetailScreenKt.recomposeRecordFilterBar(arg1, arg2, arg3, this.changed, composer, changed);
            }
            // Passes the Function1 from arg3 ahead of the Function0 from arg2, the same order as
            // cases 19 and the default.
            case 21: {
                final InviteState arg1 = (InviteState) this.arg1;
                final Function1 arg3 = (Function1) this.arg3;
                final Function0 arg2 = (Function0) this.arg2;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return InviteScreenKt.showInviteScreenContent(arg1, arg3, arg2, this.changed, composer, changed);
            }
            // Cases 22 and 23 share a LifecycleOwner and a Function1; they differ only in the
            // scope type cast from arg2 and in the target, a versus f.
            case 22: {
                final LifecycleOwner arg1 = (LifecycleOwner) this.arg1;
                final LifecycleResumePauseEffectScope arg2 = (LifecycleResumePauseEffectScope) this.arg2;
                final Function1 arg3 = (Function1) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return LifecycleEffectKt.a(arg1, arg2, arg3, this.changed, composer, changed);
            }
            case 23: {
                final LifecycleOwner arg1 = (LifecycleOwner) this.arg1;
                final LifecycleStartStopEffectScope arg2 = (LifecycleStartStopEffectScope) this.arg2;
                final Function1 arg3 = (Function1) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return LifecycleEffectKt.f(arg1, arg2, arg3, this.changed, composer, changed);
            }
            // Takes a MainPage, a Set and a Function3, passed in slot order.
            case 24: {
                final MainPage arg1 = (MainPage) this.arg1;
                final Set arg2 = (Set) this.arg2;
                final Function3 arg3 = (Function3) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return MainScreenKt.recomposeMainPageHost(arg1, arg2, arg3, this.changed, composer, changed);
            }
            case 25: {
                final ImageVector arg1 = (ImageVector) this.arg1;
                final String arg2 = (String) this.arg2;
                final Function0 arg3 = (Function0) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return MePageKt.sectionHeader(arg1, arg2, arg3, this.changed, composer, changed);
            }
            // Takes a String, a MembershipLevel and a Function0.
            case 26: {
                final String arg1 = (String) this.arg1;
                final MembershipLevel arg2 = (MembershipLevel) this.arg2;
                final Function0 arg3 = (Function0) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return MemberCenterScreenKt.recomposeMembershipLevelItem(arg1, arg2, arg3, this.changed, composer, changed);
            }
            // Passes a NavBackStackEntry, a SaveableStateHolder and a Function2 to c.
            case 27: {
                final NavBackStackEntry arg1 = (NavBackStackEntry) this.arg1;
                final SaveableStateHolder arg2 = (SaveableStateHolder) this.arg2;
                final Function2 arg3 = (Function2) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return NavBackStackEntryProviderKt.c(arg1, arg2, arg3, this.changed, composer, changed);
            }
            // Reached through the List constructor, or a general constructor given 28. The target
            // receives the list, changed, the state and the function, in that order.
            case 28: {
                final List arg1 = (List) this.arg1;
                final MutableIntState arg2 = (MutableIntState) this.arg2;
                final Function0 arg3 = (Function0) this.arg3;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return NoticeDialogKt.callNoticeDialogContent(arg1, this.changed, arg2, arg3, composer, changed);
            }
            // Handles caseIndex 29 and any unlisted value. It reads a ProfileEditState, a
            // Function1 from arg3 and a Function0 from arg2, passed in that order.
            default: {
                final ProfileEditState arg1 = (ProfileEditState) this.arg1;
                final Function1 arg3 = (Function1) this.arg3;
                final Function0 arg2 = (Function0) this.arg2;
                final Composer composer = (Composer) firstArg;
                final int changed = ((Integer) secondArg).intValue();
                return ProfileEditScreenKt.profileEditContentSlot(arg1, arg3, arg2, this.changed, composer, changed);
            }
        }
    }
}
