/*
 * Hands a key serializer and a value serializer to a descriptor-building callback. invoke passes
 * both, in that order, together with the ClassSerialDescriptorBuilder argument to a map-entry or
 * pair helper.
 */
package app.dispatch;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.internal.MapEntrySerializer;
import kotlinx.serialization.internal.PairSerializer;

/**
 * Function1 capturing two serializers; the selector picks which descriptor builder
 * receives them.
 */
public final class SerializerPairFunction implements Function1 {
    private final int selector;
    private final KSerializer keySerializer;
    private final KSerializer valueSerializer;

    /**
     * The first argument becomes keySerializer and the second valueSerializer; swapping them at
     * the call site swaps their positions in both targets.
     */
    public SerializerPairFunction(KSerializer first, KSerializer second, int selector) {
        this.selector = selector;
        this.keySerializer = first;
        this.valueSerializer = second;
    }

    @Override
    public Object invoke(Object p) {
        switch (selector) {
            case 0:
                return MapEntrySerializer.a(this.keySerializer, this.valueSerializer, (ClassSerialDescriptorBuilder) p);
            default:
                return PairSerializer.a(this.keySerializer, this.valueSerializer, (ClassSerialDescriptorBuilder) p);
        }
    }
}
