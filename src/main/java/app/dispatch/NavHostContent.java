/*
 * Keeps the full set of NavHost arguments (controller, graph, modifier, alignment, five transition
 * functions and two ints). A later call with a Composer and an int hands them, in the same order,
 * to one of three NavHostKt functions. The variant fixed at construction chooses the function: 0
 * and 1 each select their own, and any other value selects the third. Nothing is validated or
 * transformed; the instance only defers the call.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavGraph;
import androidx.navigation.NavHostController;
import androidx.navigation.compose.NavHostKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * NavHost content lambda wrapper; variant selects one of three NavHost overloads.
 */
public final class NavHostContent implements Function2 {
    /**
     * The value is checked against 0 and then 1; every remaining value, such as 2 or -1, falls
     * through to the last call.
     */
    public final int variant;
    public final NavHostController controller;
    public final NavGraph graph;
    public final Modifier modifier;
    public final Alignment alignment;
    public final Function1 enterTransition;
    public final Function1 exitTransition;
    public final Function1 popEnterTransition;
    public final Function1 popExitTransition;
    public final Function1 sizeTransform;
    /**
     * Both ints are passed through just before the Composer; this class attaches no meaning to
     * them.
     */
    public final int startDestinationFlags;
    public final int extraFlags;

    public NavHostContent(NavHostController controller, NavGraph graph, Modifier modifier, Alignment alignment,
            Function1 enterTransition, Function1 exitTransition, Function1 popEnterTransition,
            Function1 popExitTransition, Function1 sizeTransform, int startDestinationFlags, int extraFlags,
            int variant) {
        this.variant = variant;
        this.controller = controller;
        this.graph = graph;
        this.modifier = modifier;
        this.alignment = alignment;
        this.enterTransition = enterTransition;
        this.exitTransition = exitTransition;
        this.popEnterTransition = popEnterTransition;
        this.popExitTransition = popExitTransition;
        this.sizeTransform = sizeTransform;
        this.startDestinationFlags = startDestinationFlags;
        this.extraFlags = extraFlags;
    }

    /**
     * p2 must be a non-null Integer, or unboxing throws NullPointerException before any NavHost
     * call is made.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        if (variant == 0) {
            return NavHostKt.i(controller, graph, modifier, alignment, enterTransition, exitTransition,
                    popEnterTransition, popExitTransition, sizeTransform, startDestinationFlags, extraFlags,
                    (Composer) p1, ((Integer) p2).intValue());
        }
        if (variant == 1) {
            return NavHostKt.f(controller, graph, modifier, alignment, enterTransition, exitTransition,
                    popEnterTransition, popExitTransition, sizeTransform, startDestinationFlags, extraFlags,
                    (Composer) p1, ((Integer) p2).intValue());
        }
        return NavHostKt.e(controller, graph, modifier, alignment, enterTransition, exitTransition,
                popEnterTransition, popExitTransition, sizeTransform, startDestinationFlags, extraFlags,
                (Composer) p1, ((Integer) p2).intValue());
    }
}
