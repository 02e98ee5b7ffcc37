/*
 * One Function1 class stands in for thirty single-argument lambdas, each forwarding its argument
 * and the stored callback to a helper. kind chooses the helper and, with it, the type p1 is cast
 * to. Cases 0 to 9 call ReviewPageKt; 11, 14 to 22, 25, 28 and the default call other screen
 * helpers; 10, 12, 13, 23, 24, 26 and 27 call Room and Compose library functions. The helper's
 * result is returned as is.
 */
package app.dispatch;

import androidx.compose.animation.core.SuspendAnimationKt;
import androidx.compose.material3.SearchBarDefaults;
import androidx.compose.material3.SliderKt;
import androidx.compose.material3.SliderRange;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.material3.SwipeToDismissBoxValue;
import androidx.compose.runtime.snapshots.SnapshotIdSet;
import androidx.compose.runtime.snapshots.SnapshotKt;
import androidx.compose.ui.focus.FocusState;
import androidx.room.RoomRawQuery;
import androidx.sqlite.SQLiteStatement;

import com.freeletics.flowredux2.State;
import com.yy.myuko.shared.domain.review.model.ReviewRating;
import com.yy.myuko.shared.domain.review.model.ReviewSortType;
import com.yy.myuko.shared.domain.video.model.VideoSeason;
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason;
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalCommentPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.screenmode.ScreenModeStateMachineKt;
import com.yy.myuko.shared.presentation.screen.search.SearchResultUiItem;
import com.yy.myuko.shared.presentation.screen.search.SearchScreenKt;
import com.yy.myuko.shared.presentation.screen.search.component.SearchResultKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashButtonEvent;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashMediaKt;

import kotlin.jvm.functions.Function1;

public final class ScreenCallbackRouter2 implements Function1 {
    public final int kind;
    /**
     * Passed to every helper unchanged; the shown code never calls it directly.
     */
    public final Function1 callback;

    /**
     * kind must match the type of value later given to invoke, since each branch casts p1 to a
     * fixed type.
     */
    public ScreenCallbackRouter2(Function1 function, int i) {
        this.kind = i;
        this.callback = function;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        // Most helpers take the callback first, but cases 7, 15, 16, 19, 21, 27 and 28 pass p1
        // first, matching each helper's parameter order.
        switch (this.kind) {
            case 0:
                // Cases 0, 1, 2, 4 and 5 all take a ReviewRating but reach different helpers, so
                // kind, not the argument's type, decides the route.
                return ReviewPageKt.forwardReviewPageRating(this.callback, (ReviewRating) p1);
            case 1:
                return ReviewPageKt.callReviewPageRatingSelected(this.callback, (ReviewRating) p1);
            case 2:
                return ReviewPageKt.callReviewPageRatingPicked(this.callback, (ReviewRating) p1);
            case 3:
                return ReviewPageKt.forwardReviewPageSortItem(this.callback, (ReviewSortType) p1);
            case 4:
                return ReviewPageKt.callReviewEditorRatingPicked(this.callback, (ReviewRating) p1);
            case 5:
                return ReviewPageKt.forwardReviewPageRatingSelect(this.callback, (ReviewRating) p1);
            case 6:
                return ReviewPageKt.invokeReportReasonChange(this.callback, (ReportReason) p1);
            case 7: {
                Function1 callback = this.callback;
                return ReviewPageKt.forwardReviewReportReason((String) p1, callback);
            }
            case 8:
                // p1 is unboxed, so a null argument throws NullPointerException; the same holds
                // for the Float, Boolean and Long cases 9, 20, 22 and 26.
                return ReviewPageKt.callReviewReportToggle(this.callback, ((Boolean) p1).booleanValue());
            case 9:
                return ReviewPageKt.invokeRatingStarsChange(this.callback, ((Float) p1).floatValue());
            case 10:
                // The only branch that takes a SQLiteStatement; p1 of another type throws
                // ClassCastException.
                return RoomRawQuery.b(this.callback, (SQLiteStatement) p1);
            case 11:
                return ScreenModeStateMachineKt.onScreenModeState(this.callback, (State) p1);
            case 12:
                return SearchBarDefaults.b(this.callback, (FocusState) p1);
            case 13:
                return SearchBarDefaults.l(this.callback, (FocusState) p1);
            case 14:
                return SearchResultKt.invokeSeasonVideo(this.callback, (VideoSeason) p1);
            case 15: {
                Function1 callback = this.callback;
                return SearchScreenKt.updateSearchText((String) p1, callback);
            }
            case 16: {
                Function1 callback = this.callback;
                return SearchScreenKt.updateSuggestText((String) p1, callback);
            }
            case 17:
                return SearchScreenKt.selectResultId(this.callback, (SearchResultUiItem) p1);
            case 18:
                return SearchScreenKt.selectResultItem(this.callback, (SearchResultUiItem) p1);
            case 19:
                return SearchScreenKt.removeHistoryKeyword((String) p1, this.callback);
            case 20:
                return SearchScreenKt.setHistoryExpanded(this.callback, ((Boolean) p1).booleanValue());
            case 21: {
                Function1 callback = this.callback;
                return SkinStoreScreenKt.onThemeClick((String) p1, callback);
            }
            case 22:
                return SkipPanelKt.onSkipToggle(this.callback, ((Boolean) p1).booleanValue());
            case 23:
                return SliderKt.j(this.callback, (SliderRange) p1);
            case 24:
                return SnapshotKt.b(this.callback, (SnapshotIdSet) p1);
            case 25:
                return SplashMediaKt.onSplashButtonEvent(this.callback, (SplashButtonEvent) p1);
            case 26:
                return SuspendAnimationKt.e(this.callback, ((Long) p1).longValue());
            case 27: {
                Function1 callback = this.callback;
                return SwipeToDismissBoxState.Companion.c((SwipeToDismissBoxValue) p1, callback);
            }
            case 28:
                return VerticalCommentPanelKt.onCommentClick((Comment) p1, this.callback);
            // Kinds 29 and above, and negative kinds, all end here and cast p1 to ReportReason.
            default:
                return VerticalCommentPanelKt.onReportReasonSelected(this.callback, (ReportReason) p1);
        }
    }
}
