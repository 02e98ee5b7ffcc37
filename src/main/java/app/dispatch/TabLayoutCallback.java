/*
 * Binds a two-argument callback and an index into a one-argument function. Kind 0 reports a tab's
 * layout coordinates and any other kind dispatches a wheel item; despite its field name, the
 * single stored Function2 serves both uses.
 */
package app.dispatch;

import androidx.compose.ui.layout.LayoutCoordinates;

import com.yy.myuko.shared.presentation.screen.episode.widget.TabBarKt;
import com.yy.myuko.shared.presentation.widget.WheelPickerKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TabLayoutCallback implements Function1 {
    // Selects whether invoke reports tab coordinates or a wheel item index.
    public final int kind;
    public final Function2 onReportTabCoordinates;
    public final int index;

    public TabLayoutCallback(Function2 onReportTabCoordinates, int index, int kind) {
        this.kind = kind;
        this.onReportTabCoordinates = onReportTabCoordinates;
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        int kind = this.kind;
        Function2 function2 = this.onReportTabCoordinates;
        switch (kind) {
            case 0:
                int index = this.index;
                return TabBarKt.reportTabCoordinates(function2, index, (LayoutCoordinates) value);
            default:
                return WheelPickerKt.dispatchWheelItem(function2, this.index, ((Integer) value).intValue());
        }
    }
}
