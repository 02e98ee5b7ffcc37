/*
 * A one-argument function takes a ClassSerialDescriptorBuilder and applies one of two static
 * SealedClassSerializer methods to it together with the captured serializer. Variant 0 picks the
 * first method and every other value the second.
 */
package app.dispatch;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;

public final class SealedSerializerDescriptorBuilder implements Function1 {
    public final int variant;
    public final SealedClassSerializer serializer;

    public SealedSerializerDescriptorBuilder(SealedClassSerializer serializer, int variant) {
        this.variant = variant;
        this.serializer = serializer;
    }

    @Override
    public final Object invoke(Object builder) {
        // The builder is cast inside each branch, so an argument of any other type throws
        // ClassCastException.
        switch (this.variant) {
            case 0:
                return SealedClassSerializer.a(this.serializer, (ClassSerialDescriptorBuilder) builder);
            default:
                return SealedClassSerializer.c(this.serializer, (ClassSerialDescriptorBuilder) builder);
        }
    }
}
