package app.dispatch;

import androidx.navigation.serialization.RouteSerializerKt;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.KSerializer;

/** Serializer router: forwards the captured serializer to one of two route serializer helpers,
 *  selected by kind. */
public final class SerializerRouter0 implements Function0 {
    public final int kind;
    public final KSerializer serializer;

    public SerializerRouter0(KSerializer serializer, int kind) {
        this.kind = kind;
        this.serializer = serializer;
    }

    @Override
    public final Object invoke() {
        // Only kind 0 calls e; any other value calls b. Each invoke makes a fresh call with the
        // captured serializer, and no result is kept.
        switch (kind) {
            case 0:
                return RouteSerializerKt.e(serializer);
            default:
                return RouteSerializerKt.b(serializer);
        }
    }
}
