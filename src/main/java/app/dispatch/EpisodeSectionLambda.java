/*
 * Replays one of two episode introduction composables. It passes a captured text, enabled flag,
 * callback and change mask, plus the Composer and change mask given to invoke.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeIntroductionSectionKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EpisodeSectionLambda implements Function2 {
    /** Selects the target that the captured values are passed to. */
    public final int variant;
    public final String text;
    public final boolean enabled;
    public final Function1 callback;
    public final int changed;

    /**
     * Variant 0 selects sectionContent, and any other value selects sectionText; both receive the
     * same arguments in the same order.
     */
    public EpisodeSectionLambda(String text, boolean enabled, Function1 callback, int changed, int variant) {
        this.variant = variant;
        this.text = text;
        this.enabled = enabled;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Holds the result of whichever branch ran, despite the name title.
        Object title;
        switch (this.variant) {
            case 0:
                title = EpisodeIntroductionSectionKt.sectionContent(this.text, this.enabled, this.callback, this.changed, (Composer) composerArg, (Integer) changedArg);
                break;
            default:
                title = EpisodeIntroductionSectionKt.sectionText(this.text, this.enabled, this.callback, this.changed, (Composer) composerArg, (Integer) changedArg);
                break;
        }
        return title;
    }
}
