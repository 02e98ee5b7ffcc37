/*
 * Adapts a group of slot composables, plus one stream-writing call, to Kotlin's four-argument
 * Function4. The constructor stores three untyped values, and invoke casts them and the four
 * call-time arguments to the target chosen by variant. In variants 1 to 3 and 5 to 7, the captured
 * callback sits in first but is passed to the target last of the three captures, after second and
 * third. A wrong type in any slot only fails at invoke, as a ClassCastException.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;
import androidx.media3.datasource.DataSource;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavHostController;

import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetsKt;
import com.yy.myuko.shared.data.behavior.BehaviorTracker;
import com.yy.myuko.shared.domain.feedback.model.FeedbackType;
import com.yy.myuko.shared.domain.review.model.VideoReview;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.download.QualitySheetState;
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentDetailContentKt;
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;
import com.yy.myuko.shared.presentation.screen.feedback.commit.component.TypeWidgetKt;
import com.yy.myuko.shared.presentation.screen.film.component.FilmFlowKt;
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;
import com.yy.myuko.shared.presentation.widget.series.SeriesEntryLauncher;

import java.io.OutputStream;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * Four-argument lambda: three captured values plus the four
 * call-time arguments are passed to the target chosen by the variant.
 *
 * Captured state:
 *   Object                  (slot 0)
 *   Object                  (slot 1)
 *   Object                  (slot 2)
 */
public final class ScreenSlotLambda implements Function4 {

    /**
     * Chooses both the target and the meaning of first, second and third, so it must match the
     * values stored alongside it.
     */
    public final int variant;

    /**
     * A Function1 in variants 0 to 3 and 5 to 7, a Function0 in variant 4, a List in variant 8,
     * and the playback gateway in the default branch.
     */
    public final Object first;

    /**
     * The state or data value in most variants, such as the QualitySheetState in variant 1 or the
     * NavHostController in variant 8; in variant 0 it is the second Function1, and in the default
     * branch a String.
     */
    public final Object second;

    /**
     * A Function1 in variant 0, a Function4 in variants 4 and 8, a DataSource.Factory in the
     * default branch, and a variant-specific value elsewhere, such as a Comment in variant 2 or a
     * String in variant 7.
     */
    public final Object third;

    public ScreenSlotLambda(int variant, Object first, Object second, Object third) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2, Object p3) {
        switch (this.variant) {
            case 0 -> {
                // Variants 0, 4 and 8 forward the captures in field order. Here the call-time
                // arguments are a LazyItemScope, the Comment for the item, the Composer and the
                // unboxed change flag.
                return CommentDetailContentKt.commentListItem(
                    (Function1) this.first,
                    (Function1) this.second,
                    (Function1) this.third,
                    (LazyItemScope) p0,
                    (Comment) p1,
                    (Composer) p2,
                    ((Integer) p3).intValue()
                );
            }
            case 1 -> {
                // first is read last here: the target takes the sheet state and the Function0
                // before the Function1 callback. p1 is a separate Function1 that the caller
                // supplies at call time.
                return DownloadSelectScreenKt.qualitySheetContent(
                    (QualitySheetState) this.second,
                    (Function0) this.third,
                    (Function1) this.first,
                    (ColumnScope) p0,
                    (Function1) p1,
                    (Composer) p2,
                    ((Integer) p3).intValue()
                );
            }
            case 2 -> {
                return EpisodeContentKt.commentSheetContent(
                    (CommentState) this.second,
                    (Comment) this.third,
                    (Function1) this.first,
                    (ColumnScope) p0,
                    (Function1) p1,
                    (Composer) p2,
                    ((Integer) p3).intValue()
                );
            }
            case 3 -> {
                // Variant 3 is a grid item rather than a sheet: p0 is the LazyGridItemScope and p1
                // the FilmUiModel for the cell, and the captured tracker and launcher come before
                // the Function1 from first.
                return FilmFlowKt.filmGridItem(
                    (BehaviorTracker) this.second,
                    (SeriesEntryLauncher) this.third,
                    (Function1) this.first,
                    (LazyGridItemScope) p0,
                    (FilmUiModel) p1,
                    (Composer) p2,
                    ((Integer) p3).intValue()
                );
            }
            case 4 -> {
                return HomeScaffoldKt.categoryAnimatedContent(
                    (Function0) this.first,
                    (CategoryContentUiModel) this.second,
                    (Function4) this.third,
                    (AnimatedContentScope) p0,
                    (CategoryContentState) p1,
                    (Composer) p2,
                    ((Integer) p3).intValue()
                );
            }
            case 5 -> {
                return ReviewPageKt.reviewSheetContent(
                    (ReviewState) this.second,
                    (VideoReview) this.third,
                    (Function1) this.first,
                    (ColumnScope) p0,
                    (Function1) p1,
                    (Composer) p2,
                    ((Integer) p3).intValue()
                );
            }
            case 6 -> {
                return TypeWidgetKt.feedbackTypeSheetContent(
                    (List) this.second,
                    (FeedbackType) this.third,
                    (Function1) this.first,
                    (ColumnScope) p0,
                    (Function1) p1,
                    (Composer) p2,
                    ((Integer) p3).intValue()
                );
            }
            case 7 -> {
                return VerticalPlaySourcePanelKt.playSourceSheetContent(
                    (List) this.second,
                    (String) this.third,
                    (Function1) this.first,
                    (ColumnScope) p0,
                    (Function1) p1,
                    (Composer) p2,
                    ((Integer) p3).intValue()
                );
            }
            case 8 -> {
                // The locals only name the casts; the arguments still go to the target in field
                // order, as in variants 0 and 4.
                List videoEntries   = (List) this.first;
                NavHostController navController = (NavHostController) this.second;
                return VideoSideSheetsKt.sideSheetDestination(
                    videoEntries,
                    navController,
                    (Function4) this.third,
                    (AnimatedContentScope) p0,
                    (NavBackStackEntry) p1,
                    (Composer) p2,
                    ((Integer) p3).intValue()
                );
            }
            default -> {
                // Variant 9 and any unlisted value land here. This branch is not composable: p0
                // and p1 are boxed Longs passed without unboxing, p2 an OutputStream and p3 a
                // Function0. first must hold the GarlenexPlaybackGateway instance itself.
                return GarlenexPlaybackGateway.writeRange(
                    (GarlenexPlaybackGateway) this.first,
                    (String) this.second,
                    (DataSource.Factory) this.third,
                    (Long) p0,
                    (Long) p1,
                    (OutputStream) p2,
                    (Function0) p3
                );
            }
        }
    }

    /**
     * Same fields as the other constructor, but the last parameter is stored in first. When the
     * last argument's static type is Function1, Java picks this overload over the Object one.
     * Variant 0 keeps parameter order, as with the other constructor.
     */
    public ScreenSlotLambda(int variant, Object second, Object third, Function1 first) {
        this.variant = variant;
        if (variant == 0) {
            this.first = second;
            this.second = third;
            this.third = first;
        } else {
            // Here the Function1 parameter lands in first, where invoke reads the callback for
            // variants 1 to 3 and 5 to 7, so a call written as (variant, state, value, callback)
            // lines up with those branches.
            this.second = second;
            this.third = third;
            this.first = first;
        }
    }
}
