/*
 * Static wrappers around the platform WindowInsetsAnimation constructors, letting callers create
 * bounds and animations through plain static calls.
 */
package app.dispatch;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

/**
 * Factory methods for platform {@link WindowInsetsAnimation} objects.
 */
public final class WindowInsetsAnimationFactory {

    public static WindowInsetsAnimation.Bounds createBounds(Insets lower, Insets upper) {
        return new WindowInsetsAnimation.Bounds(lower, upper);
    }

    /**
     * WindowInsetsAnimation and its Bounds exist only from Android API level 30, so callers must
     * check the SDK level before reaching either factory.
     */
    public static WindowInsetsAnimation createAnimation(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    /** Intentionally empty. */
    public static void noOp() {}
}
