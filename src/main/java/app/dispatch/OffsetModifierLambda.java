/*
 * Replays one of four composables that each take a packed color, two object values and two
 * captured masks, adding a composer and a per-call mask. The provider and modifier fields are
 * untyped because their meaning changes with the selector. Selector 0 holds an OffsetProvider and
 * a Modifier, 1 a Function0 and a Modifier, 2 a network type and a Modifier, and 3 a TextStyle and
 * a content Function2. Typed constructors fix selectors 0 and 1, while the general one must be
 * given values that match the branch it selects.
 */
package app.dispatch;

/**
 * Restart lambda for a composable taking a color and a modifier; {@code selector}
 * picks the composable that is recomposed.
 */
public final class OffsetModifierLambda implements kotlin.jvm.functions.Function2 {
    public final long color;
    /**
     * Cast per branch, so a value of the wrong class fails with a ClassCastException at invoke,
     * not at construction.
     */
    public final Object provider;
    public final Object modifier;
    public final int changedFlags;
    public final int changedFlags2;
    public final int selector;

    public OffsetModifierLambda(long color, Object provider, Object modifier, int changedFlags, int changedFlags2, int selector) {
        this.selector = selector;
        this.provider = provider;
        this.color = color;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composer, Object rawChanged) {
        int changed = ((Integer) rawChanged).intValue();
        androidx.compose.runtime.Composer comp = (androidx.compose.runtime.Composer) composer;
        switch (selector) {
            case 0:
                return androidx.compose.foundation.text.AndroidCursorHandle_androidKt.g(
                        (androidx.compose.foundation.text.selection.OffsetProvider) provider,
                        (androidx.compose.ui.Modifier) modifier, color,
                        changedFlags, changedFlags2, comp, changed);
            case 1:
                return androidx.compose.material3.adaptive.layout.LevitatedPaneScrimKt.a(
                        (androidx.compose.ui.Modifier) modifier,
                        (kotlin.jvm.functions.Function0) provider, color,
                        changedFlags, changedFlags2, comp, changed);
            // The last two targets take the color second, while the first two take it third. The
            // order of the field arguments follows each target's parameter list.
            case 2:
                return com.yy.myuko.shared.presentation.screen.episode.player.status.PlayerSystemStatusBarKt.networkIndicatorRestart(
                        (com.yy.myuko.shared.presentation.screen.episode.player.status.PlayerNetworkType) provider,
                        color,
                        (androidx.compose.ui.Modifier) modifier,
                        changedFlags, changedFlags2, comp, changed);
            case 3:
            // For selector 3 and unknown values, the modifier field carries the content lambda,
            // not a Modifier.
            default:
                return com.yy.myuko.core.ui.foundation.provider.ProvideTextStyleContentColorKt.provideTextStyleContentColorRestart(
                        (androidx.compose.ui.text.TextStyle) provider, color,
                        (kotlin.jvm.functions.Function2) modifier,
                        changedFlags, changedFlags2, comp, changed);
        }
    }

    /**
     * Selector 0 constructor; its parameter types guarantee that the casts in the first branch
     * succeed.
     */
    public OffsetModifierLambda(androidx.compose.foundation.text.selection.OffsetProvider provider,
                                androidx.compose.ui.Modifier modifier, long color, int changedFlags, int changedFlags2) {
        this.selector = 0;
        this.provider = provider;
        this.modifier = modifier;
        this.color = color;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    /**
     * Selector 1 constructor; it takes the modifier before the provider, but the fields still land
     * where the second branch reads them.
     */
    public OffsetModifierLambda(androidx.compose.ui.Modifier modifier, kotlin.jvm.functions.Function0 provider,
                                long color, int changedFlags, int changedFlags2) {
        this.selector = 1;
        this.modifier = modifier;
        this.provider = provider;
        this.color = color;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }
}
