/*
 * Bundles one Function1 callback with a selector and, when invoked, passes the callback and the
 * incoming value to one of fourteen handlers in the video scaffold, web view, welfare and wide
 * layout code. The incoming value's type depends on the case: LayoutCoordinates, a Context, an
 * Integer, a String, a Boolean or a UI model. The callback is never called here; only the handler
 * receives it.
 */
package app.dispatch;

import android.content.Context;

import androidx.compose.ui.layout.LayoutCoordinates;

import com.multiplatform.webview.web.WebView_androidKt;
import com.yy.myuko.feature.videoplayer.ui.VideoScaffoldKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig;
import com.yy.myuko.shared.presentation.screen.episode.layout.WideNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeUiItem;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import kotlin.jvm.functions.Function1;

// Wraps a callback and passes it, with the argument, to the handler picked by selector.
public final class LayoutCallbackFunction1 implements Function1 {
    public final int selector;
    /**
     * Passed to every handler, before the argument in some cases and after it in others, as each
     * handler's parameter order requires.
     */
    public final Function1 callback;
    public LayoutCallbackFunction1(Function1 callback, int selector) { this.selector = selector; this.callback = callback; }
    /**
     * Selector 13, and any other value outside 0 to 12, reaches markDanmakuPlaybackStarted, which
     * casts p1 to String.
     */
    @Override public final Object invoke(Object p1) { switch (selector) {
        case 0: return VideoScaffoldKt.onPlayerPositioned(callback, (LayoutCoordinates) p1);
        case 1: return VideoScaffoldKt.onControlsPositioned(callback, (LayoutCoordinates) p1);
        case 2: return WebView_androidKt.b(callback, (Context) p1);
        case 3: return WelfareContentKt.onSignInCardAction((Integer) p1, callback);
        case 4: return WelfareContentKt.onSignInBlockAction((Integer) p1, callback);
        case 5: return WideNormalLayoutKt.selectEpisode(callback, (EpisodeUiItem) p1);
        case 6: return WideNormalLayoutKt.selectFilm(callback, (FilmUiModel) p1);
        case 7: return WideNormalLayoutKt.updateDanmakuDraft((String) p1, callback);
        case 8: return WideNormalLayoutKt.updateDanmakuSendColor(callback, (DanmakuSendConfig) p1);
        case 9: return WideNormalLayoutKt.sendDanmaku((String) p1, callback);
        case 10: return WideNormalLayoutKt.submitReport(callback, (ReportReason) p1);
        case 11: return WideNormalLayoutKt.selectPlayer((String) p1, callback);
        case 12: return WideNormalLayoutKt.onSwitchChanged(callback, (Boolean) p1);
        default: return WideNormalLayoutKt.markDanmakuPlaybackStarted((String) p1, callback);
    } } }
