/*
 * Bundles twenty single-argument callbacks that each capture a MutableState and a Function1 and
 * receive one event value, such as a selected speed, a focus state or an integer. invoke casts arg
 * to the type its index expects and hands it, with both captures, to a handler. Depending on the
 * handler, state or function comes first in the argument list. Two constructors differ only in the
 * order of their first two parameters and store the same fields.
 */
package app.dispatch;

import androidx.compose.foundation.text.ClickableTextKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.text.TextLayoutResult;

import com.yy.myuko.feature.danmaku.config.DanmakuConfig;
import com.yy.myuko.shared.domain.cast.CastPlaybackSpeed;
import com.yy.myuko.shared.domain.playback.model.VideoQuality;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentInputComponentKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputBarKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalControlPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalDanmakuSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.DanmakuSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;
import com.yy.myuko.shared.presentation.widget.InputTextFieldKt;
import com.yy.myuko.shared.presentation.widget.PasswordTextFieldKt;

import kotlin.jvm.functions.Function1;

/**
 * Shared {@code Function1} for lambdas capturing a {@code MutableState} and a callback;
 * {@code index} selects the lambda body to run.
 */
public final class IndexedStateFunction1 implements Function1 {
    /**
     * Cases 0 to 18 are explicit. Index 19 and any other value, such as 25 or -1, run the default
     * branch.
     */
    public final int index;
    /**
     * The same instance goes to the handler on every invoke; this class never reads or writes it.
     */
    public final MutableState state;
    public final Function1 function;

    public IndexedStateFunction1(MutableState state, Function1 function, int index) {
        this.index = index;
        this.state = state;
        this.function = function;
    }

    @Override
    public final Object invoke(Object arg) {
        // Cases 0, 1, 2, 5, 10, 11, 14 and the default pass function before state, and all other
        // cases pass state first, matching each handler's parameter order.
        switch (index) {
            case 0:
                return CastScreenKt.handleCastRemoteControlSpeedSelect(function, state, (CastPlaybackSpeed) arg);
            case 1:
                return CastScreenKt.handleCastRemoteControlQualitySelect(function, state, (VideoQuality) arg);
            case 2:
                return CastScreenKt.handleCastRemoteControlEpisode(function, state, (EpisodeUiItem) arg);
            case 3:
                return ClickableTextKt.c(state, function, (TextLayoutResult) arg);
            case 4:
                return CommentInputComponentKt.onFocusChanged(state, function, (FocusState) arg);
            case 5:
                return DanmakuInputBarKt.selectConfig(function, state, (DanmakuSendConfig) arg);
            case 6:
                // Cases 6 to 9 each cast arg to Integer and differ only in the setting they
                // change. A wrong index updates a different setting and raises no error.
                return DanmakuSettingsPanelKt.onDisplayAreaChanged(state, function, (Integer) arg);
            case 7:
                return DanmakuSettingsPanelKt.onOpacityChanged(state, function, (Integer) arg);
            case 8:
                return DanmakuSettingsPanelKt.onFontSizeChanged(state, function, (Integer) arg);
            case 9:
                return DanmakuSettingsPanelKt.onSpeedChanged(state, function, (Integer) arg);
            case 10:
                // Cases 10 and 19 both take a DanmakuConfig but call handlers in two different
                // panels.
                return DanmakuSettingsPanelKt.onConfigChanged(function, state, (DanmakuConfig) arg);
            case 11:
                return EpisodeContentKt.onEpisodeClick(function, state, (EpisodeUiItem) arg);
            case 12:
                return InputTextFieldKt.onFocusStateChanged(state, function, (FocusState) arg);
            case 13:
                return PasswordTextFieldKt.handleFocusChange(state, function, (FocusState) arg);
            case 14:
                // The only branch that casts arg to Boolean.
                return VerticalControlPanelKt.onCheckedChange(function, state, (Boolean) arg);
            case 15:
                // The vertical panel orders its integer cases opacity, display area, font size,
                // speed, while cases 6 to 9 start with display area. The two ranges do not line up
                // index for index.
                return VerticalDanmakuSettingsPanelKt.setOpacity(state, function, (Integer) arg);
            case 16:
                return VerticalDanmakuSettingsPanelKt.setDisplayArea(state, function, (Integer) arg);
            case 17:
                return VerticalDanmakuSettingsPanelKt.setFontSize(state, function, (Integer) arg);
            case 18:
                return VerticalDanmakuSettingsPanelKt.setSpeed(state, function, (Integer) arg);
            default:
                return VerticalDanmakuSettingsPanelKt.onConfigChanged(function, state, (DanmakuConfig) arg);
        }
    }

    /**
     * Same result as the other constructor; only the order of function and state differs.
     */
    public IndexedStateFunction1(Function1 function, MutableState state, int index) {
        this.index = index;
        this.function = function;
        this.state = state;
    }
}
