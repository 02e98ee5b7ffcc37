/*
 * Deferred call that holds a decoder, a strategy and a value, and on invoke hands all three
 * unchanged to one of two static TaggedDecoder methods chosen by the selector.
 */
package app.dispatch;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.internal.TaggedDecoder;

/**
 * 按 {@code selector} 把调用转给 {@link TaggedDecoder} 的两个解码方法之一，
 * 原样传入 decoder、strategy 和 value。
 */
public final class TaggedDecodeCall implements Function0 {
    public final int selector;
    public final TaggedDecoder decoder;
    public final DeserializationStrategy strategy;
    public final Object value;

    public TaggedDecodeCall(TaggedDecoder decoder, DeserializationStrategy strategy, Object value, int selector) {
        this.selector = selector;
        this.decoder = decoder;
        this.strategy = strategy;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only selector 0 reaches b; every other value, including negatives such as -1, falls to
        // a, so an unknown selector never throws here.
        switch (selector) {
            case 0:
                return TaggedDecoder.b(this.decoder, this.strategy, this.value);
            default:
                return TaggedDecoder.a(this.decoder, this.strategy, this.value);
        }
    }
}
