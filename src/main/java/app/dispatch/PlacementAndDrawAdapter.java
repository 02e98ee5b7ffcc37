/*
 * One Function1 class serves two lambdas: a placement block for an optically centered shape, and a
 * draw block that paints a tinted painter. The constructor used fixes kind, and each constructor
 * spreads its arguments over the shared first, offset, size and second fields in its own order,
 * which invoke reverses.
 */
package app.dispatch;

import androidx.compose.material3.HorizontalCenterOpticallyKt;
import androidx.compose.material3.ShapeWithHorizontalCenterOptically;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.Placeable;

import com.yy.myuko.business.skins.ui.SkinsComponentsKt;

import kotlin.jvm.functions.Function1;

/**
 * Function1 for a placement or draw scope. Each instance holds the captured values
 * and a {@code kind} index, and invoke forwards them to the matching Kt body.
 */
public final class PlacementAndDrawAdapter implements Function1 {

    public final int kind;
    public final Object first;
    public final float offset;
    public final Object second;
    public final float size;

    /**
     * Kind 1 stores gridSpec as offset and contentScale as size, and drawTintedPainter receives
     * them back in that same order, with the painter between them.
     */
    public PlacementAndDrawAdapter(float gridSpec, Painter painter, float contentScale, ColorFilter colorFilter) {
        this.kind = 1;
        this.offset = gridSpec;
        this.first = painter;
        this.size = contentScale;
        this.second = colorFilter;
    }
    /**
     * Kind 0 stores width as offset, height as size and the placeable as second, matching the
     * argument order of the placement call.
     */
    public PlacementAndDrawAdapter(ShapeWithHorizontalCenterOptically shape, float width, float height, Placeable placeable) {
        this.kind = 0;
        this.first = shape;
        this.offset = width;
        this.size = height;
        this.second = placeable;
    }

    @Override
    public final Object invoke(Object p1) {
        return switch (this.kind) {
            case 0 -> {
                Placeable.PlacementScope scope = (Placeable.PlacementScope) p1;
                yield HorizontalCenterOpticallyKt.d((ShapeWithHorizontalCenterOptically) first, offset, size, (Placeable) second, scope);
            }
            default -> {
                DrawScope scope = (DrawScope) p1;
                yield SkinsComponentsKt.drawTintedPainter(offset, (Painter) first, size, (ColorFilter) second, scope);
            }
        };
    }
}
