/*
 * Forwards a draw call, given a DrawScope and an Offset, to one of five SliderDefaults functions
 * along with the captured SliderColors and enabled flag. The variant fixed at construction picks
 * the function, and every value outside 0 to 3 reaches s.
 */
package app.dispatch;

import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderDefaults;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.jvm.functions.Function2;

public final class SliderColorsDrawDispatcher implements Function2 {

    public final int variant;
    public final SliderColors colors;
    public final boolean enabled;

    public SliderColorsDrawDispatcher(int variant, SliderColors colors, boolean enabled) {
        this.variant = variant;
        this.colors = colors;
        this.enabled = enabled;
    }

    @Override
    public Object invoke(Object scope, Object arg2) {
        // Both casts happen before the switch, so a wrong argument type fails the same way for
        // every variant, before any SliderDefaults function runs.
        DrawScope draw = (DrawScope) scope;
        Offset offset = (Offset) arg2;
        switch (variant) {
            case 0: return SliderDefaults.t(colors, enabled, draw, offset);
            case 1: return SliderDefaults.x(colors, enabled, draw, offset);
            case 2: return SliderDefaults.v(colors, enabled, draw, offset);
            case 3: return SliderDefaults.g(colors, enabled, draw, offset);
            default: return SliderDefaults.s(colors, enabled, draw, offset);
        }
    }
}
