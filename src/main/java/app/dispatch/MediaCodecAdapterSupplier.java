package app.dispatch;

import androidx.media3.exoplayer.mediacodec.AsynchronousMediaCodecAdapter;

import com.google.common.base.Supplier;

/**
 * {@link com.google.common.base.Supplier} that delegates to one of two static suppliers in
 * {@code AsynchronousMediaCodecAdapter.Factory} with the captured {@code int}.
 */
public final class MediaCodecAdapterSupplier implements Supplier {
    /**
     * 0 selects b and any other value selects a. Nothing is cached, so every get repeats the
     * static call.
     */
    public final int selector;

    public final int mode;

    public MediaCodecAdapterSupplier(int mode, int selector) {
        this.selector = selector;
        this.mode = mode;
    }

    @Override
    public Object get() {
        switch (selector) {
            case 0:
                return AsynchronousMediaCodecAdapter.Factory.b(mode);
            default:
                return AsynchronousMediaCodecAdapter.Factory.a(mode);
        }
    }
}
