package app.dispatch;

import androidx.compose.foundation.text.AndroidCursorHandle_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.yy.myuko.core.ui.foundation.widgets.toast.Toast$Companion$IconText$1;

import kotlin.jvm.functions.Function2;

/**
 * Two-capture composable thunk: one target object and one packed color (long). Calls the
 * underlying composable with the composer and change flags at invoke time.
 *
 * <p>{@code selector} values:
 * <pre>
 *   0  AndroidCursorHandle_androidKt.b      (long, Modifier)
 *   1  Toast$Companion$IconText$1          (ImageVector, long)
 * </pre>
 */
public final class BoundComposable2 implements Function2 {
    /**
     * The selector is fixed by the constructor overload: the Modifier one sets 0 and the
     * ImageVector one sets 1.
     */
    public final int selector;

    public final long color;

    public final Object target;

    /**
     * The overloads differ only in their first parameter type, so a null first argument needs a
     * cast to pick one.
     */
    public BoundComposable2(Modifier modifier, long color) {
        this.selector = 0;
        this.color = color;
        this.target = modifier;
    }

    public BoundComposable2(ImageVector icon, long color) {
        this.selector = 1;
        this.target = icon;
        this.color = color;
    }

    @Override
    public Object invoke(Object composer, Object changeFlags) {
        switch (selector) {
            case 0:
                // The color comes before the target here but after it in the other branch.
                return AndroidCursorHandle_androidKt.b(color, (Modifier) target, (Composer) composer, (Integer) changeFlags);
            default:
                return Toast$Companion$IconText$1.iconTextContent((ImageVector) target, color, (Composer) composer, (Integer) changeFlags);
        }
    }
}
