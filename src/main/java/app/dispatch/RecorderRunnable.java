/*
 * Runs one of two Recorder actions on whatever thread executes it: kind 0 calls
 * tryServicePendingRecording on the captured recorder, and any other kind passes the recorder to
 * the static Recorder.k.
 */
package app.dispatch;

import androidx.camera.video.Recorder;

public final class RecorderRunnable implements Runnable {
    public final Recorder recorder;
    public final int kind;

    public RecorderRunnable(Recorder recorder, int kind) {
        this.kind = kind;
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                recorder.tryServicePendingRecording();
                return;
            }
            default: {
                Recorder.k(recorder);
                return;
            }
        }
    }
}
