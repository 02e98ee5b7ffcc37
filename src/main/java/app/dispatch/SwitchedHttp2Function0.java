/*
 * Captures an OkHttp HTTP/2 connection, a stream id and an ErrorCode as a Function0, so the call
 * can be made later. kind 0 calls Http2Connection.h and every other kind calls Http2Connection.b.
 * Both receive the same three values in the same order, and invoke() returns their result
 * unchanged.
 */
package app.dispatch;

import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

public final class SwitchedHttp2Function0 implements Function0 {
    // Selects which connection call invoke() performs.
    public final int kind;

    public final Http2Connection connection;

    public final int streamId;

    public final ErrorCode errorCode;

    public SwitchedHttp2Function0(Http2Connection connection, int streamId, ErrorCode errorCode, int kind) {
        this.kind = kind;
        this.connection = connection;
        this.streamId = streamId;
        this.errorCode = errorCode;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Http2Connection.h(this.connection, this.streamId, this.errorCode);
            default:
                return Http2Connection.b(this.connection, this.streamId, this.errorCode);
        }
    }
}
