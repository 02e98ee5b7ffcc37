/*
 * Wraps one Decoder.Factory as a no-argument function whose invoke passes it to one of three Coil
 * helpers chosen by kind.
 */
package app.dispatch;

import coil3.ComponentRegistry;
import coil3.decode.Decoder;
import coil3.util.UtilsKt;

import kotlin.jvm.functions.Function0;

public final class CoilRegistryLambda implements Function0 {
	// Selects which registry call invoke forwards to
	public final int kind;
	public final Decoder.Factory decoderFactory;

	public CoilRegistryLambda(Decoder.Factory decoderFactory, int kind) {
		this.kind = kind;
		this.decoderFactory = decoderFactory;
	}

	@Override
	public final Object invoke() {
		switch (kind) {
			case 0:
				return ComponentRegistry.Builder.c(decoderFactory);
			case 1:
				return ComponentRegistry.Builder.b(decoderFactory);
			// Any kind other than 0 or 1, negatives included, falls through to UtilsKt.b.
			default:
				return UtilsKt.b(decoderFactory);
		}
	}
}
