/*
 * Turns a SafeActivityEmbeddingComponentProvider into a no-argument function that runs one of
 * twenty-one static checks on that provider and returns the answer. Both the provider and id are
 * fixed at construction, so every call on an instance runs the same check. The boolean result is
 * returned through the Object signature, so callers receive it as a Boolean.
 */
package app.dispatch;

import androidx.window.embedding.SafeActivityEmbeddingComponentProvider;

import kotlin.jvm.functions.Function0;

public final class EmbeddingFlagSupplier implements Function0 {
    /**
     * Ids 0 to 19 each map to their own static method on the provider class. Every other value,
     * including negative ones, goes to C.
     */
    public final int id;
    public final SafeActivityEmbeddingComponentProvider provider;

    public EmbeddingFlagSupplier(SafeActivityEmbeddingComponentProvider safeActivityEmbeddingComponentProvider, int i) {
        this.id = i;
        this.provider = safeActivityEmbeddingComponentProvider;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A primitive boolean. Returning it from an Object method autoboxes it to Boolean.TRUE or
        // Boolean.FALSE.
        boolean result;
        switch (this.id) {
            case 0:
                result = SafeActivityEmbeddingComponentProvider.w(this.provider);
                break;
            case 1:
                result = SafeActivityEmbeddingComponentProvider.E(this.provider);
                break;
            case 2:
                result = SafeActivityEmbeddingComponentProvider.Q(this.provider);
                break;
            case 3:
                result = SafeActivityEmbeddingComponentProvider.n(this.provider);
                break;
            case 4:
                result = SafeActivityEmbeddingComponentProvider.K(this.provider);
                break;
            case 5:
                result = SafeActivityEmbeddingComponentProvider.A(this.provider);
                break;
            case 6:
                result = SafeActivityEmbeddingComponentProvider.Z(this.provider);
                break;
            case 7:
                result = SafeActivityEmbeddingComponentProvider.s(this.provider);
                break;
            case 8:
                result = SafeActivityEmbeddingComponentProvider.d(this.provider);
                break;
            case 9:
                result = SafeActivityEmbeddingComponentProvider.k0(this.provider);
                break;
            case 10:
                result = SafeActivityEmbeddingComponentProvider.l(this.provider);
                break;
            case 11:
                result = SafeActivityEmbeddingComponentProvider.F(this.provider);
                break;
            case 12:
                result = SafeActivityEmbeddingComponentProvider.U(this.provider);
                break;
            case 13:
                result = SafeActivityEmbeddingComponentProvider.c0(this.provider);
                break;
            case 14:
                result = SafeActivityEmbeddingComponentProvider.L(this.provider);
                break;
            case 15:
                result = SafeActivityEmbeddingComponentProvider.b(this.provider);
                break;
            case 16:
                result = SafeActivityEmbeddingComponentProvider.j0(this.provider);
                break;
            case 17:
                result = SafeActivityEmbeddingComponentProvider.e(this.provider);
                break;
            case 18:
                result = SafeActivityEmbeddingComponentProvider.T(this.provider);
                break;
            case 19:
                result = SafeActivityEmbeddingComponentProvider.o(this.provider);
                break;
            // Reached for id 20 and for any id outside 0 to 19.
            default:
                result = SafeActivityEmbeddingComponentProvider.C(this.provider);
                break;
        }
        return result;
    }
}
