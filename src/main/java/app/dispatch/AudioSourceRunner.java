/*
 * Runnable that, when run, passes the stored source to one of two static AudioSource methods, g
 * when opcode is 0 and l otherwise.
 */
package app.dispatch;

import androidx.camera.video.internal.audio.AudioSource;

/** Dispatch adapter for {@code AudioSource.g()} and {@code AudioSource.l()}. */
public final class AudioSourceRunner implements Runnable {

    public final int opcode;
    public final AudioSource source;

    public AudioSourceRunner(AudioSource source, int opcode) {
        this.opcode = opcode;
        this.source = source;
    }

    @Override
    public final void run() {
        // Only 0 selects g; every other value, such as 1 or -3, falls to l.
        switch (opcode) {
            case 0:
                AudioSource.g(source);
                break;
            default:
                AudioSource.l(source);
                break;
        }
    }
}
