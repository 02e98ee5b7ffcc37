/*
 * A zero-argument thunk over a SafeWindowExtensionsProvider. Kind 0 calls one static helper of the
 * provider class and any other kind calls the other, each receiving the stored provider. Nothing
 * is cached here, so every invoke repeats the call.
 */
package app.dispatch;

import androidx.window.SafeWindowExtensionsProvider;

import kotlin.jvm.functions.Function0;

public final class WindowExtensionsThunk implements Function0 {
    public final int kind;
    public final SafeWindowExtensionsProvider provider;

    public WindowExtensionsThunk(SafeWindowExtensionsProvider provider, int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return SafeWindowExtensionsProvider.a(provider);
            default:
                return SafeWindowExtensionsProvider.b(provider);
        }
    }
}
