/*
 * Packs two captured argument objects, an int of changed flags and a case selector into one
 * Function2, so many composables can share a single restart lambda type. The caller invokes it
 * with a Composer and an int. invoke casts both, then routes on caseIndex to one composable entry.
 * For most cases it passes the two captured objects, the stored flags, the composer and the
 * incoming int, in that order. All fields are final and set once by one of three constructors, so
 * an instance keeps the same target and arguments for its whole life.
 */
package app.dispatch;

import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactoryKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider;
import androidx.compose.material3.DrawerState;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.NavigationItemKt;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SheetDefaultsKt;
import androidx.compose.material3.adaptive.layout.PredictiveBackScaleState;
import androidx.compose.material3.adaptive.layout.PredictiveBackScaleStateKt;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.retain.LocalRetainedValuesStoreKt;
import androidx.compose.runtime.retain.RetainedValuesStore;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.navigation.compose.NavBackStackEntryProviderKt;

import com.yy.myuko.business.skins.data.models.SkinsConfig;
import com.yy.myuko.core.ui.foundation.overlay.OverlayHostKt;
import com.yy.myuko.feature.videoplayer.ui.gesture.GestureIndicatorState;
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerGestureHostKt;
import com.yy.myuko.shared.domain.coin.model.CoinRecord;
import com.yy.myuko.shared.domain.feedback.model.FeedbackMeta;
import com.yy.myuko.shared.domain.feedback.model.FeedbackRecord;
import com.yy.myuko.shared.domain.feedback.model.FeedbackReply;
import com.yy.myuko.shared.domain.membership.model.CurrentMembership;
import com.yy.myuko.shared.domain.membership.model.MembershipLevel;
import com.yy.myuko.shared.domain.review.model.ReviewSortType;
import com.yy.myuko.shared.domain.review.model.VideoReview;
import com.yy.myuko.shared.presentation.membership.component.MemberBannerSurface;
import com.yy.myuko.shared.presentation.membership.component.MemberPromoBannerKt;
import com.yy.myuko.shared.presentation.screen.coin.GoldCoinDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.component.CenterOverlayState;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerErrorPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerGatePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailUiState;
import com.yy.myuko.shared.presentation.screen.feedback.list.FeedbackListScreenKt;
import com.yy.myuko.shared.presentation.screen.main.MainPage;
import com.yy.myuko.shared.presentation.screen.main.MainScreenKt;
import com.yy.myuko.shared.presentation.screen.main.me.MePageKt;
import com.yy.myuko.shared.presentation.screen.membercenter.BenefitCell;
import com.yy.myuko.shared.presentation.screen.membercenter.component.MemberBenefitTableKt;
import com.yy.myuko.shared.presentation.screen.setting.SettingScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.SignInMilestoneNodeUi;
import com.yy.myuko.shared.presentation.screen.welfare.SignInMilestoneTrackKt;
import com.yy.myuko.shared.presentation.widget.ExpandableTextKt;
import com.yy.myuko.shared.presentation.widget.ExpandableTextStyle;
import com.yy.myuko.shared.presentation.widget.FixedTabRowKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * 按 caseIndex 派发到带两个捕获参数的可组合函数重组入口，changedFlags 为其 changed 标志。
 */
public final class ComposableArgsDispatcher implements Function2 {

    /**
     * Selects the switch branch in invoke; values 0 to 28 pick a named case, and any other value,
     * negative ones included, falls to the default branch.
     */
    public final int caseIndex;
    /**
     * First captured argument; a non-null value whose runtime type differs from the chosen case's
     * cast makes invoke throw ClassCastException, and in cases 19 and 26 it becomes the target's
     * second parameter.
     */
    public final Object first;
    /**
     * Flags captured when the lambda was built; forwarded unchanged ahead of the composer and kept
     * separate from the int that invoke receives.
     */
    public final int changedFlags;
    /**
     * Second captured argument; it is cast per case like first, and in cases 19 and 26 it is
     * passed to the target as the first parameter.
     */
    public final Object second;

    /**
     * Parameter order differs from the fields here: flags come before caseIndex, and second is
     * typed String, which suits the cases whose second cast is String, such as 0, 2, 3, 19 and 26.
     */
    public ComposableArgsDispatcher(Object first, int changedFlags, int caseIndex, String second) {
        this.caseIndex = caseIndex;
        this.second = second;
        this.first = first;
        this.changedFlags = changedFlags;
    }

    /**
     * General constructor for cases whose second argument is not limited to String; caseIndex
     * comes last here but third in the String overload, so swapping the two ints silently selects
     * a different case.
     */
    public ComposableArgsDispatcher(Object first, Object second, int changedFlags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
        this.changedFlags = changedFlags;
    }

    /**
     * Fixes caseIndex to 9, the only branch that expects a LazyLayoutItemProvider as its first
     * argument.
     */
    public ComposableArgsDispatcher(LazyLayoutItemProvider first, Object second, int changedFlags) {
        this.caseIndex = 9;
        this.first = first;
        this.changedFlags = changedFlags;
        this.second = second;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        // Casting p0 assumes the caller passes a Composer; unboxing p1 throws NullPointerException
        // if it is null and ClassCastException if it is not an Integer.
        Composer composer = (Composer) p0;
        int changed = ((Integer) p1).intValue();
        // Example: caseIndex 7, with first a CoinRecord and second a FontFamily, calls
        // restartCoinRecordItem(record, family, changedFlags, composer, changed) and returns
        // whatever that call returns.
        switch (caseIndex) {
            case 0:
                return ExpandableTextKt.restartExpandableText((ExpandableTextStyle) first, (String) second, changedFlags, composer, changed);
            case 1:
                return FeedbackDetailScreenKt.restartFeedbackDetailContent((FeedbackDetailUiState) first, (LazyListState) second, changedFlags, composer, changed);
            case 2:
                return FeedbackDetailScreenKt.restartFeedbackReplyItem((FeedbackReply) first, (String) second, changedFlags, composer, changed);
            case 3:
                return FeedbackDetailScreenKt.restartFeedbackMetaRow((FeedbackMeta) first, (String) second, changedFlags, composer, changed);
            case 4:
                return FeedbackListScreenKt.restartFeedbackRecordItem((FeedbackRecord) first, (Function0) second, changedFlags, composer, changed);
            case 5:
                return FeedbackListScreenKt.restartFeedbackListActions((Function0) first, (Function1) second, changedFlags, composer, changed);
            case 6:
                // Second must be an ArrayList itself, not just any List, or the cast fails.
                return FixedTabRowKt.restartFixedTabRow((Function4) first, (ArrayList) second, changedFlags, composer, changed);
            case 7:
                return GoldCoinDetailScreenKt.restartCoinRecordItem((CoinRecord) first, (FontFamily) second, changedFlags, composer, changed);
            case 8:
                // first is cast to the boxed Long, so an Integer stored there throws
                // ClassCastException instead of widening.
                return GoldCoinDetailScreenKt.restartCoinAmount((Long) first, (FontFamily) second, changedFlags, composer, changed);
            case 9:
                // Unlike the other branches, changedFlags sits between the two captured values
                // here, and second is passed uncast as a plain Object.
                return LazyLayoutItemContentFactoryKt.b((LazyLayoutItemProvider) first, changedFlags, second, composer, changed);
            case 10:
                return LocalRetainedValuesStoreKt.a((RetainedValuesStore) first, (Function2) second, changedFlags, composer, changed);
            case 11:
                return MainScreenKt.restartMainPageContent((MainPage) first, (Function3) second, changedFlags, composer, changed);
            case 12:
                return MePageKt.vipPromoCardSection((CurrentMembership) first, (Function0) second, changedFlags, composer, changed);
            case 13:
                return MemberBenefitTableKt.renderBenefitCell((BenefitCell) first, (MembershipLevel) second, changedFlags, composer, changed);
            case 14:
                return MemberPromoBannerKt.restartMemberBannerSurface((BoxScope) first, (MemberBannerSurface) second, changedFlags, composer, changed);
            case 15:
                return NavBackStackEntryProviderKt.b((SaveableStateHolder) first, (Function2) second, changedFlags, composer, changed);
            case 16:
                return NavigationDrawerKt.C((DrawerState) first, (Function3) second, changedFlags, composer, changed);
            case 17:
                return NavigationItemKt.f((InteractionSource) first, (Shape) second, changedFlags, composer, changed);
            case 18:
                return OverlayHostKt.restartOverlayHost((List) first, (Function2) second, changedFlags, composer, changed);
            case 19:
                // Arguments are swapped here: second, as a String, goes first and the List held in
                // first goes second, so callers must store them in that order.
                return PlayerErrorPanelKt.restartPlayerErrorPanel((String) second, (List) first, changedFlags, composer, changed);
            case 20:
                return PlayerGatePanelKt.invokeHideOnNarrowGatePanel((CenterOverlayState) first, (Function2) second, changedFlags, composer, changed);
            case 21:
                return PlayerGestureHostKt.restartGestureIndicator((BoxScope) first, (GestureIndicatorState) second, changedFlags, composer, changed);
            case 22:
                return PredictiveBackScaleStateKt.b((ThreePaneScaffoldState) first, (PredictiveBackScaleState) second, changedFlags, composer, changed);
            case 23:
                return ReviewPageKt.forwardMyReviewContent((VideoReview) first, (Function1) second, changedFlags, composer, changed);
            case 24:
                return ReviewPageKt.forwardReviewSortSelector((ReviewSortType) first, (Function1) second, changedFlags, composer, changed);
            case 25:
                return SearchBarKt.c((InteractionSource) first, (Function0) second, changedFlags, composer, changed);
            case 26:
                // Also swapped: the String in second leads, and the Function3 held in first
                // follows.
                return SettingScreenKt.restartSettingSection((String) second, (Function3) first, changedFlags, composer, changed);
            case 27:
                return SheetDefaultsKt.d((ColumnScope) first, (Function2) second, changedFlags, composer, changed);
            case 28:
                return SignInMilestoneTrackKt.restartMilestoneNodeLabel((SignInMilestoneNodeUi) first, (TextStyle) second, changedFlags, composer, changed);
            // Catches every caseIndex outside 0 to 28, so an out-of-range selector calls
            // CurrentSkinSection2 instead of failing; first must then be a SkinsConfig and second
            // a Function0.
            default:
                return SkinStoreScreenKt.CurrentSkinSection2((SkinsConfig) first, (Function0) second, changedFlags, composer, changed);
        }
    }
}
