/*
 * Packages a Material 3 top app bar call as a Function2, so the composer and change flags supplied
 * at invoke time complete a set of fourteen captured arguments. A constructor fills every field
 * once. invoke reads selector and forwards the captured values to one of three AppBarKt entry
 * points. The navigationIcon and actions slots take Function2 lambdas in the first constructor and
 * Function3 lambdas in the second, so those two fields are declared with the shared Function type
 * and cast back in each branch.
 */
package app.dispatch;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.TopAppBarColors;
import androidx.compose.material3.TopAppBarScrollBehavior;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import kotlin.Function;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * {@link Function2} capture used to package Material 3 app bar composable thunks.
 *
 * <p>Selector mapping:
 * <ul>
 * <li>0 &rarr; {@code AppBarKt.J(...)} with {@code Function2} slots</li>
 * <li>1 &rarr; {@code AppBarKt.l(...)} with {@code Function2} slots</li>
 * <li>any other &rarr; {@code AppBarKt.K(...)} with {@code Function3} slots</li>
 * </ul>
 */
public final class AppBarComposable implements Function2 {
    public final Function3 title;

    public final Modifier modifier;

    /**
     * Declared as Function rather than a fixed arity because the first constructor stores a
     * Function2 here and the second a Function3; invoke casts it to match the branch.
     */
    public final Function navigationIcon;

    public final Function2 content;

    /**
     * Same widening as navigationIcon: a Function2 from the first constructor, a Function3 from
     * the second.
     */
    public final Function actions;

    public final Alignment.Horizontal titleAlignment;

    public final float expandedHeight;

    public final float collapsedHeight;

    public final WindowInsets windowInsets;

    public final TopAppBarColors colors;

    public final TopAppBarScrollBehavior scrollBehavior;

    /**
     * intArg1 to intArg3 are passed through untouched as the last three captured arguments before
     * the composer; nothing in this class reads or changes them.
     */
    public final int intArg1;

    public final int intArg2;

    public final int intArg3;

    /**
     * Chooses the callee: 0 and 1 pick the variants with Function2 slots, and every other value
     * picks the one with Function3 slots.
     */
    public final int selector;

    /**
     * Takes the selector from the caller; the icon parameters are typed Function2, matching the
     * casts applied in cases 0 and 1.
     */
    public AppBarComposable(
        Function2 content,
        Modifier modifier,
        Function2 navigationIcon,
        Function2 actions,
        Function3 title,
        Alignment.Horizontal titleAlignment,
        float expandedHeight,
        float collapsedHeight,
        WindowInsets windowInsets,
        TopAppBarColors colors,
        TopAppBarScrollBehavior scrollBehavior,
        int intArg1,
        int intArg2,
        int intArg3,
        int selector
    ) {
        this.content = content;
        this.modifier = modifier;
        this.navigationIcon = navigationIcon;
        this.actions = actions;
        this.title = title;
        this.titleAlignment = titleAlignment;
        this.expandedHeight = expandedHeight;
        this.collapsedHeight = collapsedHeight;
        this.windowInsets = windowInsets;
        this.colors = colors;
        this.scrollBehavior = scrollBehavior;
        this.intArg1 = intArg1;
        this.intArg2 = intArg2;
        this.intArg3 = intArg3;
        this.selector = selector;
    }

    /**
     * Fixes selector at 2, which falls to the default branch, so lambdas captured here always
     * reach the callee that expects Function3 icon slots.
     */
    public AppBarComposable(
        Function3 title,
        Modifier modifier,
        Function3 navigationIcon,
        Function2 content,
        Function3 actions,
        Alignment.Horizontal titleAlignment,
        float expandedHeight,
        float collapsedHeight,
        WindowInsets windowInsets,
        TopAppBarColors colors,
        TopAppBarScrollBehavior scrollBehavior,
        int intArg1,
        int intArg2,
        int intArg3
    ) {
        this.title = title;
        this.modifier = modifier;
        this.navigationIcon = navigationIcon;
        this.content = content;
        this.actions = actions;
        this.titleAlignment = titleAlignment;
        this.expandedHeight = expandedHeight;
        this.collapsedHeight = collapsedHeight;
        this.windowInsets = windowInsets;
        this.colors = colors;
        this.scrollBehavior = scrollBehavior;
        this.intArg1 = intArg1;
        this.intArg2 = intArg2;
        this.intArg3 = intArg3;
        this.selector = 2;
    }

    /**
     * composer is cast to Composer and changeFlags to Integer; arguments of another type fail with
     * ClassCastException before any callee runs.
     */
    @Override
    public Object invoke(Object composer, Object changeFlags) {
        switch (selector) {
            case 0:
                return AppBarKt.J(
                    content,
                    modifier,
                    (Function2) navigationIcon,
                    (Function2) actions,
                    title,
                    titleAlignment,
                    expandedHeight,
                    collapsedHeight,
                    windowInsets,
                    colors,
                    scrollBehavior,
                    intArg1,
                    intArg2,
                    intArg3,
                    (Composer) composer,
                    (Integer) changeFlags);
            case 1:
                return AppBarKt.l(
                    content,
                    modifier,
                    (Function2) navigationIcon,
                    (Function2) actions,
                    title,
                    titleAlignment,
                    expandedHeight,
                    collapsedHeight,
                    windowInsets,
                    colors,
                    scrollBehavior,
                    intArg1,
                    intArg2,
                    intArg3,
                    (Composer) composer,
                    (Integer) changeFlags);
            // Reached for selector 2 and any value other than 0 or 1. The argument list here
            // starts with title, then modifier, navigationIcon and content, unlike the first two
            // branches, which start with content.
            default:
                return AppBarKt.K(
                    title,
                    modifier,
                    (Function3) navigationIcon,
                    content,
                    (Function3) actions,
                    titleAlignment,
                    expandedHeight,
                    collapsedHeight,
                    windowInsets,
                    colors,
                    scrollBehavior,
                    intArg1,
                    intArg2,
                    intArg3,
                    (Composer) composer,
                    (Integer) changeFlags);
        }
    }
}
