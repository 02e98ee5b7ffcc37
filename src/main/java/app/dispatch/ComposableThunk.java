/*
 * Adapts a Compose content call to a two-argument function. It captures an int, a Function0 and a
 * second int, then on invoke forwards them together with the Composer and Integer passed in. The
 * constructor used fixes id, and id picks which of two content functions runs.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalDanmakuSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableThunk implements Function2 {
    public final Function0 arg1;
    public final int arg2;
    public final int arg3;
    public final int id;

    /**
     * Putting the int first selects id 0, the settings-item target, while the other constructor,
     * which takes the Function0 first, selects id 1, the welfare target.
     */
    public ComposableThunk(int i, Function0 function0, int i2) {
        this.id = 0;
        this.arg2 = i;
        this.arg1 = function0;
        this.arg3 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.id;
        int intValue = ((Integer) obj2).intValue();
        return i != 0 ? WelfareContentKt.welfareItemContent(this.arg2, this.arg1, this.arg3, (Composer) obj, intValue) : VerticalDanmakuSettingsPanelKt.settingsItemContent(this.arg2, this.arg1, this.arg3, (Composer) obj, intValue);
    }

    public ComposableThunk(Function0 function0, int i, int i2) {
        this.id = 1;
        this.arg1 = function0;
        this.arg2 = i;
        this.arg3 = i2;
    }
}
