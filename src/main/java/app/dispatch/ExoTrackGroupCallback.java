/*
 * Binds a media player into a two-argument Kotlin function that receives an Integer and a media3
 * Tracks.Group. It unboxes and casts both, then forwards them with the player to one of two static
 * helpers chosen by classId.
 */
package app.dispatch;

import androidx.media3.common.Tracks;

import kotlin.jvm.functions.Function2;

import org.tallator.mediamp.exoplayer.ExoPlayerMediampPlayer;
import org.tallator.mediamp.exoplayer.ExoPlayerMediampPlayer$exoPlayer$1$2$1;

public final class ExoTrackGroupCallback implements Function2 {
    // Selects which track-group handler this instance forwards to.
    public final int classId;
    public final ExoPlayerMediampPlayer player;

    public ExoTrackGroupCallback(ExoPlayerMediampPlayer exoPlayerMediampPlayer, int i) {
        this.classId = i;
        this.player = exoPlayerMediampPlayer;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Both casts run before the switch, so a wrong argument type fails the same way in either
        // branch, and a null Integer throws NullPointerException on unboxing.
        int intValue = ((Integer) obj).intValue();
        Tracks.Group group = (Tracks.Group) obj2;
        switch (this.classId) {
            case 0:
                return ExoPlayerMediampPlayer$exoPlayer$1$2$1.c(this.player, intValue, group);
            default:
                return ExoPlayerMediampPlayer$exoPlayer$1$2$1.a(this.player, intValue, group);
        }
    }
}
