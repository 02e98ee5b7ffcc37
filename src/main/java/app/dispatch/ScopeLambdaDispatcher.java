/*
 * Bundles one captured value with a dispatch number and, on each three-argument invoke, forwards
 * that value plus the three arguments to one of thirty static functions, returning its result. The
 * caller picks kind when constructing. Invoke switches on it, casts target and the arguments to
 * the types that function takes, and passes them on unchanged. Most cases take a layout or
 * lazy-list scope, a Composer and an Integer, but others take measuring, select, retry or
 * route-building arguments, so what first, second and third mean depends entirely on kind.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode;
import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.foundation.text.selection.SelectionManager_androidKt;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.BottomAppBarScrollBehavior;
import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;
import androidx.navigation.NavType;
import androidx.navigation.serialization.RouteBuilder;
import androidx.navigation.serialization.RouteSerializerKt;

import com.yy.myuko.business.base.error.DomainError;
import com.yy.myuko.component.ktor.KtorAutoConfigurationKt;
import com.yy.myuko.component.ktor.KtorProperties;
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode;
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderColors;
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt;
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerControllerDefaults;
import com.yy.myuko.shared.domain.ad.usecase.InitAdvertisingUseCase;
import com.yy.myuko.shared.domain.favorite.model.FavoriteItem;
import com.yy.myuko.shared.domain.login.AccountNoticeOverlay;
import com.yy.myuko.shared.domain.login.LoginEvent;
import com.yy.myuko.shared.domain.membership.model.MembershipLevel;
import com.yy.myuko.shared.domain.phoneconfirm.model.PhoneConfirmRequest;
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory;
import com.yy.myuko.shared.presentation.phoneconfirm.PhoneConfirmHostKt;
import com.yy.myuko.shared.presentation.screen.auth.AuthPageTrace;
import com.yy.myuko.shared.presentation.screen.auth.AuthScreenKt;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScheduleGroupUiModel;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeUi;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectState;
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailState;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentListContentKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentMenuItem;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerTipKt;
import com.yy.myuko.shared.presentation.screen.episode.component.QualityDecodeGuardKt;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoDetailUiModel;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi;
import com.yy.myuko.shared.presentation.screen.episode.widget.DescriptionSheetKt;
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListScreenKt;
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListState;
import com.yy.myuko.shared.presentation.screen.history.HistoryScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeContentKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeLoadMoreFooter;
import com.yy.myuko.shared.presentation.screen.membercenter.component.MemberBenefitTableKt;
import com.yy.myuko.shared.presentation.screen.reset.ResetPassWordKt;
import com.yy.myuko.shared.presentation.screen.reset.ResetPasswordUiState;

import io.ktor.client.plugins.HttpRetryShouldRetryContext;
import io.ktor.client.request.HttpRequest;
import io.ktor.client.statement.HttpResponse;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.selects.SelectInstance;
import kotlinx.coroutines.sync.MutexImpl;
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl;

/**
 * 多个三参合成 lambda 的共用实现；按 {@link #kind} 选择要调用的方法，捕获值存于 {@link #target}。
 */
public final class ScopeLambdaDispatcher implements Function3 {
    /** 派发序号，决定 invoke 调用哪个方法。 */
    public final int kind;
    /**
     * This single captured value must have the runtime type that the case chosen by kind expects.
     * For example, kind 14 expects a PlayHistory and kind 17 an InitAdvertisingUseCase; any other
     * type makes invoke throw ClassCastException.
     */
    public final Object target;

    /**
     * Nothing here ties kind to the type of target, so a mismatch only shows up on the first
     * invoke. Kinds 0 to 28 select a named case, and every other value, including negatives, falls
     * to the default branch.
     */
    public ScopeLambdaDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        // Each case is a single cast-and-forward. A wrong-typed target, first, second or third
        // fails with ClassCastException before the target runs, while null values pass through the
        // casts unchanged.
        switch (kind) {
            case 0:
                // Composable cases like this one pass the scope receiver as first, the Composer as
                // second and the boxed Integer as third, in that order.
                return AccountNoticeOverlay.accountNoticeContent((LoginEvent) target, (ColumnScope) first, (Composer) second, (Integer) third);
            case 1:
                // Cases 1 and 2 receive measuring arguments instead of composition ones: a
                // MeasureScope, a Measurable and Constraints.
                return AppBarKt.b((BottomAppBarScrollBehavior) target, (MeasureScope) first, (Measurable) second, (Constraints) third);
            case 2:
                return AuthScreenKt.authLayoutMeasure((AuthPageTrace) target, (MeasureScope) first, (Measurable) second, (Constraints) third);
            case 3:
                // Only first is cast here. Second and third reach the target as plain Object, as
                // they also do in case 21.
                return BufferedChannel.b((BufferedChannel) target, (SelectInstance) first, second, third);
            case 4:
                return CachingEpisodeDetailScreenKt.cachingEpisodeRowContent((CachingEpisodeUi) target, (RowScope) first, (Composer) second, (Integer) third);
            case 5:
                return CalendarScreenKt.scheduleGroupItem((CalendarScheduleGroupUiModel) target, (LazyGridItemScope) first, (Composer) second,
                        (Integer) third);
            case 6:
                return CommentItemCardKt.commentMenuItemContent((CommentMenuItem) target, (RowScope) first, (Composer) second, (Integer) third);
            case 7:
                // Here target is a Modifier rather than a data model, and it is passed ahead of
                // the lazy item scope.
                return CommentListContentKt.commentListItem((Modifier) target, (LazyItemScope) first, (Composer) second, (Integer) third);
            case 8:
                // Here the three arguments are two Integers and a Boolean, not a scope and a
                // Composer.
                return CoreTextFieldSemanticsModifierNode.c((CoreTextFieldSemanticsModifierNode) target, (Integer) first,
                        (Integer) second, (Boolean) third);
            case 9:
                return DescriptionSheetKt.descriptionItem((VideoDetailUiModel) target, (LazyItemScope) first, (Composer) second, (Integer) third);
            case 10:
                return DownloadSelectScreenKt.downloadSelectRowContent((DownloadSelectState) target, (RowScope) first, (Composer) second, (Integer) third);
            case 11:
                return DownloadedEpisodeDetailScreenKt.downloadedEpisodeRowContent((DownloadedEpisodeDetailState) target, (RowScope) first, (Composer) second,
                        (Integer) third);
            case 12:
                // Cases 12 and 13 both call into FavoriteListScreenKt but differ by target: the
                // list state for a lazy item, and a single FavoriteItem for a row.
                return FavoriteListScreenKt.favoriteListItem((FavoriteListState) target, (LazyItemScope) first, (Composer) second, (Integer) third);
            case 13:
                return FavoriteListScreenKt.favoriteItemRowContent((FavoriteItem) target, (RowScope) first, (Composer) second, (Integer) third);
            case 14:
                return HistoryScreenKt.historyRowContent((PlayHistory) target, (RowScope) first, (Composer) second, (Integer) third);
            case 15:
                // Cases 15 and 16 both call into HomeContentKt and are told apart by target type:
                // a ComponentNode or the load-more footer.
                return HomeContentKt.componentNodeItem((ComponentNode) target, (LazyItemScope) first, (Composer) second, (Integer) third);
            case 16:
                return HomeContentKt.loadMoreFooterItem((HomeLoadMoreFooter) target, (LazyItemScope) first, (Composer) second, (Integer) third);
            case 17:
                // This case receives an Integer, a Long and a DomainError. Case 18 below instead
                // receives the Ktor retry context, request and response along with the retry
                // config.
                return InitAdvertisingUseCase.onRetryAttempt((InitAdvertisingUseCase) target, (Integer) first, (Long) second, (DomainError) third);
            case 18:
                return KtorAutoConfigurationKt.shouldRetryResponse((KtorProperties.RetryConfig) target, (HttpRetryShouldRetryContext) first,
                        (HttpRequest) second, (HttpResponse) third);
            case 19:
                return MediaProgressSliderKt.sliderThumbContent((MediaProgressSliderColors) target, (BoxScope) first, (Composer) second, (Integer) third);
            case 20:
                return MemberBenefitTableKt.benefitCellContent((MembershipLevel) target, (BoxScope) first, (Composer) second, (Integer) third);
            case 21:
                return MutexImpl.c((MutexImpl) target, (SelectInstance) first, second, third);
            case 22:
                return PhoneConfirmHostKt.phoneConfirmContent((PhoneConfirmRequest) target, (ColumnScope) first, (Composer) second, (Integer) third);
            case 23:
                // Unlike its neighbours, first here is a SliderState rather than a layout scope.
                return PlayerControllerDefaults.sliderTrack((SliderColors) target, (SliderState) first, (Composer) second, (Integer) third);
            case 24:
                // The captured value is a MutableState object. The dispatcher keeps that same
                // reference for its lifetime and passes it on each call.
                return PlayerTipKt.playerTipContent((MutableState) target, (AnimatedVisibilityScope) first, (Composer) second, (Integer) third);
            case 25:
                return QualityDecodeGuardKt.decodeGuardContent((VideoQualityUi) target, (ColumnScope) first, (Composer) second, (Integer) third);
            case 26:
                return ResetPassWordKt.resetPasswordContent((ResetPasswordUiState) target, (ColumnScope) first, (Composer) second, (Integer) third);
            case 27:
                // The Integer, String and NavType arguments are forwarded together with the
                // RouteBuilder target.
                return RouteSerializerKt.d((RouteBuilder) target, (Integer) first, (String) second, (NavType) third);
            case 28:
                return SelectionManager_androidKt.d((SelectionManager) target, (Modifier) first, (Composer) second, (Integer) third);
            // Covers kind 29 and any value not matched above, so an out-of-range kind does not
            // fail at the switch. It fails at these casts instead, which expect a
            // SemaphoreAndMutexImpl target and Throwable, Unit and CoroutineContext arguments.
            default:
                return SemaphoreAndMutexImpl.a((SemaphoreAndMutexImpl) target, (Throwable) first, (Unit) second,
                        (CoroutineContext) third);
        }
    }
}
