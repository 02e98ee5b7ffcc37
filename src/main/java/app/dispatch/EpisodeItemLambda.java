/*
 * Holds every argument of one EpisodeItemKt audio-wave call so the call can run again later as a
 * two-argument function of a Composer and an int. The variant picks which of four static functions
 * receives the nine captured values followed by the two invoke arguments. All four targets get the
 * same values in the same order. Any variant other than 0, 1 or 2 runs refreshAudioWave.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.player.panel.EpisodeItemKt;

import kotlin.jvm.functions.Function2;

public final class EpisodeItemLambda implements Function2 {
    // Selects which EpisodeItemKt call invoke runs.
    public final int variant;
    public final long flags;
    public final Modifier modifier;
    public final int index;
    public final float leadingWeight;
    public final float trailingWeight;
    public final float spacing;
    public final int firstCount;
    public final int secondCount;
    public final int thirdCount;

    /**
     * The constructor parameter names differ from the field names: pairedWeight is stored in
     * leadingWeight, actualWeight in trailingWeight and weight in spacing. The variant comes last
     * in the parameter list but only chooses the target; it is never forwarded.
     */
    public EpisodeItemLambda(long flags, Modifier modifier, int index, float pairedWeight, float actualWeight, float weight, int firstCount, int secondCount, int thirdCount, int variant) {
        this.variant = variant;
        this.flags = flags;
        this.modifier = modifier;
        this.index = index;
        this.leadingWeight = pairedWeight;
        this.trailingWeight = actualWeight;
        this.spacing = weight;
        this.firstCount = firstCount;
        this.secondCount = secondCount;
        this.thirdCount = thirdCount;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0: {
                Composer composer = (Composer) obj;
                // The second argument arrives boxed as an Integer and is unboxed here, so a null
                // value throws NullPointerException before the target is called.
                int intValue2 = (Integer) obj2;
                return EpisodeItemKt.rebuildAudioWave(flags, modifier, index, leadingWeight, trailingWeight, spacing, firstCount, secondCount, thirdCount, composer, intValue2);
            }
            case 1: {
                Composer composer = (Composer) obj;
                int intValue2 = (Integer) obj2;
                return EpisodeItemKt.replayAudioWave(flags, modifier, index, leadingWeight, trailingWeight, spacing, firstCount, secondCount, thirdCount, composer, intValue2);
            }
            case 2: {
                Composer composer = (Composer) obj;
                int intValue2 = (Integer) obj2;
                return EpisodeItemKt.renderAudioWave(flags, modifier, index, leadingWeight, trailingWeight, spacing, firstCount, secondCount, thirdCount, composer, intValue2);
            }
            // Catches variant 3 and every unlisted value, including negative ones.
            default: {
                Composer composer = (Composer) obj;
                int intValue2 = (Integer) obj2;
                return EpisodeItemKt.refreshAudioWave(flags, modifier, index, leadingWeight, trailingWeight, spacing, firstCount, secondCount, thirdCount, composer, intValue2);
            }
        }
    }
}
