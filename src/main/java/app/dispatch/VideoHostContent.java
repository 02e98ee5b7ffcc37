/*
 * Captures the player, the two modifiers, the shape and the two flag ints for an episode video
 * call, so Compose can run it again with a fresh Composer and int. Both kinds pass the same
 * arguments in the same order: kind 0 goes to reinvokeEpisodeVideo and any other kind to
 * invokeEpisodeVideo.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeVideoHostKt;

import kotlin.jvm.functions.Function2;

import org.tallator.mediamp.MediampPlayer;

public final class VideoHostContent implements Function2 {

    public final Modifier containerModifier;

    public final Modifier modifier;

    public final int changed;

    public final int defaultBits;

    public final MediampPlayer player;

    public final Shape shape;

    public final int kind;

    /**
     * The fourth argument becomes containerModifier, and the fifth and sixth become changed and
     * defaultBits. The kind is seventh, so the first Modifier passed in is the plain modifier.
     */
    public VideoHostContent(MediampPlayer mediampPlayer, Modifier modifier, Shape shape, Modifier modifier2, int i, int i2, int i3) {
        this.kind = i3;
        this.player = mediampPlayer;
        this.modifier = modifier;
        this.shape = shape;
        this.containerModifier = modifier2;
        this.changed = i;
        this.defaultBits = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        // Both the cast and the unboxing run before the switch. Either kind therefore rejects a
        // first argument that is not a Composer or a null second argument.
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (kind) {
            case 0: {
                return EpisodeVideoHostKt.reinvokeEpisodeVideo(this.player, this.modifier, this.shape, this.containerModifier, this.changed, this.defaultBits, composer, intValue);
            }
            default: {
                return EpisodeVideoHostKt.invokeEpisodeVideo(this.player, this.modifier, this.shape, this.containerModifier, this.changed, this.defaultBits, composer, intValue);
            }
        }
    }
}
