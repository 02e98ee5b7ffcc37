/*
 * Stands in for thirty stateless three-argument composable lambdas in one class: the selector
 * fixed at construction picks which target invoke calls. The targets render preview and state
 * content for the cast, comment, episode, favorites, feedback and film screens, plus two framework
 * singletons. In most cases p0 is a layout scope, p1 the Composer and p2 an Integer unboxed to
 * int. Each case casts p0 to the scope type its target expects, such as a column, row, lazy item
 * or lazy grid item scope, so the caller has to pass a matching receiver.
 */
package app.dispatch;

import androidx.compose.foundation.contextmenu.ComposableSingletons$ContextMenuUiKt;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.foundation.text.ComposableSingletons$CoreTextFieldKt;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.cast.ComposableSingletons$CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.ComposableSingletons$CommentDetailContentKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.ComposableSingletons$CommentListContentKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.ComposableSingletons$EpisodeItemKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.ComposableSingletons$EpisodeRecommendationsSectionKt;
import com.yy.myuko.shared.presentation.screen.favoritelist.ComposableSingletons$FavoriteListScreenKt;
import com.yy.myuko.shared.presentation.screen.feedback.detail.ComposableSingletons$FeedbackDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.feedback.list.ComposableSingletons$FeedbackListScreenKt;
import com.yy.myuko.shared.presentation.screen.film.component.ComposableSingletons$FilmFlowKt;
import com.yy.myuko.shared.presentation.widget.film.ComposableSingletons$FilmItemKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ForwardingFunction3 implements Function3 {
  public final int selector;

  /**
   * Holds no other state, so two instances with equal selectors behave the same.
   */
  public ForwardingFunction3(int selector) {
    this.selector = selector;
  }

  @Override
  public Object invoke(Object p0, Object p1, Object p2) {
    switch (selector) {
      // Selectors 0 to 12 all target the cast screen; all take a ColumnScope except selector 8.
      case 0: return ComposableSingletons$CastScreenKt.renderConnectedPreviewThree((ColumnScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 1: return ComposableSingletons$CastScreenKt.renderConnectedPreviewTwo((ColumnScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 2: return ComposableSingletons$CastScreenKt.renderRemoteExitedPreview((ColumnScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 3: return ComposableSingletons$CastScreenKt.renderAutoPlayFailedPreview((ColumnScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 4: return ComposableSingletons$CastScreenKt.renderAutoPlayDialog((ColumnScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 5: return ComposableSingletons$CastScreenKt.renderReconnectingOverlayPreview((ColumnScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 6: return ComposableSingletons$CastScreenKt.renderRecoveryOverlayDarkPreview((ColumnScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 7: return ComposableSingletons$CastScreenKt.renderNoDeviceDialog((ColumnScope) p0, (Composer) p1, ((Integer) p2).intValue());
      // This cast screen target takes a RowScope, unlike its neighbours.
      case 8: return ComposableSingletons$CastScreenKt.renderExchangeMemberText((RowScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 9: return ComposableSingletons$CastScreenKt.renderDevicePickerPreview((ColumnScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 10: return ComposableSingletons$CastScreenKt.renderBlankStatePreview((ColumnScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 11: return ComposableSingletons$CastScreenKt.renderEmptyStatePreview((ColumnScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 12: return ComposableSingletons$CastScreenKt.renderEntitlementPreview((ColumnScope) p0, (Composer) p1, ((Integer) p2).intValue());
      // Selectors 13, 14, 18, 19, 20 and 25 expect a LazyItemScope, the receiver of a lazy list
      // item.
      case 13: return ComposableSingletons$CommentDetailContentKt.renderCommentDetailItem((LazyItemScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 14: return ComposableSingletons$CommentListContentKt.invokeItemSpacer((LazyItemScope) p0, (Composer) p1, ((Integer) p2).intValue());
      // Here p0 is a ContextMenuColors value rather than a layout scope.
      case 15: return ComposableSingletons$ContextMenuUiKt.a((ContextMenuColors) p0, (Composer) p1, ((Integer) p2).intValue());
      // p0 carries a Function2 instead of a scope, and the target takes it as its last argument,
      // after the Composer and the int, so the order is rearranged here.
      case 16: {
        Function2 function = (Function2) p0;
        return ComposableSingletons$CoreTextFieldKt.a((Composer) p1, ((Integer) p2).intValue(), function);
      }
      case 17: return ComposableSingletons$EpisodeItemKt.renderEpisodeCellContent((RowScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 18: return ComposableSingletons$EpisodeRecommendationsSectionKt.renderRecommendationItem((LazyItemScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 19: return ComposableSingletons$FavoriteListScreenKt.renderLoadingItem((LazyItemScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 20: return ComposableSingletons$FeedbackDetailScreenKt.renderFeedbackDetailItem((LazyItemScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 21: return ComposableSingletons$FeedbackDetailScreenKt.renderDetailSection((ColumnScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 22: return ComposableSingletons$FeedbackDetailScreenKt.renderReplySection((ColumnScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 23: return ComposableSingletons$FeedbackDetailScreenKt.renderStatusSection((ColumnScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 24: return ComposableSingletons$FeedbackDetailScreenKt.renderFooterSection((ColumnScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 25: return ComposableSingletons$FeedbackListScreenKt.renderFeedbackListItem((LazyItemScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 26: return ComposableSingletons$FeedbackListScreenKt.renderEmptyContent((ColumnScope) p0, (Composer) p1, ((Integer) p2).intValue());
      case 27: return ComposableSingletons$FeedbackListScreenKt.renderErrorContent((ColumnScope) p0, (Composer) p1, ((Integer) p2).intValue());
      // Only this case takes a LazyGridItemScope.
      case 28: return ComposableSingletons$FilmFlowKt.renderRefreshIndicator((LazyGridItemScope) p0, (Composer) p1, ((Integer) p2).intValue());
      // Reached by selector 29 and by any value outside 0 to 28, all of which expect a RowScope.
      default: return ComposableSingletons$FilmItemKt.invokeRowSlotLambda((RowScope) p0, (Composer) p1, ((Integer) p2).intValue());
    }
  }
}
