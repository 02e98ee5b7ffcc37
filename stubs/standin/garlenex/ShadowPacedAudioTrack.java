/*
 * Robolectric shadow of android.media.AudioTrack whose playback head moves in time. The host's own
 * shadow counts every frame written as played at once, so a player's audio clock (the engine's,
 * which follows the track's head) jumps to the end of what it has written: a short media file that
 * was written whole "plays" in an instant. Here a started track plays its frames at its sample rate
 * by SystemClock.uptimeMillis (the clock that a test moves on with the main looper), never past what
 * was written; pause stops the head, flush empties the track.
 */
package standin.garlenex;

import android.media.AudioTrack;
import android.os.SystemClock;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;

@Implements(AudioTrack.class)
public class ShadowPacedAudioTrack extends ShadowAudioTrack {
    @RealObject private AudioTrack track;
    private long playedMs;
    private long sinceMs = -1L;

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        long written = super.getPlaybackHeadPosition();
        int rate = track.getSampleRate() > 0 ? track.getSampleRate() : track.getFormat().getSampleRate();
        if (rate <= 0) return (int) written;
        long now = SystemClock.uptimeMillis();
        if (sinceMs >= 0L) {
            playedMs += now - sinceMs;
            sinceMs = now;
        }
        // An underrun plays nothing: the head waits at the end of what was written.
        playedMs = Math.min(playedMs, written * 1000L / rate);
        return (int) Math.min(written, playedMs * rate / 1000L);
    }

    @Implementation
    @Override
    protected void play() {
        super.play();
        if (sinceMs < 0L) sinceMs = SystemClock.uptimeMillis();
    }

    @Implementation
    protected void pause() {
        getPlaybackHeadPosition();
        sinceMs = -1L;
        Shadow.directlyOn(track, AudioTrack.class, "pause");
    }

    @Implementation
    @Override
    protected void flush() {
        super.flush();
        playedMs = 0L;
    }
}
