/*
 * Routes one shared three-argument function type to thirty bodies spread over film, coin, history,
 * home, media list, checkbox, interaction, profile, player and search screens. Each instance keeps
 * a fixed kind, and invoke uses it to pick the target and to cast the three untyped arguments to
 * the types that target expects. For most targets the first argument is a layout, lazy-item,
 * slider or side-sheet scope, the second is the Composer and the third is the boxed Int that
 * Compose passes with it. The target's return value is handed back unchanged.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.SliderState;
import androidx.compose.runtime.Composer;

import com.yy.myuko.feature.videoplayer.ui.progress.ComposableSingletons$MediaProgressSliderKt;
import com.yy.myuko.feature.videoplayer.ui.progress.ComposableSingletons$PlayerControllerBarKt;
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetScope;
import com.yy.myuko.shared.presentation.screen.coin.ComposableSingletons$GoldCoinDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.player.ComposableSingletons$PlayerContentKt;
import com.yy.myuko.shared.presentation.screen.history.ComposableSingletons$HistoryScreenKt;
import com.yy.myuko.shared.presentation.screen.interaction.ComposableSingletons$InteractionScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.ComposableSingletons$HomePageKt;
import com.yy.myuko.shared.presentation.screen.main.me.ComposableSingletons$MePageKt;
import com.yy.myuko.shared.presentation.screen.search.component.ComposableSingletons$RecommendFilmGridKt;
import com.yy.myuko.shared.presentation.widget.ComposableSingletons$GuessYouLikeListKt;
import com.yy.myuko.shared.presentation.widget.ComposableSingletons$HorizontalMediaListItemKt;
import com.yy.myuko.shared.presentation.widget.ComposableSingletons$ICheckboxKt;
import com.yy.myuko.shared.presentation.widget.film.ComposableSingletons$FilmItemKt;

import kotlin.jvm.functions.Function3;

// Shared lambda class; kind selects which composable body is invoked.
public final class ComposableLambdaDispatcher implements Function3 {
    /**
     * Set once in the constructor, so an instance always dispatches to the same body. Values 0
     * through 28 have their own cases; every other value, including negatives, reaches the default
     * branch.
     */
    public final int kind;

    /**
     * The kind must match the argument shapes the caller will pass, because invoke casts without
     * checking and a mismatch only shows up as a ClassCastException when the lambda runs.
     */
    public ComposableLambdaDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * Every branch unboxes an Integer with intValue, so a null in that slot throws
     * NullPointerException before any target runs.
     */
    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (kind) {
            case 0:
                return ComposableSingletons$FilmItemKt.firstRowContent((RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 1:
                return ComposableSingletons$FilmItemKt.secondRowContent((RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 2:
                return ComposableSingletons$GoldCoinDetailScreenKt.firstItemContent((LazyItemScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 3:
                return ComposableSingletons$GoldCoinDetailScreenKt.secondItemContent((LazyItemScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 4:
                return ComposableSingletons$GuessYouLikeListKt.firstItemContent((LazyItemScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 5:
                return ComposableSingletons$GuessYouLikeListKt.secondItemContent((LazyItemScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 6:
                // Kinds are matched by number, not by the first or second in the target names:
                // here 6 selects the second history column and 7 the first, and the media list,
                // interaction and controller bar cases below are mixed the same way.
                return ComposableSingletons$HistoryScreenKt.secondColumnContent((ColumnScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 7:
                return ComposableSingletons$HistoryScreenKt.firstColumnContent((ColumnScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 8:
                return ComposableSingletons$HomePageKt.firstColumnContent((ColumnScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 9:
                return ComposableSingletons$HomePageKt.secondColumnContent((ColumnScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 10:
                // Kind 10 is the one branch with a different shape. p1 and p3 are Strings and p2
                // is unboxed as the Integer, and no Composer is passed. For example, kind 10 with
                // ("a", 3, "b") calls formatText("a", 3, "b").
                return ComposableSingletons$HomePageKt.formatText((String) p1, ((Integer) p2).intValue(), (String) p3);
            case 11:
                return ComposableSingletons$HorizontalMediaListItemKt.secondRowContent((RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 12:
                return ComposableSingletons$HorizontalMediaListItemKt.firstRowContent((RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 13:
                return ComposableSingletons$HorizontalMediaListItemKt.boxContent((BoxScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 14:
                // Kind 14 takes a Boolean first argument instead of a scope. It is cast but not
                // unboxed, so a null value reaches checkboxContent as null.
                return ComposableSingletons$ICheckboxKt.checkboxContent((Boolean) p1, (Composer) p2, ((Integer) p3).intValue());
            case 15:
                return ComposableSingletons$InteractionScreenKt.secondRowContent((RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 16:
                return ComposableSingletons$InteractionScreenKt.firstRowContent((RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 17:
                return ComposableSingletons$MePageKt.columnContent((ColumnScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 18:
                // Slider kinds 18 and 25 receive the SliderState as their first argument instead
                // of a layout scope.
                return ComposableSingletons$MediaProgressSliderKt.sliderContent((SliderState) p1, (Composer) p2, ((Integer) p3).intValue());
            case 19:
                // Kind 19 is the only target scoped to VideoSideSheetScope.
                return ComposableSingletons$PlayerContentKt.sideSheetContent((VideoSideSheetScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 20:
                return ComposableSingletons$PlayerContentKt.rowContent((RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 21:
                return ComposableSingletons$PlayerControllerBarKt.firstRowContent((RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 22:
                // The controller bar's seven row bodies are spread over kinds 21 to 28, with 25
                // used by its slider. Kind 22 is the third row and 24 the seventh, so renumbering
                // any case changes which row a stored instance draws.
                return ComposableSingletons$PlayerControllerBarKt.thirdRowContent((RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 23:
                return ComposableSingletons$PlayerControllerBarKt.secondRowContent((RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 24:
                return ComposableSingletons$PlayerControllerBarKt.seventhRowContent((RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 25:
                return ComposableSingletons$PlayerControllerBarKt.sliderContent((SliderState) p1, (Composer) p2, ((Integer) p3).intValue());
            case 26:
                return ComposableSingletons$PlayerControllerBarKt.sixthRowContent((RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 27:
                return ComposableSingletons$PlayerControllerBarKt.fourthRowContent((RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            case 28:
                return ComposableSingletons$PlayerControllerBarKt.fifthRowContent((RowScope) p1, (Composer) p2, ((Integer) p3).intValue());
            default:
                // Kind 29 and every value that no case above matches land here.
                return ComposableSingletons$RecommendFilmGridKt.columnContent((ColumnScope) p1, (Composer) p2, ((Integer) p3).intValue());
        }
    }
}
