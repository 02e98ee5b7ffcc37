/*
 * Wraps a coil ComponentRegistry and an index into a no-argument callback. When run, it passes the
 * registry to one of two static ComponentRegistry functions and returns that function's result.
 */
package app.dispatch;

import coil3.ComponentRegistry;

import kotlin.jvm.functions.Function0;

/// Callback that runs one of two component registry functions, chosen by index.
public final class ComponentRegistryDispatcher implements Function0 {

    public final ComponentRegistry registry;
    public final int index;

    /**
     * The index is stored unchecked. 0 selects the first branch, and every other value, including
     * negatives, selects the default branch.
     */
    public ComponentRegistryDispatcher(ComponentRegistry registry, int index) {
        this.index = index;
        this.registry = registry;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return ComponentRegistry.a(this.registry);
            default:
                return ComponentRegistry.b(this.registry);
        }
    }
}
