/*
 * Binds one String into a Function2 and, on invoke, passes it as the first argument to one of nine
 * targets chosen by mode. Most targets are composables that receive the text followed by the
 * Composer and int given to invoke. Mode 5 instead treats its two arguments as a Koin Scope and
 * ParametersHolder.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.component.ktor.addressing.MmtlsLoopbackAutoConfigurationKt;
import com.yy.myuko.shared.presentation.screen.calendar.component.FilmGridKt;
import com.yy.myuko.shared.presentation.screen.calendar.component.VideoTagKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.LoadMoreButtonKt;
import com.yy.myuko.shared.presentation.widget.ButtonWidgetsKt;
import com.yy.myuko.shared.presentation.widget.LoadingIndicatorRowKt;
import com.yy.myuko.shared.presentation.widget.TitleBarKt;

import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class LabelComposable2 implements Function2 {
    // Selects which target the invocation forwards to.
    public final int mode;
    public final String text;

    public LabelComposable2(String text, int mode) {
        this.mode = mode;
        this.text = text;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        switch (this.mode) {
            case 0:
                return ButtonWidgetsKt.composeButtonLabel(this.text, (Composer) object, ((Integer) object2).intValue());
            case 1:
                return ButtonWidgetsKt.composeButtonCaption(this.text, (Composer) object, ((Integer) object2).intValue());
            case 2:
                return FilmGridKt.composeFilmTitle(this.text, (Composer) object, ((Integer) object2).intValue());
            case 3:
                return LoadMoreButtonKt.composeLoadMoreLabel(this.text, (Composer) object, ((Integer) object2).intValue());
            case 4:
                return LoadingIndicatorRowKt.composeLoadingText(this.text, (Composer) object, ((Integer) object2).intValue());
            case 5:
                // Here the two arguments are a Koin Scope and ParametersHolder, not a Composer and
                // int. An instance built with mode 5 therefore fits where a Koin definition lambda
                // is expected, and would throw ClassCastException if invoked during composition.
                return MmtlsLoopbackAutoConfigurationKt.createHotplugDeclaration(this.text, (Scope) object, (ParametersHolder) object2);
            case 6:
                return TitleBarKt.composeNavTitle(this.text, (Composer) object, ((Integer) object2).intValue());
            case 7:
                return TitleBarKt.composeTitleText(this.text, (Composer) object, ((Integer) object2).intValue());
            // Mode 8 and every unlisted mode end up here and call composeVideoTag with the text.
            default:
                return VideoTagKt.composeVideoTag(this.text, (Composer) object, ((Integer) object2).intValue());
        }
    }
}
