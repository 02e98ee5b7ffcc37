/*
 * Binds an API name, a serializer and a flag so that a response can be decoded by passing only the
 * RdicResponse. kind 0 calls RdicApiSupportKt.decodeResponse, and any other kind calls
 * decodeOptionalResponse, each with the same three stored values.
 */
package app.dispatch;

import com.yy.myuko.business.base.rdic.RdicApiSupportKt;
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.KSerializer;

public final class RdicResponseMapper implements Function1 {
    public final int kind;
    public final boolean flag;
    public final KSerializer serializer;
    public final String apiName;

    public RdicResponseMapper(String apiName, KSerializer serializer, boolean flag, int i) {
        this.kind = i;
        this.apiName = apiName;
        this.serializer = serializer;
        this.flag = flag;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0:
                // p1 is cast to RdicResponse, so any other argument type throws ClassCastException
                // before decoding starts.
                return RdicApiSupportKt.decodeResponse(this.apiName, this.serializer, this.flag, (RdicResponse) p1);
            default:
                return RdicApiSupportKt.decodeOptionalResponse(this.apiName, this.serializer, this.flag, (RdicResponse) p1);
        }
    }
}
