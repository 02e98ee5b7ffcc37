/*
 * Runnable that carries an encoder and a microsecond timestamp, and passes both to one of two
 * static EncoderImpl methods when it runs.
 */
package app.dispatch;

import androidx.camera.video.internal.encoder.EncoderImpl;

public final class EncoderTask2 implements Runnable {
    public final int kind;
    public final EncoderImpl encoder;
    public final long timeUs;

    public EncoderTask2(EncoderImpl encoder, long timeUs, int kind) {
        this.kind = kind;
        this.encoder = encoder;
        this.timeUs = timeUs;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only kind 0 reaches l; every other value, negatives included, goes to e.
        switch (this.kind) {
            case 0:
                EncoderImpl.l(this.encoder, this.timeUs);
                break;
            default:
                EncoderImpl.e(this.encoder, this.timeUs);
                break;
        }
    }
}
