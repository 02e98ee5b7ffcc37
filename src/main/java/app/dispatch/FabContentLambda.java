/*
 * Captures every parameter of a Material3 floating action button call, so the call can be repeated
 * with a composer and a fresh changed mask. All three branches forward the same twelve-value
 * argument list in the same order and differ only in the target. Selector 2 and unknown values
 * share the last target. The masks stored from the first call travel with each restart, so the
 * target receives both them and the mask for this invocation.
 */
package app.dispatch;

/**
 * Restart lambda for a floating action button composable; {@code selector}
 * picks the variant that is recomposed.
 */
public final class FabContentLambda implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function0 onClick;
    public final androidx.compose.ui.Modifier modifier;
    public final androidx.compose.ui.graphics.Shape shape;
    /**
     * Colors are held as packed long values, the form Compose's inline Color class takes on the
     * JVM. They are passed on without conversion.
     */
    public final long containerColor;
    public final long contentColor;
    public final androidx.compose.material3.FloatingActionButtonElevation elevation;
    public final androidx.compose.foundation.interaction.MutableInteractionSource interactionSource;
    public final kotlin.jvm.functions.Function2 content;
    /**
     * The two captured masks are always forwarded in this order, right before the composer.
     * Swapping them would give each target the wrong bits for its parameters.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final int selector;

    public FabContentLambda(kotlin.jvm.functions.Function0 onClick, androidx.compose.ui.Modifier modifier, androidx.compose.ui.graphics.Shape shape, long containerColor, long contentColor,
                            androidx.compose.material3.FloatingActionButtonElevation elevation,
                            androidx.compose.foundation.interaction.MutableInteractionSource interactionSource,
                            kotlin.jvm.functions.Function2 content, int changedFlags, int changedFlags2, int selector) {
        this.selector = selector;
        this.onClick = onClick;
        this.modifier = modifier;
        this.shape = shape;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.elevation = elevation;
        this.interactionSource = interactionSource;
        this.content = content;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composer, Object rawChanged) {
        // Unboxed once per call; a null or non-Integer value throws before any branch runs.
        int changed = ((Integer) rawChanged).intValue();
        androidx.compose.runtime.Composer comp = (androidx.compose.runtime.Composer) composer;
        switch (selector) {
            case 0:
                return androidx.compose.material3.FloatingActionButtonKt.c(
                        onClick, modifier, shape, containerColor, contentColor,
                        elevation, interactionSource, content,
                        changedFlags, changedFlags2, comp, changed);
            case 1:
                return androidx.compose.material3.FloatingActionButtonKt.h(
                        onClick, modifier, shape, containerColor, contentColor,
                        elevation, interactionSource, content,
                        changedFlags, changedFlags2, comp, changed);
            case 2:
            // Any selector other than 0 or 1 reaches FloatingActionButtonKt.d.
            default:
                return androidx.compose.material3.FloatingActionButtonKt.d(
                        onClick, modifier, shape, containerColor, contentColor,
                        elevation, interactionSource, content,
                        changedFlags, changedFlags2, comp, changed);
        }
    }
}
