/*
 * Wraps a Modifier, a boolean and two ints as a two-argument composable lambda that calls one of
 * three screen functions chosen by kind. The call-time Composer and int are appended after the
 * captured values, in the same order for every branch.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.main.MainScreenKt;

import kotlin.jvm.functions.Function2;

public final class ComposableScreenRenderer implements Function2 {
    public final int kind;
    public final boolean enabled;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    /**
     * Takes kind explicitly. Kind 0 gives episodeSelectionIndicator, 1 gives mainScreenContent,
     * and any other value falls to reviewLoadingStateContent.
     */
    public ComposableScreenRenderer(final boolean enabled, final Modifier modifier, final int changed, final int defaults, final int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Differs from the other constructor only by taking the Modifier first. It fixes kind 2, which
     * no case names, so its instances always reach reviewLoadingStateContent.
     */
    public ComposableScreenRenderer(final Modifier modifier, final boolean enabled, final int changed, final int defaults) {
        this.kind = 2;
        this.modifier = modifier;
        this.enabled = enabled;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        final int kind = this.kind;
        final Composer composer = (Composer)o;
        final int n = (int)o2;
        switch (kind) {
            default: {
                return ReviewPageKt.reviewLoadingStateContent(this.modifier, this.enabled, this.changed, this.defaults, composer, n);
            }
            case 1: {
                return MainScreenKt.mainScreenContent(this.modifier, this.enabled, this.changed, this.defaults, composer, n);
            }
            case 0: {
                return DownloadSelectScreenKt.episodeSelectionIndicator(this.modifier, this.enabled, this.changed, this.defaults, composer, n);
            }
        }
    }
}
