/*
 * A single Function2 can stand in for thirty different composable restart calls. A constructor
 * captures up to four object arguments, two ints and a kind code. When invoke is called with a
 * Composer and a boxed int, it casts the captured objects back to the types the selected target
 * expects and calls that target, returning its result. The slots first to fourth are storage
 * positions, not argument positions: each case reads them in its own order. The constructor used
 * and the case chosen by kind must therefore agree on which slot holds which value.
 */
package app.dispatch;

import androidx.compose.foundation.contextmenu.ContextMenuUiKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.layout.LazyLayoutKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasurePolicy;
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState;
import androidx.compose.foundation.text.selection.Selection;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.Shapes;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorProducer;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.IntSize;
import androidx.compose.ui.window.PopupPositionProvider;

import com.yy.myuko.shared.domain.auth.model.LoginState;
import com.yy.myuko.shared.domain.cast.CastSessionState;
import com.yy.myuko.shared.domain.membership.model.CurrentMembership;
import com.yy.myuko.shared.domain.video.model.VideoSeries;
import com.yy.myuko.shared.presentation.app.AuthStartupGateTrace;
import com.yy.myuko.shared.presentation.app.MyukoAppContentKt;
import com.yy.myuko.shared.presentation.membership.component.MembershipGuideBannerKt;
import com.yy.myuko.shared.presentation.membership.theme.MemberTintKt;
import com.yy.myuko.shared.presentation.screen.auth.AuthScreenKt;
import com.yy.myuko.shared.presentation.screen.auth.AuthTabUiState;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailState;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt;
import com.yy.myuko.shared.presentation.screen.episode.component.ErrorPanelContent;
import com.yy.myuko.shared.presentation.screen.episode.component.ErrorPanelForm;
import com.yy.myuko.shared.presentation.screen.episode.component.GateMemberColors;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerErrorPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerGatePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.AspectRatioPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.LinePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState;
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListScreenKt;
import com.yy.myuko.shared.presentation.screen.favoritelist.FavoriteListViewModel;
import com.yy.myuko.shared.presentation.screen.history.HistoryScreenKt;
import com.yy.myuko.shared.presentation.screen.history.HistoryViewModel;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.BannerStylePartsKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.notice.NoticeDialogKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.notice.NoticeDialogMetrics;
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.LoadMoreButtonKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.LoadMoreStyle;
import com.yy.myuko.shared.presentation.screen.reset.ResetPassWordKt;
import com.yy.myuko.shared.presentation.screen.reset.ResetPasswordViewModel;
import com.yy.myuko.shared.presentation.screen.scan.ScanScreenKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanViewModel;
import com.yy.myuko.shared.presentation.widget.EmptyPlaceholderKt;
import com.yy.myuko.shared.presentation.widget.FixedTabRowKt;
import com.yy.myuko.shared.presentation.widget.RankTitleKt;
import com.yy.myuko.shared.presentation.widget.series.SeriesCardsKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.Flow;

import org.tallator.mediamp.features.AspectRatioMode;

 /** Re-invokes the composable selected by {@code kind} with four captured values and two captured ints. */
 public final class ComposableScreenRouter implements Function2 {
 /**
  * Selects the switch case in invoke. Values 0 to 28 pick a named case, and every other value,
  * negative ones included, falls to the default series-card call. It is final and set only in
  * constructors, so one instance always routes to the same target.
  */
 public final int kind;
 /**
  * The four object slots are typed Object so that one class can carry arguments for every target.
  * The cast in invoke is the only type check, so a slot holding the wrong type for its kind fails
  * with ClassCastException when the lambda runs, not when it is built.
  */
 public final Object second;
 public final Object fourth;
 public final Object first;
 public final Object third;
 /**
  * Passed unchanged as the target's first int argument after its four objects. Kind 20 is the
  * exception: there it is the second argument, between the list and the metrics.
  */
 public final int firstInt;
 /**
  * Passed unchanged as the int argument that directly follows firstInt (or, for kind 20, the
  * metrics and two callbacks) in every case.
  */
 public final int secondInt;

 /**
  * Fixes kind 25 and spreads the arguments so that case 25 reads them back in order. Case 25 reads
  * first, fourth, second, third, so review state goes to first, onAction to fourth, modifier to
  * second and the list state to third.
  */
 public ComposableScreenRouter(ReviewState reviewState, Function1 onAction, Modifier modifier, LazyListState lazyListState, int firstInt, int secondInt) {
     this.kind = 25;
     this.first = reviewState;
     this.fourth = onAction;
     this.second = modifier;
     this.third = lazyListState;
     this.firstInt = firstInt;
     this.secondInt = secondInt;
 }

 @Override
 public final Object invoke(Object p1, Object p2) {
     switch (this.kind) {
         case 0:
             return AspectRatioPanelKt.aspectRatioPanelRestart((Function0) this.first, (List) this.second, (AspectRatioMode) this.third, (Function1) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 1:
             // The state sits in second and the first callback in first, which matches the
             // constructor that takes a Function0 as its second parameter. The two remaining
             // callbacks come from third and fourth.
             return AuthScreenKt.authTabRestart((AuthTabUiState) this.second, (Function0) this.first, (Function0) this.third, (Function0) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 2:
             return BannerStylePartsKt.bannerPartRestart((String) this.second, (IntSize) this.third, (Function0) this.first, (Modifier) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 3:
             return CastScreenKt.castRecoveryOverlay((CastSessionState) this.second, (Function0) this.first, (Function0) this.third, (Function0) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 4:
             return CommentItemCardKt.replyPreviewTextContent((String) this.first, (String) this.second, (String) this.third, (Modifier) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 5:
             // The single-letter target is called with the same slot order as the other cases:
             // second, first, third, fourth.
             return ContextMenuUiKt.b((PopupPositionProvider) this.second, (Function0) this.first, (Modifier) this.third, (Function1) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 6:
             return DownloadedEpisodeDetailScreenKt.downloadedEpisodeDetailRestart((DownloadedEpisodeDetailState) this.second, (Function1) this.fourth, (Function0) this.first, (Modifier) this.third, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 7:
             return EmptyPlaceholderKt.emptyPlaceholderRestart((ImageVector) this.first, (Modifier) this.second, (String) this.third, (PaddingValues) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 8:
             // The Function1 callback is read from fourth but passed third, and the view model
             // from third is passed last. This is the layout produced by the constructor whose
             // third parameter is a Function1.
             return FavoriteListScreenKt.favoriteListScreenRecompose((Function0) this.first, (Function0) this.second, (Function1) this.fourth, (FavoriteListViewModel) this.third, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 9:
             return FixedTabRowKt.fixedTabRowRestart((PaddingValues) this.first, (List) this.second, (Density) this.third, (Function1) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 10:
             return HistoryScreenKt.historyScreenRestart((Function0) this.first, (Function0) this.second, (Function1) this.fourth, (HistoryViewModel) this.third, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 11:
             return IconKt.f((Painter) this.first, (ColorProducer) this.second, (String) this.third, (Modifier) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 12:
             return LazyLayoutKt.c((Function0) this.first, (Modifier) this.second, (LazyLayoutPrefetchState) this.third, (Function2) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 13:
             return LazyLayoutKt.d((Function0) this.first, (Modifier) this.second, (LazyLayoutPrefetchState) this.third, (LazyLayoutMeasurePolicy) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 14:
             return LinePanelKt.linePanelRestart((Function0) this.first, (List) this.second, (String) this.third, (Function1) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 15:
             return LoadMoreButtonKt.loadMoreButtonRestart((LoadMoreStyle) this.second, (Function0) this.first, (Modifier) this.third, (Function2) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 16:
             return MaterialThemeKt.d((ColorScheme) this.first, (Shapes) this.second, (Typography) this.third, (Function2) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 17:
             return MemberTintKt.memberTintRestart((ImageVector) this.first, (List) this.second, (Modifier) this.third, (String) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 18:
             return MembershipGuideBannerKt.expiredBannerRestart((CurrentMembership.Expired) this.second, (Function0) this.first, (String) this.third, (Modifier) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 19:
             return MyukoAppContentKt.invokeAuthenticationStartupGate((Flow) this.first, (LoginState) this.second, (AuthStartupGateTrace) this.third, (Function2) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 20:
             // This is the only case that interleaves an int with the objects. The list comes from
             // second, then firstInt, metrics from third, onAction from fourth and onDismiss from
             // first, with secondInt last.
             return NoticeDialogKt.callNoticeDialogPanel((List) this.second, this.firstInt, (NoticeDialogMetrics) this.third, (Function1) this.fourth, (Function0) this.first, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 21:
             return PlayerErrorPanelKt.playerErrorPanelRestart((ErrorPanelContent) this.first, (ErrorPanelForm) this.second, (Modifier) this.third, (String) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 22:
             return PlayerGatePanelKt.invokeGateMemberPill((String) this.second, (Function0) this.first, (GateMemberColors) this.third, (Modifier) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 23:
             return RankTitleKt.rankTitleRestart((String) this.first, (Modifier) this.second, (Color) this.third, (String) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 24:
             return ResetPassWordKt.resetPasswordRestart((Function0) this.first, (Function0) this.second, (Function0) this.third, (ResetPasswordViewModel) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 25:
             // Mirrors the kind-25 constructor, which wrote review state to first, onAction to
             // fourth, modifier to second and the list state to third.
             return ReviewPageKt.invokeReviewPage((ReviewState) this.first, (Function1) this.fourth, (Modifier) this.second, (LazyListState) this.third, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 26:
             return ScanScreenKt.invokeScanScreen((ScanViewModel) this.second, (Function0) this.first, (Function0) this.third, (Function2) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 27:
             return ScanScreenKt.invokeScanNoticePanel((String) this.first, (String) this.second, (Modifier) this.third, (Function2) this.fourth, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         case 28:
             // Here fourth is read before third, so a Function1 must sit in fourth and a Function2
             // in third when this kind is built.
             return SelectionContainerKt.i((Modifier) this.first, (Selection) this.second, (Function1) this.fourth, (Function2) this.third, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
         // Reached for kind 29 and any other value outside 0 to 28. The slots are read as series,
         // string, callback from fourth and modifier from third.
         default:
             return SeriesCardsKt.seriesCardRestart((VideoSeries) this.first, (String) this.second, (Function1) this.fourth, (Modifier) this.third, this.firstInt, this.secondInt, (Composer) p1, ((Integer) p2).intValue());
     }
 }

 /**
  * Stores each argument in the slot of the same name. This suits cases that read first, second,
  * third, fourth in order, for example 7, 11, 16 or 23. No check ties kind to the argument types.
  */
 public ComposableScreenRouter(Object first, Object second, Object third, Object fourth, int firstInt, int secondInt, int kind) {
     this.kind = kind;
     this.first = first;
     this.second = second;
     this.third = third;
     this.fourth = fourth;
     this.firstInt = firstInt;
     this.secondInt = secondInt;
 }

 /**
  * Fixes kind 20 and places the arguments where case 20 reads them. For example, the list goes to
  * second, the int index to firstInt and onDismiss to first, so the call receives list, index,
  * metrics, onAction, onDismiss, secondInt.
  */
 public ComposableScreenRouter(List list, int firstInt, NoticeDialogMetrics noticeDialogMetrics, Function1 onAction, Function0 onDismiss, int secondInt) {
     this.kind = 20;
     this.second = list;
     this.firstInt = firstInt;
     this.third = noticeDialogMetrics;
     this.fourth = onAction;
     this.first = onDismiss;
     this.secondInt = secondInt;
 }

 /**
  * Fixes kind 6. State goes to second, onAction to fourth, onBack to first and modifier to third,
  * matching the read order second, fourth, first, third in case 6.
  */
 public ComposableScreenRouter(DownloadedEpisodeDetailState downloadedEpisodeDetailState, Function1 onAction, Function0 onBack, Modifier modifier, int firstInt, int secondInt) {
     this.kind = 6;
     this.second = downloadedEpisodeDetailState;
     this.fourth = onAction;
     this.first = onBack;
     this.third = modifier;
     this.firstInt = firstInt;
     this.secondInt = secondInt;
 }

 /**
  * Fills the same slots as the all-Object constructor; only the static type of the third parameter
  * differs. Its Function1 lands in fourth, which is where cases 8, 10 and the default read their
  * Function1 callback.
  */
 public ComposableScreenRouter(Object first, Object second, Function1 fourth, Object third, int firstInt, int secondInt, int kind) {
     this.kind = kind;
     this.first = first;
     this.second = second;
     this.fourth = fourth;
     this.third = third;
     this.firstInt = firstInt;
     this.secondInt = secondInt;
 }

 /**
  * The leading argument goes to second and the Function0 to first, so callers pass
  * state-then-callback while the cases read second and then first. Cases 1, 3, 5, 15, 18, 22 and
  * 26 use this layout.
  */
 public ComposableScreenRouter(Object second, Function0 first, Object third, Object fourth, int firstInt, int secondInt, int kind) {
     this.kind = kind;
     this.second = second;
     this.first = first;
     this.third = third;
     this.fourth = fourth;
     this.firstInt = firstInt;
     this.secondInt = secondInt;
 }

 /**
  * Fixes kind 2. The string goes to second, the size to third, onClick to first and modifier to
  * fourth, matching case 2, which reads second, third, first, fourth.
  */
 public ComposableScreenRouter(String str, IntSize intSize, Function0 onClick, Modifier modifier, int firstInt, int secondInt) {
     this.kind = 2;
     this.second = str;
     this.third = intSize;
     this.first = onClick;
     this.fourth = modifier;
     this.firstInt = firstInt;
     this.secondInt = secondInt;
 }
}
