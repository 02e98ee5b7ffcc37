/*
 * Packs the arguments for one of two layout composables into a two-argument function of a Composer
 * and an Integer. The constructor used fixes id: the content-first constructor sets 0 for
 * DialogWidgetsKt.renderDialogWidgets, and the edge-first constructor sets 1 for
 * VerticalPullTLoadLayoutKt.invokeDefaultEdgeIndicator. The three Object slots change meaning with
 * id, while value, content, flags and defaultFlags keep the same role in both cases.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import com.yy.myuko.core.ui.foundation.widgets.EdgeDisplayState;
import com.yy.myuko.core.ui.foundation.widgets.LodeEdge;
import com.yy.myuko.core.ui.foundation.widgets.VerticalPullTLoadLayoutKt;
import com.yy.myuko.shared.presentation.widget.DialogWidgetsKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class LayoutComposable implements Function2 {
    /**
     * Only 0 or 1 is assigned. Any non-zero value takes the edge indicator branch.
     */
    public final int id;
    public final Object first;
    public final Object second;
    public final Object third;
    public final float value;
    public final Function2 content;
    public final int flags;
    public final int defaultFlags;

    /**
     * Sets id 1 and stores the edge, display state and text style in first to third, in parameter
     * order.
     */
    public LayoutComposable(LodeEdge edge, EdgeDisplayState displayState, TextStyle textStyle, float value, Function2 content, int flags, int defaultFlags) {
        this.id = 1;
        this.first = edge;
        this.second = displayState;
        this.third = textStyle;
        this.value = value;
        this.content = content;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.id) {
            case 0:
                // Slots are read crosswise here: content goes first, second is cast to the
                // Function3 body, third to the Modifier and first to the trailing Function2. This
                // matches where the id 0 constructor stored them.
                return DialogWidgetsKt.renderDialogWidgets(this.content, (Function3) this.second, (Modifier) this.third, this.value, (Function2) this.first, this.flags, this.defaultFlags, (Composer) obj, ((Integer) obj2).intValue());
            default:
                // obj2 is unboxed with intValue, so a null second argument throws before the
                // indicator is rendered.
                return VerticalPullTLoadLayoutKt.invokeDefaultEdgeIndicator((LodeEdge) this.first, (EdgeDisplayState) this.second, (TextStyle) this.third, this.value, this.content, this.flags, this.defaultFlags, (Composer) obj, ((Integer) obj2).intValue());
        }
    }

    /**
     * Sets id 0. extra goes into first, body into second and modifier into third, which is the
     * layout case 0 expects.
     */
    public LayoutComposable(Function2 content, Function3 body, Modifier modifier, float value, Function2 extra, int flags, int defaultFlags) {
        this.id = 0;
        this.content = content;
        this.second = body;
        this.third = modifier;
        this.value = value;
        this.first = extra;
        this.flags = flags;
        this.defaultFlags = defaultFlags;
    }
}
