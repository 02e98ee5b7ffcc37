/*
 * Captures a single float and, when called, passes it to ProgressIndicatorKt.o for id 0 or
 * ProgressIndicatorKt.E for any other id. The float result is returned boxed as a Float through
 * the Object signature.
 */
package app.dispatch;

import androidx.compose.material3.ProgressIndicatorKt;

import kotlin.jvm.functions.Function0;

public final class ProgressIndicatorSupplier implements Function0 {
    public final int id;
    public final float progress;

    public ProgressIndicatorSupplier(float f, int i) {
        this.id = i;
        this.progress = f;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kept primitive until the return statement, where it is autoboxed once.
        float result;
        switch (this.id) {
            case 0:
                result = ProgressIndicatorKt.o(this.progress);
                break;
            default:
                result = ProgressIndicatorKt.E(this.progress);
                break;
        }
        return result;
    }
}
