/*
 * Captures a PluginGeneratedSerialDescriptor and, when invoked with no arguments, returns the
 * result of one of three static functions on that class applied to it.
 */
package app.dispatch;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/** Lazy accessors over a plugin-generated serial descriptor. */
public final class SerialDescriptorAccessor implements Function0 {
    public final int kind;
    public final PluginGeneratedSerialDescriptor descriptor;

    public SerialDescriptorAccessor(final PluginGeneratedSerialDescriptor descriptor, final int kind) {
        this.kind = kind;
        this.descriptor = descriptor;
    }

    /**
     * Kind 0 calls c and kind 1 calls a, and every other value, negatives included, calls b.
     */
    @Override
    public final Object invoke() {
        return switch (kind) {
            case 0 -> PluginGeneratedSerialDescriptor.c(descriptor);
            case 1 -> PluginGeneratedSerialDescriptor.a(descriptor);
            default -> PluginGeneratedSerialDescriptor.b(descriptor);
        };
    }
}
