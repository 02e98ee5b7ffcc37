/*
 * Captures every argument of a NavHost call so the call can be replayed later as a Function2 that
 * takes a Composer and an int. One constructor takes an Object destination and the other a KClass
 * destination, and each records in selector which one built the instance. invoke then calls
 * NavHostKt.g or h with the stored values in the same positions the constructor received them. The
 * Composer and int supplied at call time are appended at the end.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.navigation.NavHostController;
import androidx.navigation.compose.NavHostKt;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.reflect.KClass;

public final class NavHostFunction2 implements Function2 {
    /**
     * Set only by the constructors: 0 by the Object-destination one and 1 by the KClass one. No
     * other value occurs.
     */
    public final int selector;
    public final NavHostController navController;
    /**
     * Holds any route object when selector is 0, but always a KClass when selector is 1, because
     * the second constructor only accepts a KClass in this slot.
     */
    public final Object destination;
    public final Modifier modifier;
    public final Alignment contentAlignment;
    /**
     * Filled from the fifth constructor parameter when selector is 0 and from the second when
     * selector is 1. The two constructors swap which slot each KClass lands in.
     */
    public final KClass destinationClass;
    public final Map typeMap;
    public final Function1 enterTransition;
    public final Function1 exitTransition;
    public final Function1 popEnterTransition;
    public final Function1 popExitTransition;
    public final Function1 sizeTransform;
    public final Function1 builder;
    /**
     * changed, changed1 and defaults are passed to the target unchanged. The int given to invoke
     * goes after the Composer as a separate last argument.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;

    public NavHostFunction2(NavHostController navController, Object destination, Modifier modifier, Alignment contentAlignment, KClass destinationClass, Map typeMap, Function1 enterTransition, Function1 exitTransition, Function1 popEnterTransition, Function1 popExitTransition, Function1 sizeTransform, Function1 builder, int changed, int changed1, int defaults) {
        this.selector = 0;
        this.navController = navController;
        this.destination = destination;
        this.modifier = modifier;
        this.contentAlignment = contentAlignment;
        this.destinationClass = destinationClass;
        this.typeMap = typeMap;
        this.enterTransition = enterTransition;
        this.exitTransition = exitTransition;
        this.popEnterTransition = popEnterTransition;
        this.popExitTransition = popExitTransition;
        this.sizeTransform = sizeTransform;
        this.builder = builder;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.selector) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // Arguments keep the first constructor's order, with destination second and
                // destinationClass fifth. A null second argument to invoke throws
                // NullPointerException on unboxing.
                return NavHostKt.g(navController, destination, modifier, contentAlignment, destinationClass, typeMap, enterTransition, exitTransition, popEnterTransition, popExitTransition, sizeTransform, builder, changed, changed1, defaults, composer, intValue);
            }
            default: {
                // The cast cannot fail when selector is 1, because the second constructor typed
                // this value as KClass.
                KClass destinationAsClass = (KClass) this.destination;
                Composer composer = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // Passing destinationClass second and the cast destination fifth restores the
                // second constructor's parameter order. Exchanging the two here would hand h its
                // KClass values in the wrong slots.
                return NavHostKt.h(navController, destinationClass, modifier, contentAlignment, destinationAsClass, typeMap, enterTransition, exitTransition, popEnterTransition, popExitTransition, sizeTransform, builder, changed, changed1, defaults, composer, intValue);
            }
        }
    }

    /**
     * Both the second and the fifth parameters are KClass, so a call with the two exchanged still
     * compiles but hands h its KClass values in the wrong slots.
     */
    public NavHostFunction2(NavHostController navController, KClass destinationClass, Modifier modifier, Alignment contentAlignment, KClass destination, Map typeMap, Function1 enterTransition, Function1 exitTransition, Function1 popEnterTransition, Function1 popExitTransition, Function1 sizeTransform, Function1 builder, int changed, int changed1, int defaults) {
        this.selector = 1;
        this.navController = navController;
        this.destinationClass = destinationClass;
        this.modifier = modifier;
        this.contentAlignment = contentAlignment;
        this.destination = destination;
        this.typeMap = typeMap;
        this.enterTransition = enterTransition;
        this.exitTransition = exitTransition;
        this.popEnterTransition = popEnterTransition;
        this.popExitTransition = popExitTransition;
        this.sizeTransform = sizeTransform;
        this.builder = builder;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }
}
