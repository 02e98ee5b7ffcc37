/*
 * Adapts one captured Function0 into any of thirteen three-argument Compose callbacks, so several
 * screens can share one lambda class. Mode picks the target. Most cases read a scope (lazy grid
 * item, column or lazy item), a Composer and a boxed changed value, then pass the Function0 and
 * those values to a screen's content function. Case 11 instead treats its arguments as a measure
 * scope, a measurable and constraints for a text field layout step. The same field is handed to
 * every target, whatever that target does with it.
 */
package app.dispatch;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.material3.internal.TextFieldImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;

import com.yy.myuko.shared.presentation.screen.film.component.FilmFlowKt;
import com.yy.myuko.shared.presentation.screen.reset.ResetPassWordKt;
import com.yy.myuko.shared.presentation.screen.search.component.SearchResultKt;
import com.yy.myuko.shared.presentation.screen.setting.SettingScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

public final class ScreenContentRenderer implements Function3 {

    // Selects which content block invoke() forwards to.
    public final int mode;

    /**
     * Passed as the first argument to every target. The field name does not limit its use; mode 5,
     * for example, hands it to the VIP promotion banner item.
     */
    public final Function0 navigateToResetPassword;

    /**
     * Order is callback then mode. Mode is not range-checked, so any value outside 0 to 11 renders
     * the welfare content item.
     */
    public ScreenContentRenderer(Function0 function0, int mode) {
        this.mode = mode;
        this.navigateToResetPassword = function0;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.mode) {
            case 0:
                // Modes 0 and 1 expect a LazyGridItemScope. A different scope type throws
                // ClassCastException.
                LazyGridItemScope lazyGridItemScope = (LazyGridItemScope) obj;
                Composer composer = (Composer) obj2;
                // obj3 is Compose's changed flags boxed as an Integer. It is unboxed here and
                // passed on unchanged; a null would throw.
                int changed = ((Integer) obj3).intValue();
                return FilmFlowKt.allFilmsLoadFailedItem(this.navigateToResetPassword, lazyGridItemScope, composer, changed);
            case 1:
                LazyGridItemScope lazyGridItemScope2 = (LazyGridItemScope) obj;
                Composer composer2 = (Composer) obj2;
                int changed2 = ((Integer) obj3).intValue();
                return FilmFlowKt.emptyItemContent(this.navigateToResetPassword, lazyGridItemScope2, composer2, changed2);
            case 2:
                // Modes 2, 3, 9 and 10 are content and footer pairs for two column screens and
                // take a ColumnScope first.
                ColumnScope columnScope = (ColumnScope) obj;
                Composer composer3 = (Composer) obj2;
                int changed3 = ((Integer) obj3).intValue();
                return ResetPassWordKt.resetPassWordColumnContent(this.navigateToResetPassword, columnScope, composer3, changed3);
            case 3:
                ColumnScope columnScope2 = (ColumnScope) obj;
                Composer composer4 = (Composer) obj2;
                int changed4 = ((Integer) obj3).intValue();
                return ResetPassWordKt.resetPassWordColumnFooter(this.navigateToResetPassword, columnScope2, composer4, changed4);
            case 4:
                // Modes 4 to 8, and the default, take a LazyItemScope.
                LazyItemScope lazyItemScope = (LazyItemScope) obj;
                Composer composer5 = (Composer) obj2;
                int changed5 = ((Integer) obj3).intValue();
                return SearchResultKt.showResultHeader(this.navigateToResetPassword, lazyItemScope, composer5, changed5);
            case 5:
                LazyItemScope lazyItemScope2 = (LazyItemScope) obj;
                Composer composer6 = (Composer) obj2;
                int changed6 = ((Integer) obj3).intValue();
                return SearchResultKt.vipPromotionBannerItem(this.navigateToResetPassword, lazyItemScope2, composer6, changed6);
            case 6:
                LazyItemScope lazyItemScope3 = (LazyItemScope) obj;
                Composer composer7 = (Composer) obj2;
                int changed7 = ((Integer) obj3).intValue();
                return SearchResultKt.showFailedListFooter(this.navigateToResetPassword, lazyItemScope3, composer7, changed7);
            case 7:
                LazyItemScope lazyItemScope4 = (LazyItemScope) obj;
                Composer composer8 = (Composer) obj2;
                int changed8 = ((Integer) obj3).intValue();
                return SearchResultKt.showEmptyPlaceholder(this.navigateToResetPassword, lazyItemScope4, composer8, changed8);
            case 8:
                LazyItemScope lazyItemScope5 = (LazyItemScope) obj;
                Composer composer9 = (Composer) obj2;
                int changed9 = ((Integer) obj3).intValue();
                return SearchResultKt.showErrorPlaceholder(this.navigateToResetPassword, lazyItemScope5, composer9, changed9);
            case 9:
                ColumnScope columnScope3 = (ColumnScope) obj;
                Composer composer10 = (Composer) obj2;
                int changed10 = ((Integer) obj3).intValue();
                return SettingScreenKt.settingColumnContent(this.navigateToResetPassword, columnScope3, composer10, changed10);
            case 10:
                ColumnScope columnScope4 = (ColumnScope) obj;
                Composer composer11 = (Composer) obj2;
                int changed11 = ((Integer) obj3).intValue();
                return SettingScreenKt.settingColumnFooter(this.navigateToResetPassword, columnScope4, composer11, changed11);
            case 11:
                // Mode 11 is the only case with no Composer or changed value. Its arguments are a
                // MeasureScope, a Measurable and Constraints, and it returns whatever the text
                // field layout helper returns.
                return TextFieldImplKt.j(this.navigateToResetPassword, (MeasureScope) obj, (Measurable) obj2, (Constraints) obj3);
            default:
                LazyItemScope lazyItemScope6 = (LazyItemScope) obj;
                Composer composer12 = (Composer) obj2;
                int changed12 = ((Integer) obj3).intValue();
                return WelfareContentKt.welfareContentItem(this.navigateToResetPassword, lazyItemScope6, composer12, changed12);
        }
    }
}
