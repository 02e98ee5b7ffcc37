/*
 * Takes a Throwable cause and passes it, with the captured ByteChannel, to one of three Ktor
 * channel helpers chosen by mode. The helper's result is returned as is.
 */
package app.dispatch;

import io.ktor.utils.io.ByteChannel;

import kotlin.jvm.functions.Function1;

// Passes a close cause to one of the channel helpers, chosen by mode.
public final class ByteChannelCloser implements Function1 {
    public final ByteChannel channel;
    public final int mode;

    public ByteChannelCloser(ByteChannel channel, int mode) {
        this.channel = channel;
        this.mode = mode;
    }

    @Override
    public Object invoke(Object p1) {
        switch (mode) {
            case 0:
                // A null cause passes the Throwable cast unchanged.
                return io.ktor.utils.io.ByteChannelUtilsKt.a(channel, (Throwable) p1);
            case 1:
                return io.ktor.utils.io.ByteReadChannelOperationsKt.a(channel, (Throwable) p1);
            // Mode 2 and any unlisted value call the write-side helper.
            default:
                return io.ktor.utils.io.ByteWriteChannelOperationsKt.b(channel, (Throwable) p1);
        }
    }
}
