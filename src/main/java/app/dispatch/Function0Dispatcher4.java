/*
 * Wraps a target object and a boolean so that a later no-argument call can run one of eight static
 * helpers on them. The mode fixed at construction picks the helper on every invoke. The target is
 * cast to the type that helper expects only when invoke runs, so a mismatched target is not caught
 * at construction and throws ClassCastException on the first call.
 */
package app.dispatch;

import kotlin.jvm.functions.Function0;

// Runs one of several no-argument callbacks, chosen by mode, on a target and a flag.
public final class Function0Dispatcher4 implements Function0 {
    public final Object target;
    public final boolean flag;
    public final int mode;

    /**
     * Both constructors set the same three fields and differ only in argument order, so callers
     * may pass the target and the flag either way round.
     */
    public Function0Dispatcher4(Object target, boolean flag, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
    }

    public Function0Dispatcher4(boolean flag, Object target, int mode) {
        this.flag = flag;
        this.target = target;
        this.mode = mode;
    }

    @Override
    public Object invoke() {
        // Modes 0 through 6 each name a helper, and that helper's result is returned unchanged as
        // invoke's result.
        switch (mode) {
            case 0:
                return androidx.compose.foundation.text.BasicTextFieldKt.j(flag, (kotlinx.coroutines.flow.MutableSharedFlow) target);
            case 1:
                return com.yy.myuko.shared.domain.cast.CastPlaybackSession.setPlaying2((com.yy.myuko.shared.domain.cast.CastPlaybackSession) target, flag);
            case 2:
                return androidx.room.coroutines.ConnectionPoolImpl.a((androidx.room.coroutines.ConnectionPoolImpl) target, flag);
            case 3:
                return androidx.compose.foundation.text.CoreTextFieldKt.b(flag, (androidx.compose.foundation.text.input.internal.LegacyPlatformTextInputServiceAdapter) target);
            case 4:
                return androidx.compose.material3.ExposedDropdownMenuKt.b(flag, (androidx.compose.ui.focus.FocusRequester) target);
            case 5:
                return com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailScreenKt.canSend((androidx.compose.foundation.text.input.TextFieldState) target, flag);
            case 6:
                return com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressIndicatorTextKt.provideIndicatorText((com.yy.myuko.feature.videoplayer.ui.progress.PlayerProgressSliderState) target, flag);
            // Mode 7 ends here, and so does any unlisted value such as -1 or 8.
            default:
                return com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt.onFullscreenToggled((com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel) target, flag);
        }
    }
}
