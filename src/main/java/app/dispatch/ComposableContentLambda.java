/*
 * Wraps one of four composable restart calls in the Function2 shape (composer, changed) that a
 * recomposition scope invokes. Each instance stores up to three values and a captured changed
 * mask. invoke unboxes the per-call mask, casts the stored objects to the chosen target's
 * parameter types and forwards both masks. The selector set at construction decides the target, so
 * the stored values must match that target's types or the casts throw.
 */
package app.dispatch;

/**
 * Composable content lambda taking a composer and a changed flag; {@code selector}
 * picks which composable body is restarted.
 */
public final class ComposableContentLambda implements kotlin.jvm.functions.Function2 {
    public final int selector;
    public final Object first;
    public final Object content;
    public final long flags;
    public final int changed;

    public ComposableContentLambda(long flags, Object first, kotlin.Function content, int changed, int selector) {
        this.selector = selector;
        this.flags = flags;
        this.first = first;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object rawChanged) {
        // Unboxing throws a NullPointerException on null or a ClassCastException on a non-Integer.
        // This local mask shadows the captured field, which is read explicitly as this.changed in
        // every branch.
        int changed = ((Integer) rawChanged).intValue();
        switch (selector) {
            case 0:
                return com.yy.myuko.shared.presentation.component.adfree.AdFreeIncentiveDialogKt.incentiveActionRestart(flags, (java.lang.String) first, (kotlin.jvm.functions.Function1) content, this.changed, (androidx.compose.runtime.Composer) composer, changed);
            case 1:
                // Unlike the other branches, the flags value goes third here, after first and
                // content, to follow this target's parameter order.
                return com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt.exchangeRowRestart((java.lang.String) first, (java.lang.String) content, flags, this.changed, (androidx.compose.runtime.Composer) composer, changed);
            case 2:
                return androidx.compose.material3.ListItemKt.e(flags, (androidx.compose.material3.tokens.TypographyKeyTokens) first, (kotlin.jvm.functions.Function2) content, this.changed, (androidx.compose.runtime.Composer) composer, changed);
            case 3:
            // Selector 3 and any other value outside 0 to 2, negatives included, land here.
            default:
                return androidx.compose.material3.NavigationItemKt.l(flags, (androidx.compose.ui.graphics.Shape) first, (kotlin.jvm.functions.Function0) content, this.changed, (androidx.compose.runtime.Composer) composer, changed);
        }
    }

    /**
     * Fixes selector to 1, the only branch that casts both first and content to String.
     */
    public ComposableContentLambda(String first, String content, long flags, int changed) {
        this.selector = 1;
        this.first = first;
        this.content = content;
        this.flags = flags;
        this.changed = changed;
    }
}
