/*
 * Wraps a motion data provider as a no-argument function. The mode, fixed at construction, picks
 * which of two static helpers on the provider class gets the stored provider each time invoke
 * runs.
 */
package app.dispatch;

import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldMotionDataProvider;

import kotlin.jvm.functions.Function0;

/** Supplies a value from the motion data provider; {@code mode} selects which one. */
public final class MotionDataSupplier implements Function0 {
    public final int mode;
    public final ThreePaneScaffoldMotionDataProvider provider;

    public MotionDataSupplier(ThreePaneScaffoldMotionDataProvider provider, int mode) {
        this.mode = mode;
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        // Only 0 is checked; every other mode value, including 1 and negatives, calls helper a.
        switch (mode) {
            case 0: return ThreePaneScaffoldMotionDataProvider.b(provider);
            default: return ThreePaneScaffoldMotionDataProvider.a(provider);
        }
    }
}
