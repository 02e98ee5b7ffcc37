/*
 * Wraps an EncoderCallback so that one of its notifications can be run later as a Runnable: kind 0
 * calls onEncodeStop, 1 calls onEncodeStart, and any other value calls onEncodePaused.
 */
package app.dispatch;

import androidx.camera.video.internal.encoder.EncoderCallback;

public final class EncoderCallbackRunnable implements Runnable {
    public final int kind;
    public final EncoderCallback callback;

    public EncoderCallbackRunnable(EncoderCallback encoderCallback, int i) {
        this.kind = i;
        this.callback = encoderCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.callback.onEncodeStop();
                return;
            case 1:
                this.callback.onEncodeStart();
                return;
            // Every value other than 0 and 1, including negatives, lands here.
            default:
                this.callback.onEncodePaused();
                return;
        }
    }
}
