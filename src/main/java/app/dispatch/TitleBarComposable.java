/*
 * Captures an ImageVector and a Function0 so Compose can rerun one of two TitleBarKt calls with a
 * Composer and an int; the stored case number chooses which call.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.yy.myuko.shared.presentation.widget.TitleBarKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TitleBarComposable implements Function2 {
    public final int caseIndex;
    public final Function0 arg1;
    public final ImageVector arg2;

    public TitleBarComposable(ImageVector imageVector, Function0 function0, int i) {
        this.caseIndex = i;
        this.arg2 = imageVector;
        this.arg1 = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // Both casts happen before the switch, so a wrong argument type throws in either case.
        // Only 0 picks the icon call.
        switch (this.caseIndex) {
            case 0:
                return TitleBarKt.renderTitleBarIcon(this.arg2, this.arg1, composer, intValue);
            default:
                return TitleBarKt.invoke(this.arg2, this.arg1, composer, intValue);
        }
    }
}
