/*
 * Defers creating a media source factory result until get() runs, then passes the same captured
 * supplier and consumer to one of two Media3 factory helpers chosen by mode.
 */
package app.dispatch;

import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.SingleSampleMediaSource;

import com.google.common.base.Supplier;

/** {@code Supplier.get()} forwarding a captured supplier and consumer to a media source factory. */
public final class MediaSourceSupplier implements Supplier {

    /** Selects the factory: 0 progressive, otherwise single sample. */
    public final int mode;
    public final Supplier supplier;
    public final Consumer consumer;

    public MediaSourceSupplier(Supplier supplier, Consumer consumer, int mode) {
        this.mode = mode;
        this.supplier = supplier;
        this.consumer = consumer;
    }

    @Override
    public Object get() {
        // Only 0 reaches the progressive factory. Every other value, negatives included, goes to
        // the single-sample factory.
        switch (mode) {
            case 0:
                return ProgressiveMediaSource.Factory.b(supplier, consumer);
            default:
                return SingleSampleMediaSource.Factory.a(supplier, consumer);
        }
    }
}
