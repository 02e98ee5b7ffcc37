/*
 * Wraps one of six static EncoderImpl steps for a fixed encoder as a Runnable, so the step can be
 * queued and executed later; the kind chosen at construction picks the step and cannot change.
 */
package app.dispatch;

import androidx.camera.video.internal.encoder.EncoderImpl;

public final class EncoderTask implements Runnable {
    // Selects which encoder step run performs.
    public final int kind;
    public final EncoderImpl encoder;

    public EncoderTask(EncoderImpl encoder, int kind) {
        this.kind = kind;
        this.encoder = encoder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        EncoderImpl encoderImpl = this.encoder;
        // Kinds 0 to 4 map one to one onto a, p, c, i and h. Kind 5 and any other value, including
        // negatives, run b.
        switch (kind) {
            case 0:
                EncoderImpl.a(encoderImpl);
                break;
            case 1:
                EncoderImpl.p(encoderImpl);
                break;
            case 2:
                EncoderImpl.c(encoderImpl);
                break;
            case 3:
                EncoderImpl.i(encoderImpl);
                break;
            case 4:
                EncoderImpl.h(encoderImpl);
                break;
            default:
                EncoderImpl.b(encoderImpl);
                break;
        }
    }
}
