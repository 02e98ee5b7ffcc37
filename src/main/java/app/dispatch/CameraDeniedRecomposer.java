/*
 * Bundles an int, a no-argument action, a Modifier and a flag int so that ten different screen
 * composables can be re-invoked through one two-argument Compose function. The second constructor
 * takes an explicit variant. The first always fixes variant at 1, so that form reaches only the
 * cast-screen function. Every branch passes its arguments in the same order: value, action,
 * modifier, the Composer from p1, the stored flags, then the unboxed p2.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentDetailContentKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.DanmakuSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanScreenKt;
import com.yy.myuko.shared.presentation.screen.splash.SplashScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CameraDeniedRecomposer implements Function2 {
    // Selects which composable this instance forwards to.
    public final int variant;
    public final Function0 action;
    public final Modifier modifier;
    public final int value;
    public final int flags;

    /**
     * Argument order differs from the other constructor: the Modifier comes before the action, and
     * no variant is taken.
     */
    public CameraDeniedRecomposer(Modifier modifier, Function0 action, int value, int flags) {
        this.variant = 1;
        this.action = action;
        this.modifier = modifier;
        this.value = value;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // Cases 0 through 8 are explicit; a variant of 9, or any other unmatched number, selects
        // the splash-screen function.
        switch (this.variant) {
            case 0:
                // The Composer sits fourth here, ahead of the stored flags, while the other
                // dispatchers pass it after all captured values.
                return CalendarScreenKt.recomposeCalendarScreenItem(this.value, this.action, this.modifier, (Composer) p1, this.flags, ((Integer) p2).intValue());
            case 1:
                return CastScreenKt.showCastNextEpisodeHighlight(this.value, this.action, this.modifier, (Composer) p1, this.flags, ((Integer) p2).intValue());
            case 2:
                return CommentDetailContentKt.invokeCommentDetailHeader(this.value, this.action, this.modifier, (Composer) p1, this.flags, ((Integer) p2).intValue());
            case 3:
                return DanmakuSettingsPanelKt.updateDanmakuSettingsTitleRow(this.value, this.action, this.modifier, (Composer) p1, this.flags, ((Integer) p2).intValue());
            case 4:
                return EpisodeContentKt.renderDetailNotFound(this.value, this.action, this.modifier, (Composer) p1, this.flags, ((Integer) p2).intValue());
            case 5:
                return ReviewPageKt.forwardReviewInputBar(this.value, this.action, this.modifier, (Composer) p1, this.flags, ((Integer) p2).intValue());
            case 6:
                // Variants 6 and 7 both call into ScanScreenKt, each reaching a different function
                // with the same argument list.
                return ScanScreenKt.invokeScanTopBar(this.value, this.action, this.modifier, (Composer) p1, this.flags, ((Integer) p2).intValue());
            case 7:
                return ScanScreenKt.invokeCameraDeniedPanel(this.value, this.action, this.modifier, (Composer) p1, this.flags, ((Integer) p2).intValue());
            case 8:
                return SkipPanelKt.recomposeSkipPanelItem(this.value, this.action, this.modifier, (Composer) p1, this.flags, ((Integer) p2).intValue());
            default:
                return SplashScreenKt.updateSkipButton(this.value, this.action, this.modifier, (Composer) p1, this.flags, ((Integer) p2).intValue());
        }
    }

    /**
     * Used for every variant other than the fixed 1; values outside 0 to 8 all end in the default
     * branch.
     */
    public CameraDeniedRecomposer(Function0 action, Modifier modifier, int value, int flags, int variant) {
        this.variant = variant;
        this.action = action;
        this.modifier = modifier;
        this.value = value;
        this.flags = flags;
    }
}
