/*
 * Adapts two captured values and an int selector to Kotlin's three-argument function type, so one
 * class can back 29 numbered branches (0 to 28) plus a default. Most branches pass the two
 * captures first, then a layout or list scope, a Composer and an Integer from invoke, to a content
 * method of a screen or widget. A few branches take other argument shapes: a Throwable with a
 * CoroutineContext, two Strings with a Boolean, an Integer, String and NavType, or a Path, Size
 * and LayoutDirection. Captures are cast only when invoke runs, and the target's result is
 * returned as is.
 */
package app.dispatch;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.Indication;
import androidx.compose.foundation.IndicationKt;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuUiKt;
import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxWithConstraintsScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.FlowRowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;
import androidx.navigation.NavType;
import androidx.navigation.serialization.RouteBuilder;
import androidx.navigation.serialization.RouteSerializerKt;

import com.yy.myuko.core.ui.foundation.extension.BackgroundKt;
import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme;
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState;
import com.yy.myuko.feature.danmaku.ui.DanmakuLayoutKt;
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetScope;
import com.yy.myuko.shared.domain.feedback.model.FeedbackMeta;
import com.yy.myuko.shared.domain.phoneconfirm.model.PhoneConfirmRequest;
import com.yy.myuko.shared.presentation.component.exchange.LandscapeVipExchangeOverlayKt;
import com.yy.myuko.shared.presentation.membership.component.MembershipGuideBannerKt;
import com.yy.myuko.shared.presentation.phoneconfirm.PhoneConfirmHostKt;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailDialogKt;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailViewModel;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScheduleGroupUiModel;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CacheListScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CacheListState;
import com.yy.myuko.shared.presentation.screen.download.CachingSummaryUi;
import com.yy.myuko.shared.presentation.screen.episode.CastOccupancy;
import com.yy.myuko.shared.presentation.screen.episode.DanmakuReportUiState;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeCastOccupancyKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentListContentKt;
import com.yy.myuko.shared.presentation.screen.episode.component.CenterOverlayState;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerGatePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.DescriptionSheetKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.MovablePlayerWrapperKt;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailUiState;
import com.yy.myuko.shared.presentation.screen.film.AllFilmScreenKt;
import com.yy.myuko.shared.presentation.screen.film.AllFilmViewModel;
import com.yy.myuko.shared.presentation.screen.membercenter.BenefitRow;
import com.yy.myuko.shared.presentation.screen.membercenter.component.MemberBenefitTableKt;
import com.yy.myuko.shared.presentation.screen.reset.ResetPassWordKt;
import com.yy.myuko.shared.presentation.screen.reset.ResetPasswordUiState;
import com.yy.myuko.shared.presentation.widget.ListFooterState;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.sync.MutexImpl;

import org.tallator.mediamp.features.VideoAspectRatio;

public final class Function3Dispatcher implements Function3 {

    /** Selects which target invoke forwards to. */
    public final int mArity;

    /**
     * Holds the capture that every branch except case 2 passes second, after mSecond.
     */
    public final Object mFirst;

    /**
     * Holds the capture that every branch except case 2 passes first.
     */
    public final Object mSecond;

    /**
     * Fixes the selector at 2, the only branch that passes mFirst ahead of mSecond. The parameters
     * here therefore follow the same order as that call.
     */
    public Function3Dispatcher(BindingEmailViewModel mFirst, State mSecond) {
        this.mArity = 2;
        this.mFirst = mFirst;
        this.mSecond = mSecond;
    }

    /**
     * Takes mSecond before mFirst, which matches the order every branch other than 2 passes the
     * captures, so callers list them in call order. The selector is not range checked, and values
     * outside 0 to 28 run the default branch.
     */
    public Function3Dispatcher(Object mSecond, Object mFirst, int mArity) {
        this.mArity = mArity;
        this.mSecond = mSecond;
        this.mFirst = mFirst;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        switch (mArity) {
            case 2:
                return BindEmailDialogKt.g((BindingEmailViewModel) mFirst, (State) mSecond, (ColumnScope) arg1, (Composer) arg2, (Integer) arg3);
            case 1:
                // The Painter sits in mSecond and the ContentScale in mFirst, so the
                // three-argument constructor receives the Painter first.
                return BackgroundKt.paintBackgroundModifier((Painter) mSecond, (ContentScale) mFirst, (Modifier) arg1, (Composer) arg2, (Integer) arg3);
            case 3:
                // mFirst and arg2 go through uncast as Object. Only mSecond, arg1 and arg3 are
                // type-checked here, with arg1 required to be a Throwable.
                return BufferedChannel.c((Function1) mSecond, mFirst, (Throwable) arg1, arg2, (CoroutineContext) arg3);
            case 16:
                // Both captures are MutableState, so a swapped pair passes both casts but reaches
                // the target in the opposite order.
                return LandscapeVipExchangeOverlayKt.forwardClickLayerSlot((MutableState) mSecond, (MutableState) mFirst, (Modifier) arg1, (Composer) arg2, (Integer) arg3);
            case 22:
                // mFirst must be a Function2 here, and the captured Modifier is passed ahead of
                // the BoxScope from invoke.
                return PlayerContentKt.renderPlayerContentBox((Modifier) mSecond, (Function2) mFirst, (BoxScope) arg1, (Composer) arg2, (Integer) arg3);
            case 4:
                // Cases 4 and 5 both take a Function1 in mFirst and a LazyItemScope from invoke.
                // Only the type of mSecond tells them apart: CacheListState here, CachingSummaryUi
                // at 5.
                return CacheListScreenKt.renderCachingBulkButton((CacheListState) mSecond, (Function1) mFirst, (LazyItemScope) arg1, (Composer) arg2, (Integer) arg3);
            case 5:
                return CacheListScreenKt.renderCachingSummaryItem((CachingSummaryUi) mSecond, (Function1) mFirst, (LazyItemScope) arg1, (Composer) arg2, (Integer) arg3);
            case 24:
                // Cases 23 and 24 both need an EpisodeViewModel in mFirst and a
                // VideoSideSheetScope in arg1, so using one selector with captures built for the
                // other fails only on the mSecond cast.
                return PlayerContentKt.renderDanmakuFilterSheet((State) mSecond, (EpisodeViewModel) mFirst, (VideoSideSheetScope) arg1, (Composer) arg2, (Integer) arg3);
            case 7:
                return CommentListContentKt.listFooterItem((ListFooterState) mSecond, (Function0) mFirst, (LazyItemScope) arg1, (Composer) arg2, (Integer) arg3);
            case 12:
                return EpisodeCastOccupancyKt.castOccupancyBoxContent((CastOccupancy) mSecond, (Function0) mFirst, (BoxWithConstraintsScope) arg1, (Composer) arg2, (Integer) arg3);
            case 18:
                // Both captures are Function2 here, so swapping them passes every cast yet hands
                // the two lambdas to the target in reversed roles.
                return MembershipGuideBannerKt.statusBannerLayout((Function2) mSecond, (Function2) mFirst, (BoxWithConstraintsScope) arg1, (Composer) arg2, (Integer) arg3);
            case 15:
                return IndicationKt.b((Indication) mSecond, (InteractionSource) mFirst, (Modifier) arg1, (Composer) arg2, (Integer) arg3);
            case 0:
                return AllFilmScreenKt.renderFilterColumnContent((State) mSecond, (AllFilmViewModel) mFirst, (ColumnScope) arg1, (Composer) arg2, (Integer) arg3);
            case 14:
                return FeedbackDetailScreenKt.feedbackMetaItem((FeedbackMeta) mSecond, (FeedbackDetailUiState) mFirst, (LazyItemScope) arg1, (Composer) arg2, (Integer) arg3);
            case 19:
                return MovablePlayerWrapperKt.DanmakuReportPanelContent((DanmakuReportUiState) mSecond, (Function1) mFirst, (VideoSideSheetScope) arg1, (Composer) arg2, (Integer) arg3);
            case 25:
                return PlayerContentKt.renderPlaybackSheet((PlaybackState) mSecond, (Function1) mFirst, (VideoSideSheetScope) arg1, (Composer) arg2, (Integer) arg3);
            case 26:
                return PlayerGatePanelKt.composeHideOnNarrowContent((CenterOverlayState) mSecond, (Function2) mFirst, (BoxWithConstraintsScope) arg1, (Composer) arg2, (Integer) arg3);
            case 27:
                return ResetPassWordKt.resetPasswordColumnContent((ResetPasswordUiState) mSecond, (Function0) mFirst, (ColumnScope) arg1, (Composer) arg2, (Integer) arg3);
            case 6:
                return CalendarScreenKt.scheduleGroupItem((CalendarScheduleGroupUiModel) mSecond, (Function1) mFirst, (LazyItemScope) arg1, (Composer) arg2, (Integer) arg3);
            case 8:
                return ContextMenuUiKt.e((Function1) mSecond, (ContextMenuColors) mFirst, (ColumnScope) arg1, (Composer) arg2, (Integer) arg3);
            case 20:
                // This branch has the same shape as case 3, except that mSecond must be a
                // MutexImpl instead of a Function1; mFirst and arg2 again pass uncast.
                return MutexImpl.b((MutexImpl) mSecond, mFirst, (Throwable) arg1, arg2, (CoroutineContext) arg3);
            case 10:
                return DanmakuLayoutKt.danmakuLayoutContent((DanmakuHostState) mSecond, (Function4) mFirst, (BoxWithConstraintsScope) arg1, (Composer) arg2, (Integer) arg3);
            case 17:
                return MemberBenefitTableKt.renderDataRowLabel((BenefitRow) mSecond, (MyukoColorScheme) mFirst, (BoxScope) arg1, (Composer) arg2, (Integer) arg3);
            case 23:
                // Here mSecond must be a VideoAspectRatio, where case 24 expects a State in the
                // same slot.
                return PlayerContentKt.renderAspectRatioSheet((VideoAspectRatio) mSecond, (EpisodeViewModel) mFirst, (VideoSideSheetScope) arg1, (Composer) arg2,
                        ((Integer) arg3));
            default:
                // Reached for any selector outside 0 to 28, such as 29 or -1. Unlike the slot
                // branches, it receives a Path, Size and LayoutDirection from invoke, so calling
                // it with scope, Composer and Integer arguments fails on the first cast.
                return SearchBarKt.m((Density) mSecond, (Animatable) mFirst, (Path) arg1, (Size) arg2, (LayoutDirection) arg3);
            case 21:
                return PhoneConfirmHostKt.phoneConfirmColumnContent((PhoneConfirmRequest) mSecond, (Function1) mFirst, (ColumnScope) arg1, (Composer) arg2, (Integer) arg3);
            case 11:
                return DescriptionSheetKt.episodeIntroSectionItem((VideoDetailUiModel) mSecond, (Function1) mFirst, (LazyItemScope) arg1, (Composer) arg2, (Integer) arg3);
            case 9:
                // mSecond is cast to a raw List, so the element type is not checked here.
                return DanmakuBlockedWordsContentKt.blockedWordsFlowRowContent((List) mSecond, (Function1) mFirst, (FlowRowScope) arg1, (Composer) arg2, (Integer) arg3);
            case 13:
                // This branch takes two Strings and a Boolean from invoke in place of a scope and
                // Composer, with a Function1 in mSecond and a Function3 in mFirst.
                return EpisodeScreenKt.emitPlaybackSession((Function1) mSecond, (Function3) mFirst, (String) arg1, (String) arg2, (Boolean) arg3);
            case 28:
                // This is the highest numbered case. arg1 is an Integer and arg3 a NavType, while
                // mSecond holds a Map and mFirst a RouteBuilder.
                return RouteSerializerKt.a((Map) mSecond, (RouteBuilder) mFirst, (Integer) arg1, (String) arg2, (NavType) arg3);
        }
    }
}
