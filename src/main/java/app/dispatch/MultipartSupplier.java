/*
 * Captures one multipart part and, when invoked, hands it to one of three static helpers on the
 * multipart data class, selected by kind 0, kind 1 or any other value. The helper's result is
 * returned as is.
 */
package app.dispatch;

import io.ktor.http.cio.CIOMultipartDataBase;
import io.ktor.http.cio.MultipartEvent;

import kotlin.jvm.functions.Function0;

/** Callback bound to a multipart part; {@code kind} selects the action. */
public final class MultipartSupplier implements Function0 {

    public final int kind;

    public final MultipartEvent.MultipartPart part;

    public MultipartSupplier(MultipartEvent.MultipartPart part, int kind) {
        this.kind = kind;
        this.part = part;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return CIOMultipartDataBase.c(this.part);
            case 1:
                return CIOMultipartDataBase.a(this.part);
            default:
                return CIOMultipartDataBase.b(this.part);
        }
    }
}
