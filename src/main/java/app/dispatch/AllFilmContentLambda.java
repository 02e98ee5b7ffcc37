/*
 * Adapts one of two film filter-row render functions to a three-argument Kotlin function. The
 * captured film list, view model and state are passed ahead of the three call arguments, and the
 * kind set at construction picks the target for the instance's whole lifetime.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import com.yy.myuko.shared.presentation.screen.film.AllFilmScreenKt;
import com.yy.myuko.shared.presentation.screen.film.AllFilmViewModel;

import java.util.List;

import kotlin.jvm.functions.Function3;

/** Three-capture lambdas on the same film data, split by kind code. */
public final class AllFilmContentLambda implements Function3 {
    public final List films;
    public final AllFilmViewModel viewModel;
    public final State filmState;
    /**
     * Zero selects renderAnimatedFilterRows; every other value, such as 1 or 7, falls to
     * renderFilterRows.
     */
    public final int kind;

    public AllFilmContentLambda(List films, AllFilmViewModel viewModel, State filmState, int kind) {
        this.films = films;
        this.viewModel = viewModel;
        this.filmState = filmState;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object causeItemInProgress, Object recentBytes, Object packingScore) {
        switch (kind) {
            case 0: return AllFilmScreenKt.renderAnimatedFilterRows(films, viewModel, filmState, (AnimatedVisibilityScope) causeItemInProgress, (Composer) recentBytes, (Integer) packingScore);
            default: return AllFilmScreenKt.renderFilterRows(films, viewModel, filmState, (ColumnScope) causeItemInProgress, (Composer) recentBytes, (Integer) packingScore);
        }
    }
}
