/*
 * Exposes one of five AllFilmViewModel actions as a Kotlin Function0 bound to a captured view
 * model. Kinds 0 to 3 forward the view model to the AllFilmScreenKt helpers dispatchRefresh,
 * dispatchRetryFailedLoad, refreshAndAccept and dispatchLoadMore. Any other kind calls
 * AllFilmViewModel.createInitialState with it.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.film.AllFilmScreenKt;
import com.yy.myuko.shared.presentation.screen.film.AllFilmViewModel;

import kotlin.jvm.functions.Function0;

public final class ActionDispatchHolder implements Function0 {
    // selects which action invoke() dispatches
    public final int kind;
    public final AllFilmViewModel viewModel;

    public ActionDispatchHolder(AllFilmViewModel viewModel, int kind) {
        super();
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch(this.kind) {
            case 0: {
                return AllFilmScreenKt.dispatchRefresh(this.viewModel);
            }
            case 1: {
                return AllFilmScreenKt.dispatchRetryFailedLoad(this.viewModel);
            }
            case 2: {
                return AllFilmScreenKt.refreshAndAccept(this.viewModel);
            }
            case 3: {
                return AllFilmScreenKt.dispatchLoadMore(this.viewModel);
            }
            default: {
                // Unlike the other branches, this calls into the view model class rather than
                // AllFilmScreenKt, and it catches every kind outside 0 to 3.
                return AllFilmViewModel.createInitialState(this.viewModel);
            }
        }
    }
}
