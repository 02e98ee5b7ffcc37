/*
 * Puts nine composable restart entry points behind one Function2 type. Each instance holds a
 * Function0 content lambda and a selector. invoke passes that lambda, the Composer and the
 * changed-flags Integer to the screen-level function the selector picks. Because the selector is
 * fixed at construction, one class serves many call sites that would otherwise each need their own
 * lambda type.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.feature.videoplayer.VideoPlayerPreviewKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.VerticalEpisodeTagRowKt;
import com.yy.myuko.shared.presentation.screen.feedback.commit.FeedbackScreenKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanLoginConfirmScreenKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.invite.InviteScreenKt;
import com.yy.myuko.shared.presentation.widget.TitleBarKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableDispatch implements Function2 {
    /**
     * Selectors 0 to 7 each pick one target, and 8 and every other value, negatives included, fall
     * through to WelfareHubScreenKt.
     */
    public final int index;
    public final Function0 content;

    /**
     * The lambda comes first and the selector second, so new ComposableDispatch(onBack, 4) reruns
     * TitleBarKt.composeBackButton with onBack.
     */
    public ComposableDispatch(Function0 function0, int i) {
        this.index = i;
        this.content = function0;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        // A null second argument throws NullPointerException here on unboxing, before any target
        // runs.
        int intValue = ((Integer) changed).intValue();
        switch (this.index) {
            case 0: return FeedbackScreenKt.restartComposable(this.content, composer2, intValue);
            case 1: return InviteScreenKt.restartComposable(this.content, composer2, intValue);
            case 2: return ScanLoginConfirmScreenKt.renderBackButton(this.content, composer2, intValue);
            case 3: return ScanScreenKt.invokeCameraDeniedContent(this.content, composer2, intValue);
            case 4: return TitleBarKt.composeBackButton(this.content, composer2, intValue);
            case 5: return VerticalEpisodeTagRowKt.restartComposable(this.content, composer2, intValue);
            // Cases 6 and 7 reach two different functions in the same file, so only the selector
            // tells them apart.
            case 6: return VideoPlayerPreviewKt.restartComposable0(this.content, composer2, intValue);
            case 7: return VideoPlayerPreviewKt.restartComposable1(this.content, composer2, intValue);
            default: return WelfareHubScreenKt.restartComposable(this.content, composer2, intValue);
        }
    }
}
