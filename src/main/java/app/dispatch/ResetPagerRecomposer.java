/*
 * Holds the arguments of one of three composables so Compose can run it again as a Function2
 * taking the Composer and change mask. For kinds 0 and 1 (the home header and its content),
 * subject is a List. Otherwise it is a PagerState for the banner pager reset effect. The flag and
 * both ints go through in the same positions for every kind. A subject of the wrong type for its
 * kind fails with ClassCastException on invoke.
 */
package app.dispatch;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.main.home.component.banner.BannerImageSliderKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.HomeHeaderKt;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ResetPagerRecomposer implements Function2 {
    // Selects which composable invoke() recomposes.
    public final int kind;

    public final Object subject;

    public final boolean flag;

    public final int firstNumber;

    public final int secondNumber;

    /**
     * kind sits among the other values in the parameter list. Any kind other than 0 or 1 selects
     * the banner branch.
     */
    public ResetPagerRecomposer(int firstNumber, int secondNumber, Object subject, int kind, boolean flag) {
        this.kind = kind;
        this.subject = subject;
        this.flag = flag;
        this.firstNumber = firstNumber;
        this.secondNumber = secondNumber;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return HomeHeaderKt.recomposeHeader((List) this.subject, this.flag, this.firstNumber, this.secondNumber, (Composer) composer, ((Integer) changed).intValue());
            case 1:
                return HomeHeaderKt.recomposeHeaderContent((List) this.subject, this.flag, this.firstNumber, this.secondNumber, (Composer) composer, ((Integer) changed).intValue());
            default:
                return BannerImageSliderKt.recomposeResetPagerAfterBannersLoadEffect((PagerState) this.subject, this.flag, this.firstNumber, this.secondNumber, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
