/*
 * Stores the arguments of one of two single-argument callbacks and runs the stored one on the
 * receiver passed to invoke(). Case 0 sends carousel state, strategy, index, draw info, shape and
 * a flag to CarouselKt.m together with a GraphicsLayerScope. Case 1 sends a search UI state, a
 * keyboard controller and two callbacks to SearchScreenKt.searchListContent together with a
 * LazyListScope. Each constructor sets its own case, so the field types always match the branch
 * invoke() takes.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.material3.carousel.CarouselItemDrawInfoImpl;
import androidx.compose.material3.carousel.CarouselKt;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.material3.carousel.Strategy;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.yy.myuko.shared.presentation.screen.search.SearchScreenKt;
import com.yy.myuko.shared.presentation.screen.search.SearchUiState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CarouselSearchLambda implements Function1 {
    public final boolean activeFlag;
    public final boolean visibleFlag;
    // Selects which call invoke() forwards to.
    public final int caseIndex;
    public final int indexArg;
    /**
     * Holds the CarouselItemDrawInfoImpl in case 0 and the Function1 message-event callback in
     * case 1.
     */
    public final Object drawInfoArg;
    /**
     * Holds the Shape in case 0 and the Function0 event callback in case 1.
     */
    public final Object shapeArg;
    /**
     * Holds the CarouselState in case 0 and the SearchUiState.Search in case 1.
     */
    public final Object stateArg;
    /**
     * Holds the Strategy in case 0 and the SoftwareKeyboardController in case 1.
     */
    public final Object strategyArg;

    public CarouselSearchLambda(CarouselState stateArg, Strategy strategyArg, int indexArg, boolean visibleFlag, CarouselItemDrawInfoImpl drawInfoArg, Shape shapeArg, boolean activeFlag) {
        this.caseIndex = 0;
        this.stateArg = stateArg;
        this.strategyArg = strategyArg;
        this.indexArg = indexArg;
        this.visibleFlag = visibleFlag;
        this.drawInfoArg = drawInfoArg;
        this.shapeArg = shapeArg;
        this.activeFlag = activeFlag;
    }

    /**
     * The keyboard controller and both callbacks are stored in fields named for the carousel case;
     * invoke() reads them back by position, so swapping any of these assignments would break the
     * search branch.
     */
    public CarouselSearchLambda(SearchUiState.Search searchUiState, boolean visibleFlag, boolean activeFlag, int indexArg, SoftwareKeyboardController softwareKeyboardController, Function1 onMessageEvent, Function0 onEvent) {
        this.caseIndex = 1;
        this.stateArg = searchUiState;
        this.visibleFlag = visibleFlag;
        this.activeFlag = activeFlag;
        this.indexArg = indexArg;
        this.strategyArg = softwareKeyboardController;
        this.drawInfoArg = onMessageEvent;
        this.shapeArg = onEvent;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.caseIndex) {
            case 0:
                // obj must be a GraphicsLayerScope here, and the value CarouselKt.m returns is
                // passed back unchanged.
                return CarouselKt.m((CarouselState) this.stateArg, (Strategy) this.strategyArg, this.indexArg, this.visibleFlag, (CarouselItemDrawInfoImpl) this.drawInfoArg, (Shape) this.shapeArg, this.activeFlag, (GraphicsLayerScope) obj);
            default:
                // obj must be the LazyListScope into which the search list content is added.
                return SearchScreenKt.searchListContent((SearchUiState.Search) this.stateArg, this.visibleFlag, this.activeFlag, this.indexArg, (SoftwareKeyboardController) this.strategyArg, (Function1) this.drawInfoArg, (Function0) this.shapeArg, (LazyListScope) obj);
        }
    }
}
