/*
 * Defers building a request body from captured bytes until invoked, and the constructor picked at
 * compile time decides which builder runs.
 */
package app.dispatch;

import io.ktor.client.request.forms.FormDslKt;
import io.ktor.client.request.forms.MultiPartFormDataContent;

import kotlin.jvm.functions.Function0;

/** kind 0 = FormDslKt body, kind 1 = MultiPartFormDataContent body. */
public final class FormDataBodySupplier implements Function0 {
    public final byte[] bytes;

    public final int kind;

    /**
     * Overload resolution picks this constructor only when the argument's static type is Object
     * rather than byte[]; a value that is not a byte array fails the cast here with
     * ClassCastException.
     */
    public FormDataBodySupplier(Object bytes) {
        this.kind = 0;
        this.bytes = (byte[]) bytes;
    }

    public FormDataBodySupplier(byte[] bytes) {
        this.kind = 1;
        this.bytes = bytes;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return FormDslKt.a(bytes);
            default: return MultiPartFormDataContent.a(bytes);
        }
    }
}
