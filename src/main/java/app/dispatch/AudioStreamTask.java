/*
 * A Runnable that, when run, passes the captured audio stream to one of four static methods chosen
 * by kind.
 */
package app.dispatch;

import androidx.camera.video.internal.audio.BufferedAudioStream;

public final class AudioStreamTask implements Runnable {
    public final BufferedAudioStream stream;
    public final int kind;

    public AudioStreamTask(BufferedAudioStream stream, int kind) {
        this.kind = kind;
        this.stream = stream;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BufferedAudioStream.a(stream);
                return;
            case 1:
                BufferedAudioStream.b(stream);
                return;
            case 2:
                BufferedAudioStream.f(stream);
                return;
            // Any kind other than 0, 1 or 2 runs c.
            default:
                BufferedAudioStream.c(stream);
        }
    }
}
