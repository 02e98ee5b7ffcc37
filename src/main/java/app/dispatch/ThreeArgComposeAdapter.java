/*
 * Packs four different three-argument callbacks into one Function3. Each call combines the
 * captured target object and float with the three call-time arguments, then hands them to a static
 * function chosen by kind. Kinds 0, 1 and the default take a Composer and an int as their second
 * and third arguments. Kind 2 instead receives layout measurement arguments.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.material3.SliderDefaults;
import androidx.compose.material3.SliderState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuReportReasonGridKt;
import com.yy.myuko.shared.presentation.screen.film.component.FilmFlowKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.VideoModulesListKt;
import com.yy.myuko.shared.presentation.screen.main.home.model.VideoModuleUiModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ThreeArgComposeAdapter implements Function3 {
    public final int kind;
    public final float dimension;
    public final Object target;

    /**
     * The two constructors differ only in parameter order, so callers can pass either the float or
     * the target first. Both fill the same three fields.
     */
    public ThreeArgComposeAdapter(final float dimension, final Object target, final int kind) {
        this.kind = kind;
        this.dimension = dimension;
        this.target = target;
    }

    public ThreeArgComposeAdapter(final Object target, final float dimension, final int kind) {
        this.kind = kind;
        this.target = target;
        this.dimension = dimension;
    }

    /**
     * The type of target must match kind, or the cast in the chosen branch throws
     * ClassCastException. For example, kind 0 requires a MyukoColorScheme target.
     */
    @Override
    public final Object invoke(final Object p1, final Object p2, final Object p3) {
        switch (kind) {
            // Any kind outside 0 to 2 lands here. A negative or large kind therefore renders the
            // video module title item instead of failing.
            default:
                VideoModuleUiModel p0 = (VideoModuleUiModel) target;
                return VideoModulesListKt.videoModuleTitleItem(p0, dimension, (LazyItemScope) p1, (Composer) p2, (int) p3);
            case 0:
                MyukoColorScheme p02 = (MyukoColorScheme) target;
                return DanmakuReportReasonGridKt.reasonSelectionContent(p02, dimension, (boolean) p1, (Composer) p2, (int) p3);
            case 1:
                Function2 p04 = (Function2) target;
                return FilmFlowKt.fullBleedHeaderItem(dimension, p04, (LazyGridItemScope) p1, (Composer) p2, (int) p3);
            // Kind 2 takes no Composer. Its three arguments are a MeasureScope, a Measurable and
            // Constraints, and the SliderState comes from target.
            case 2:
                SliderState p03 = (SliderState) target;
                return SliderDefaults.j(dimension, p03, (MeasureScope) p1, (Measurable) p2, (Constraints) p3);
        }
    }
}
