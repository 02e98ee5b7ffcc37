/*
 * Stores the arguments of one composable call so that Compose can call it again. A constructor
 * records an index, three untyped argument slots and two int values. Later, invoke receives the
 * Composer and an Integer and forwards everything to the static composable that the index selects.
 * Thirty targets from the app and from Compose libraries share this class, so a slot's type is
 * fixed only by the case that reads it, and pairing an index with slots of the wrong type makes
 * the casts in invoke throw ClassCastException.
 */
package app.dispatch;

import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuUiKt;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactoryKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider;
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItemKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnedItemList;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider_androidKt;
import androidx.compose.material3.BadgeKt;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.internal.AccessibilityServiceStateProvider_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;
import androidx.navigation.NavGraph;
import androidx.navigation.NavHostController;
import androidx.navigation.compose.NavHostKt;

import coil3.compose.AsyncImagePainter;

import com.yy.myuko.core.ui.foundation.widgets.AsyncImageKt;
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState;
import com.yy.myuko.feature.danmaku.ui.DanmakuLayoutKt;
import com.yy.myuko.shared.domain.comment.repository.CommentSortType;
import com.yy.myuko.shared.domain.membership.model.CurrentMembership;
import com.yy.myuko.shared.presentation.app.MyukoAppContentKt;
import com.yy.myuko.shared.presentation.membership.component.MembershipGuideBannerKt;
import com.yy.myuko.shared.presentation.screen.auth.AuthScreenWidgets;
import com.yy.myuko.shared.presentation.screen.auth.component.AttentionIconTextKt;
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemKt;
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemState;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentSortSelectorKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputBarKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerCenterOverlayKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DraggablePanelHandleKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeRecommendationsSectionKt;
import com.yy.myuko.shared.presentation.screen.interaction.component.InteractionWidgetsKt;
import com.yy.myuko.shared.presentation.screen.main.MainPage;
import com.yy.myuko.shared.presentation.screen.main.MainScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.BannerImageSliderKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.RankTitleKt;
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterScreenKt;
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterViewModel;
import com.yy.myuko.shared.presentation.widget.ListFooterRowKt;
import com.yy.myuko.shared.presentation.widget.ListFooterState;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * Shared Compose restart lambda; {@code switchIndex} selects which composable
 * is re-invoked with the captured arguments.
 */
public final class BannerPageGateRecomposer implements Function2 {
    /**
     * Selects one of thirty targets: 0 to 28 are explicit cases, and any other value falls through
     * to the default case.
     */
    public final int switchIndex;
    /**
     * arg0, arg1 and arg2 are untyped slots that each case casts to the types its target expects,
     * so the slots a constructor fills must match the index it is paired with.
     */
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;
    /**
     * changed and defaults are passed through untouched. defaults is always the fifth argument,
     * while changed is fourth in most cases but first in case 5, second in cases 13 and 18, and
     * third in case 17.
     */
    public final int changed;
    public final int defaults;

    /**
     * Takes the two ints first and then the three slots in field order. The boolean marker is not
     * stored; it only gives this overload a signature distinct from the others.
     */
    public BannerPageGateRecomposer(int changedValue, int defaultsValue, int switchIndexValue, Object arg0Value, Object arg1Value, Object arg2Value, boolean marker) {
        this.switchIndex = switchIndexValue;
        this.arg0 = arg0Value;
        this.arg1 = arg1Value;
        this.arg2 = arg2Value;
        this.changed = changedValue;
        this.defaults = defaultsValue;
    }

    /**
     * Fixes index 5 and types its parameters to match what case 5 casts. The third parameter fills
     * arg2 and the fourth fills arg1, which is the reverse of the parameter names' order.
     */
    public BannerPageGateRecomposer(int changedValue, PagerState arg0Value, Function2 arg2Value, Function2 arg1Value, int defaultsValue) {
        this.switchIndex = 5;
        this.changed = changedValue;
        this.arg0 = arg0Value;
        this.arg2 = arg2Value;
        this.arg1 = arg1Value;
        this.defaults = defaultsValue;
    }

    /**
     * Fixes index 17, whose case casts only arg0 and passes arg2 and arg1 on uncast, so these two
     * slots may hold any object.
     */
    public BannerPageGateRecomposer(LazyLayoutItemProvider arg0Value, Object arg2Value, int changedValue, Object arg1Value, int defaultsValue) {
        this.switchIndex = 17;
        this.arg0 = arg0Value;
        this.arg2 = arg2Value;
        this.changed = changedValue;
        this.arg1 = arg1Value;
        this.defaults = defaultsValue;
    }

    /**
     * The caller supplies the index. changed comes second, and the third parameter fills arg2
     * while the fourth fills arg1, so the argument order differs from the field numbering.
     */
    public BannerPageGateRecomposer(Object arg0Value, int changedValue, Object arg2Value, Object arg1Value, int defaultsValue, int switchIndexValue) {
        this.switchIndex = switchIndexValue;
        this.arg0 = arg0Value;
        this.changed = changedValue;
        this.arg2 = arg2Value;
        this.arg1 = arg1Value;
        this.defaults = defaultsValue;
    }

    /**
     * Fills the same slots as the constructor above, but with changed placed after all three
     * slots. The second parameter goes to arg2 and the third to arg1.
     */
    public BannerPageGateRecomposer(Object arg0Value, Object arg2Value, Object arg1Value, int changedValue, int defaultsValue, int switchIndexValue) {
        this.switchIndex = switchIndexValue;
        this.arg0 = arg0Value;
        this.arg2 = arg2Value;
        this.arg1 = arg1Value;
        this.changed = changedValue;
        this.defaults = defaultsValue;
    }

    /**
     * The first parameter fills arg2 and the second fills arg0. The byte marker is not stored;
     * without it this signature would be identical to the one above, since both would take three
     * Objects and three ints, and the class would not compile.
     */
    public BannerPageGateRecomposer(Object arg2Value, Object arg0Value, Object arg1Value, int changedValue, int defaultsValue, int switchIndexValue, byte marker) {
        this.switchIndex = switchIndexValue;
        this.arg2 = arg2Value;
        this.arg0 = arg0Value;
        this.arg1 = arg1Value;
        this.changed = changedValue;
        this.defaults = defaultsValue;
    }

    /**
     * Fixes index 22. Case 22 passes the slots as arg1, arg0, arg2, so the parameter order here
     * lines up directly with the target's first three parameters.
     */
    public BannerPageGateRecomposer(Function0 arg1Value, Function0 arg0Value, MemberCenterViewModel arg2Value, int changedValue, int defaultsValue) {
        this.switchIndex = 22;
        this.arg1 = arg1Value;
        this.arg0 = arg0Value;
        this.arg2 = arg2Value;
        this.changed = changedValue;
        this.defaults = defaultsValue;
    }

    /**
     * Fixes index 25. As with index 22, the parameter order mirrors the order in which case 25
     * passes the slots: arg1, arg2, arg0.
     */
    public BannerPageGateRecomposer(Function0 arg1Value, Function1 arg2Value, Modifier arg0Value, int changedValue, int defaultsValue) {
        this.switchIndex = 25;
        this.arg1 = arg1Value;
        this.arg2 = arg2Value;
        this.arg0 = arg0Value;
        this.changed = changedValue;
        this.defaults = defaultsValue;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerValue, Object intValue) {
        // Whatever the selected target returns is returned unchanged. intValue is unboxed in every
        // branch, so a null there throws before the target runs.
        switch (switchIndex) {
            case 0:
                // Most cases pass the slots as arg0, arg2, arg1. In those cases the constructor's
                // arg2 slot supplies the target's second parameter, not its third.
                return AccessibilityServiceStateProvider_androidKt.a((LifecycleOwner) arg0, (Function1) arg2, (Function0) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 1:
                return AndroidTextContextMenuToolbarProvider_androidKt.b((Modifier) arg0, (Function1) arg2, (Function2) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 2:
                // arg0 is passed without a cast, so any object is accepted here, while the other
                // two slots must be an AsyncImagePainter and a Function0.
                return AsyncImageKt.recomposeTransientFailureAutoRetry(arg0, (AsyncImagePainter) arg2, (Function0) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 3:
                return AttentionIconTextKt.invokeAttentionIconText((AuthScreenWidgets) arg0, (Modifier) arg2, (String) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 4:
                return BadgeKt.b((Function3) arg0, (Modifier) arg2, (Function3) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 5:
                // changed is passed first here, matching the dedicated constructor that fixes
                // index 5 and stores a PagerState in arg0.
                return BannerImageSliderKt.recomposeBannerPageImageGate(changed, (PagerState) arg0, (Function2) arg2, (Function2) arg1, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 6:
                return CardRedeemKt.restartCardRedeem((CardRedeemState) arg0, (Function1) arg2, (Modifier) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 7:
                return CommentSortSelectorKt.restartCommentSortSelector((CommentSortType) arg0, (Function1) arg2, (Modifier) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 8:
                return ContextMenuUiKt.f((ContextMenuColors) arg0, (Modifier) arg2, (Function3) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 9:
                // Unlike its neighbours, this case passes arg1 before arg2, so the
                // ContextMenuColors must sit in arg1 and the Function1 in arg2.
                return ContextMenuUiKt.c((Modifier) arg0, (ContextMenuColors) arg1, (Function1) arg2, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 10:
                return DanmakuBlockedWordsContentKt.restartBlockedWordsContent((ImageVector) arg0, (Modifier) arg2, (Function2) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 11:
                return DanmakuInputBarKt.renderSendSettings((DanmakuSendConfig) arg0, (Function1) arg2, (Modifier) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 12:
                return DanmakuLayoutKt.restartDanmakuLayout((DanmakuHostState) arg0, (Modifier) arg2, (Function4) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 13:
                // changed comes second here, between arg0 and arg2, while defaults stays fifth as
                // in every other case.
                return DatePickerKt.i((Modifier) arg0, changed, (Function1) arg2, (DatePickerColors) arg1, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 14:
                // arg2 is passed first, so the target's first Function1 comes from arg2 and its
                // second from arg0; both are Function1, so swapping them would not throw and would
                // only exchange their roles.
                return DraggablePanelHandleKt.recomposeDraggablePanelHandle((Function1) arg2, (Function1) arg0, (Modifier) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 15:
                return EpisodeRecommendationsSectionKt.recomposeEpisodeRecommendationsSection((List) arg0, (Function1) arg2, (Modifier) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 16:
                return InteractionWidgetsKt.composeMessageCard((Function2) arg0, (Function2) arg2, (Function3) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 17:
                // Only arg0 is cast. arg2 and arg1 go through as plain objects, with changed
                // between them.
                return LazyLayoutItemContentFactoryKt.a((LazyLayoutItemProvider) arg0, arg2, changed, arg1, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 18:
                // arg0 is passed uncast with changed right after it; arg2 must be a
                // LazyLayoutPinnedItemList and arg1 a Function2.
                return LazyLayoutPinnableItemKt.b(arg0, changed, (LazyLayoutPinnedItemList) arg2, (Function2) arg1, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 19:
                // arg2 leads and must be a Lifecycle.Event, followed by the LifecycleOwner in arg0
                // and the Function0 in arg1.
                return LifecycleEffectKt.q((Lifecycle.Event) arg2, (LifecycleOwner) arg0, (Function0) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 20:
                return ListFooterRowKt.restartListFooterRow((ListFooterState) arg0, (Modifier) arg2, (Function0) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 21:
                // arg2 is cast to a raw Set, so the element type is not checked here.
                return MainScreenKt.restartMainPage((MainPage) arg0, (Set) arg2, (Function3) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 22:
                // Passes the slots as arg1, arg0, arg2, the same order the index-22 constructor
                // takes them in.
                return MemberCenterScreenKt.restartMemberCenterScreen((Function0) arg1, (Function0) arg0, (MemberCenterViewModel) arg2, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 23:
                // arg0 must be exactly a CurrentMembership.Active; any other object in that slot
                // throws ClassCastException at this cast. arg1 and arg2 keep field order here.
                return MembershipGuideBannerKt.activeBannerRestart((CurrentMembership.Active) arg0, (Function0) arg1, (Modifier) arg2, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 24:
                return MyukoAppContentKt.invokeAppNavigationSafeArea((Modifier) arg0, (WindowInsets) arg2, (Function2) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 25:
                // arg0, the Modifier, is passed last, matching the index-25 constructor that
                // stores it from its third parameter.
                return NarrowFullLayoutKt.recomposeCommentInputPlaceholder((Function0) arg1, (Function1) arg2, (Modifier) arg0, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 26:
                return NavHostKt.v((NavHostController) arg0, (NavGraph) arg2, (Modifier) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 27:
                return NavigationDrawerKt.A((Function2) arg0, (Modifier) arg2, (Function2) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            case 28:
                // Both text slots are Strings, so exchanging arg0 and arg2 would not throw and
                // would only swap which string the target receives first.
                return PlayerCenterOverlayKt.updateInactiveCoverImage((String) arg0, (String) arg2, (Modifier) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
            default:
                // Any index outside 0 to 28 reaches this case. A wrong index therefore fails only
                // if the slots do not cast to a Color and two Strings, and otherwise runs this
                // target silently.
                return RankTitleKt.rerunRankTitle((Color) arg0, (String) arg2, (String) arg1, changed, defaults, (Composer) composerValue, ((Integer) intValue).intValue());
        }
    }
}
