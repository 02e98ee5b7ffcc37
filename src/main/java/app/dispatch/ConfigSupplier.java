/*
 * Produces a serializer lazily: nothing is built until invoke, which calls the createSerializer
 * method of one of two data classes. Kind 0 selects the transport config class and any other value
 * the unpack result class. No state besides kind is kept.
 */
package app.dispatch;

import com.yy.myuko.feature.zhuquedownload.internal.GarlenexUnpackJsonResult;
import com.yy.myuko.shared.data.network.garlenex.GarlenexTransportConfigApiData;

import kotlin.jvm.functions.Function0;

/** Supplies a serializer for one of two data classes; {@code kind} selects which one. */
public final class ConfigSupplier implements Function0 {

    public final int kind;

    public ConfigSupplier(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GarlenexTransportConfigApiData.createSerializer();
            default:
                return GarlenexUnpackJsonResult.createSerializer();
        }
    }
}
