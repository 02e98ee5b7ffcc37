/*
 * When run, calls one of two static AudioSource methods with the captured source and muted flag.
 * Kind 0 picks e and any other kind picks k; nothing is returned or stored.
 */
package app.dispatch;

import androidx.camera.video.internal.audio.AudioSource;

public final class AudioSourceTask implements Runnable {
    // selects which audio source call run() makes
    public final int kind;
    public final AudioSource source;
    public final boolean muted;

    public AudioSourceTask(AudioSource source, boolean muted, int kind) {
        super();
        this.kind = kind;
        this.source = source;
        this.muted = muted;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0: {
                AudioSource.e(this.source, this.muted);
                // Returning here keeps kind 0 from also running k in the default branch.
                return;
            }
            default: {
                AudioSource.k(this.source, this.muted);
                return;
            }
        }
    }
}
