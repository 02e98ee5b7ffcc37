/*
 * A Function3 that captures up to three objects and, on invoke, hands them with the three call
 * arguments to one of 26 static functions picked by the kind code. In most branches the call
 * arguments are a layout or animation scope, the Composer and the changed-flags Integer that
 * Compose passes to composable lambdas, while the captured objects carry the screen's data and
 * callbacks. Branches 1, 2 and 9 take other call arguments instead: a Throwable and
 * CoroutineContext, a Path with Size and LayoutDirection, or a MeasureScope with Measurable and
 * Constraints. The fields are untyped and each branch casts them to its target's types, so a
 * mismatch only surfaces as ClassCastException when invoke runs.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.animation.SharedTransitionScope;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.material3.DragHandleKt;
import androidx.compose.material3.DragHandleSizes;
import androidx.compose.material3.carousel.CarouselItemScopeImpl;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme;
import com.yy.myuko.core.ui.foundation.theme.Paddings;
import com.yy.myuko.core.ui.navigation.MyukoNavigator;
import com.yy.myuko.core.ui.navigation.NavRouter;
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerState;
import com.yy.myuko.feature.videoplayer.ui.VideoScaffoldKt;
import com.yy.myuko.feature.videoplayer.ui.sheet.SideSheetLayoutKt;
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetScope;
import com.yy.myuko.shared.domain.cast.CastEntitlement;
import com.yy.myuko.shared.domain.comment.repository.CommentSortType;
import com.yy.myuko.shared.domain.feedback.model.FeedbackType;
import com.yy.myuko.shared.domain.membership.model.CurrentMembership;
import com.yy.myuko.shared.domain.welfare.model.TaskLadder;
import com.yy.myuko.shared.domain.welfare.model.WelfareTask;
import com.yy.myuko.shared.presentation.membership.component.MemberBannerSurface;
import com.yy.myuko.shared.presentation.membership.component.MembershipGuideBannerKt;
import com.yy.myuko.shared.presentation.membership.theme.MemberColors;
import com.yy.myuko.shared.presentation.navigation.AppNavigationKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.cast.CastStatusCardUi;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentListContentKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputBarKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig;
import com.yy.myuko.shared.presentation.screen.episode.component.ErrorPanelContent;
import com.yy.myuko.shared.presentation.screen.episode.component.ErrorPanelForm;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerErrorPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipController;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelItem;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;
import com.yy.myuko.shared.presentation.screen.feedback.commit.component.TypeWidgetKt;
import com.yy.myuko.shared.presentation.screen.film.component.FilmFlowKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.vip.VipRedeemCellKt;
import com.yy.myuko.shared.presentation.screen.search.component.SearchResultKt;
import com.yy.myuko.shared.presentation.screen.splash.SplashState;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashContentKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareBackdropAssets;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareState;
import com.yy.myuko.shared.presentation.widget.ListFooterState;

import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.selects.SelectInstance;

public final class ScopedContentDispatcher implements Function3 {
    /**
     * Values 0 to 24 select named branches, and any other value runs renderLadderTaskItem. The two
     * typed constructors hard-code 9 and 14; every other kind comes through the general
     * constructor.
     */
    public final int kind;
    /**
     * The first captured object, whose type depends on kind; for example, it holds a
     * MyukoNavigator for kind 0 and a List of options for kind 3.
     */
    public final Object primary;
    /**
     * The second captured object, cast only inside the branch that reads it, so storing the wrong
     * type is not caught at construction.
     */
    public final Object secondary;
    /**
     * The third captured object; for kind 4 it must be a boxed Long and for kind 15 a String,
     * among other types.
     */
    public final Object tertiary;

    /**
     * Fixes kind 9. The State goes into tertiary and the MutableState into secondary, crosswise to
     * the parameter order. Branch 9 reads them back in the same crossed order, so changing either
     * side alone would swap the two arguments.
     */
    public ScopedContentDispatcher(DragHandleSizes sizes, State state, MutableState mutableState) {
        kind = 9;
        primary = sizes;
        tertiary = state;
        secondary = mutableState;
    }

    /**
     * Fixes kind 14 and stores the State in tertiary, the items in primary and the view model in
     * secondary. Branch 14 passes tertiary first, which restores the State, List, EpisodeViewModel
     * order.
     */
    public ScopedContentDispatcher(State state, List items, EpisodeViewModel viewModel) {
        kind = 14;
        tertiary = state;
        primary = items;
        secondary = viewModel;
    }

    /**
     * Used for every kind except 9 and 14. Nothing checks that kind is in range or that the three
     * objects suit the branch.
     */
    public ScopedContentDispatcher(int kind, Object primary, Object secondary, Object tertiary) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public Object invoke(Object first, Object second, Object third) {
        switch (kind) {
            case 0:
                // For example, kind 0 forwards the captured MyukoNavigator, NavRouter and State
                // together with the call's SharedTransitionScope, Composer and Integer to
                // sharedTransitionLayoutContent.
                return AppNavigationKt.sharedTransitionLayoutContent((MyukoNavigator) primary, (NavRouter) secondary, (State) tertiary, (SharedTransitionScope) first, (Composer) second, (Integer) third);
            case 1:
                // In this branch primary and the second call argument pass through uncast. The
                // final argument order is primary, channel, select, throwable, second, context,
                // which differs from the order invoke receives them.
                BufferedChannel channel = (BufferedChannel) secondary;
                SelectInstance select = (SelectInstance) tertiary;
                Throwable throwable = (Throwable) first;
                CoroutineContext context = (CoroutineContext) third;
                return BufferedChannel.a(primary, channel, select, throwable, second, context);
            case 2:
                // A non-composable branch: the captured CarouselItemScopeImpl, Shape and Density
                // are combined with the call's Path, Size and LayoutDirection.
                return CarouselItemScopeImpl.a((CarouselItemScopeImpl) primary, (Shape) secondary, (Density) tertiary, (Path) first, (Size) second, (LayoutDirection) third);
            case 3:
                // Here a ColumnScope is the receiver, and the captured List, String and Function1
                // are the options, the current choice and the selection callback passed to
                // invokeQualitySheet.
                return CastScreenKt.invokeQualitySheet((List) primary, (String) secondary, (Function1) tertiary, (ColumnScope) first, (Composer) second, (Integer) third);
            case 4:
                // Here tertiary must be a boxed Long; a plain Integer would fail the cast even if
                // its numeric value fit.
                return CastScreenKt.showCastStatusCard((CastStatusCardUi) primary, (CastEntitlement) secondary, (Long) tertiary, (FlowRowScope) first, (Composer) second, (Integer) third);
            case 5:
                return CommentListContentKt.commentSortSelectorItem((Function1) primary, (CommentSortType) secondary, (Modifier) tertiary, (LazyItemScope) first, (Composer) second, (Integer) third);
            case 6:
                // Kinds 4, 6 and 11 all receive a FlowRowScope, so their targets lay out content
                // in a wrapping row.
                return DanmakuInputBarKt.addColorSwatches((DanmakuSendConfig) primary, (Paddings) secondary, (Function1) tertiary, (FlowRowScope) first, (Composer) second, (Integer) third);
            case 7:
                return DanmakuInputBarKt.renderSettingsPanel((Function1) primary, (MyukoColorScheme) secondary, (MutableState) tertiary, (AnimatedVisibilityScope) first, (Composer) second, (Integer) third);
            case 8:
                return DownloadSelectScreenKt.invokeDownloadBenefitActiveBannerItem((MemberColors) primary, (MemberBannerSurface.Dark) secondary, (String) tertiary, (RowScope) first, (Composer) second, (Integer) third);
            case 9:
                // A measure pass rather than composition: it takes MeasureScope, Measurable and
                // Constraints. It passes tertiary before secondary to undo the crossed storage of
                // the kind-9 constructor.
                return DragHandleKt.f((DragHandleSizes) primary, (State) tertiary, (MutableState) secondary, (MeasureScope) first, (Measurable) second, (Constraints) third);
            case 10:
                return FilmFlowKt.filmFooterItem((ListFooterState) primary, (Function0) secondary, (MutableState) tertiary, (LazyGridItemScope) first, (Composer) second, (Integer) third);
            case 11:
                return MembershipGuideBannerKt.statusBannerFlowRow((MemberBannerSurface) primary, (String) secondary, (String) tertiary, (FlowRowScope) first, (Composer) second, (Integer) third);
            case 12:
                return NarrowFullLayoutKt.renderCommentInputPlaceholder((Function1) primary, (CommentState) secondary, (MutableState) tertiary, (AnimatedVisibilityScope) first, (Composer) second, (Integer) third);
            case 13:
                return PlayerContentKt.renderDanmakuInput((DanmakuInputPlaybackController) primary, (EpisodeViewModel) secondary, (State) tertiary, (AnimatedVisibilityScope) first, (Composer) second, (Integer) third);
            case 14:
                // tertiary is passed first so that the State reaches renderEpisodeList as its
                // first argument, inside a VideoSideSheetScope.
                return PlayerContentKt.renderEpisodeList((State) tertiary, (List) primary, (EpisodeViewModel) secondary, (VideoSideSheetScope) first, (Composer) second, (Integer) third);
            case 15:
                return PlayerErrorPanelKt.errorPanelBody((ErrorPanelContent) primary, (ErrorPanelForm) secondary, (String) tertiary, (BoxWithConstraintsScope) first, (Composer) second, (Integer) third);
            case 16:
                // The captured BoxWithConstraintsScope sits in secondary, while the call supplies
                // an AnimatedVisibilityScope, so the tip content receives both scopes at once.
                return PlayerTipKt.animatedTipContent((MutableState) primary, (BoxWithConstraintsScope) secondary, (PlayerTipController) tertiary, (AnimatedVisibilityScope) first, (Composer) second, (Integer) third);
            case 17:
                return SearchResultKt.vipBannerContent((MemberColors) primary, (CurrentMembership.Active) secondary, (MemberBannerSurface.Tonal) tertiary, (RowScope) first, (Composer) second, (Integer) third);
            case 18:
                // All three captures are Function2 content lambdas, handed on to
                // animatedSheetContent inside the AnimatedVisibilityScope.
                return SideSheetLayoutKt.animatedSheetContent((Function2) primary, (Function2) secondary, (Function2) tertiary, (AnimatedVisibilityScope) first, (Composer) second, (Integer) third);
            case 19:
                // The captured SplashState is paired with two Function3 slots; a Function2 stored
                // here would fail the cast.
                return SplashContentKt.animatedSplashContent((SplashState) primary, (Function3) secondary, (Function3) tertiary, (AnimatedVisibilityScope) first, (Composer) second, (Integer) third);
            case 20:
                return TypeWidgetKt.feedbackTypeOptions((List) primary, (FeedbackType) secondary, (Function1) tertiary, (BoxScope) first, (Composer) second, (Integer) third);
            case 21:
                // Here the call's first argument is a VerticalPlaySourcePanelItem rather than a
                // scope, so the item data arrives per call while the String, callback and colour
                // scheme stay fixed.
                return VerticalPlaySourcePanelKt.playSourcePanelItem((String) primary, (Function1) secondary, (MyukoColorScheme) tertiary, (VerticalPlaySourcePanelItem) first, (Composer) second, (Integer) third);
            case 22:
                return VideoScaffoldKt.animatedControllerContent((PlayerControllerState) primary, (Function1) secondary, (Function3) tertiary, (AnimatedVisibilityScope) first, (Composer) second, (Integer) third);
            case 23:
                return VipRedeemCellKt.vipRedeemCellContent((Function1) primary, (Function1) secondary, (Function2) tertiary, (AnimatedVisibilityScope) first, (Composer) second, (Integer) third);
            case 24:
                return WelfareContentKt.WelfareItemContent((WelfareBackdropAssets) primary, (WelfareState) secondary, (Function1) tertiary, (LazyItemScope) first, (Composer) second, (Integer) third);
            // Reached for kind 25 and any out-of-range kind; it expects a TaskLadder, WelfareTask
            // and Function1 inside a LazyItemScope.
            default:
                return WelfareContentKt.renderLadderTaskItem((TaskLadder) primary, (WelfareTask) secondary, (Function1) tertiary, (LazyItemScope) first, (Composer) second, (Integer) third);
        }
    }

}
