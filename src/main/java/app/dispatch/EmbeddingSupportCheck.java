/*
 * Wraps a kind code as a no-argument function that returns the result of one of thirty no-argument
 * static methods of SafeActivityEmbeddingComponentProvider. Which method runs is fixed by the
 * switch. Nothing is stored between calls, so each invoke runs the chosen method anew.
 */
package app.dispatch;

import androidx.window.embedding.SafeActivityEmbeddingComponentProvider;

import kotlin.jvm.functions.Function0;

public final class EmbeddingSupportCheck implements Function0 {
    /**
     * Selects the method. Values 0 through 28 each have their own case, and any other value,
     * negative ones included, calls q.
     */
    public final int kind;

    public EmbeddingSupportCheck(final int kind) {
        this.kind = kind;
    }

    /**
     * Kind numbers follow no order of the method names: kind 0 calls h, kind 1 calls N and kind 28
     * calls D. Check the switch before adding or renumbering a kind.
     */
    @Override
    public final Object invoke() {
        final int kind = this.kind;
        switch (kind) {
            default: {
                return SafeActivityEmbeddingComponentProvider.q();
            }
            case 28: {
                return SafeActivityEmbeddingComponentProvider.D();
            }
            case 27: {
                return SafeActivityEmbeddingComponentProvider.X();
            }
            case 26: {
                return SafeActivityEmbeddingComponentProvider.m();
            }
            case 25: {
                return SafeActivityEmbeddingComponentProvider.Y();
            }
            case 24: {
                return SafeActivityEmbeddingComponentProvider.r();
            }
            case 23: {
                return SafeActivityEmbeddingComponentProvider.G();
            }
            case 22: {
                return SafeActivityEmbeddingComponentProvider.i0();
            }
            case 21: {
                return SafeActivityEmbeddingComponentProvider.z();
            }
            case 20: {
                return SafeActivityEmbeddingComponentProvider.p();
            }
            case 19: {
                return SafeActivityEmbeddingComponentProvider.a();
            }
            case 18: {
                return SafeActivityEmbeddingComponentProvider.P();
            }
            case 17: {
                return SafeActivityEmbeddingComponentProvider.M();
            }
            case 16: {
                return SafeActivityEmbeddingComponentProvider.g0();
            }
            case 15: {
                return SafeActivityEmbeddingComponentProvider.u();
            }
            case 14: {
                return SafeActivityEmbeddingComponentProvider.c();
            }
            case 13: {
                return SafeActivityEmbeddingComponentProvider.y();
            }
            case 12: {
                return SafeActivityEmbeddingComponentProvider.b0();
            }
            case 11: {
                return SafeActivityEmbeddingComponentProvider.d0();
            }
            case 10: {
                return SafeActivityEmbeddingComponentProvider.R();
            }
            case 9: {
                return SafeActivityEmbeddingComponentProvider.t();
            }
            case 8: {
                return SafeActivityEmbeddingComponentProvider.e0();
            }
            case 7: {
                return SafeActivityEmbeddingComponentProvider.x();
            }
            case 6: {
                return SafeActivityEmbeddingComponentProvider.g();
            }
            case 5: {
                return SafeActivityEmbeddingComponentProvider.H();
            }
            case 4: {
                return SafeActivityEmbeddingComponentProvider.V();
            }
            case 3: {
                return SafeActivityEmbeddingComponentProvider.f0();
            }
            case 2: {
                return SafeActivityEmbeddingComponentProvider.S();
            }
            case 1: {
                return SafeActivityEmbeddingComponentProvider.N();
            }
            case 0: {
                return SafeActivityEmbeddingComponentProvider.h();
            }
        }
    }
}
