/*
 * A no-argument function applies one of two static PartData methods to a captured part. Variant 0
 * chooses the first and every other value chooses the second.
 */
package app.dispatch;

import io.ktor.http.content.PartData;

import kotlin.jvm.functions.Function0;

public final class PartDataSupplier implements Function0 {
    public final int variant;
    public final PartData partData;

    public PartDataSupplier(PartData partData, int variant) {
        this.variant = variant;
        this.partData = partData;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return PartData.a(this.partData);
            default:
                return PartData.b(this.partData);
        }
    }
}
