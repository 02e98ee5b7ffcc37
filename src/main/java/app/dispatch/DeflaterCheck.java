/*
 * Wraps one Deflater and a kind code into a no-argument function that returns the Boolean result
 * of one of two DeflaterKt checks on that deflater.
 */
package app.dispatch;

import io.ktor.util.DeflaterKt;

import java.util.zip.Deflater;

import kotlin.jvm.functions.Function0;

public final class DeflaterCheck implements Function0 {
    // Selects which deflater check invoke() performs.
    public final int kind;
    /**
     * The same deflater is passed to whichever check kind selects, on every call.
     */
    public final Deflater deflater;

    public DeflaterCheck(Deflater deflater, int i) {
        this.kind = i;
        this.deflater = deflater;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Deflater deflater = this.deflater;
        // Kind 0 calls DeflaterKt.b and any other value calls DeflaterKt.a. The primitive result
        // is boxed because Function0 returns Object.
        switch (this.kind) {
            case 0:
                return Boolean.valueOf(DeflaterKt.b(deflater));
            default:
                return Boolean.valueOf(DeflaterKt.a(deflater));
        }
    }
}
