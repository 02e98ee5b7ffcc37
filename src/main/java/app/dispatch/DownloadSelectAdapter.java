/*
 * Replays one of three composables of the download selection screen with the same captured state,
 * toggle callback, modifier and two int flags. outerId, set by the caller, chooses the target, and
 * invoke supplies the Composer and an int.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// 下载选集界面各部分的重组回调，按 outerId 分派。
public final class DownloadSelectAdapter implements Function2 {
    public final int outerId;
    public final DownloadSelectState state;
    public final Function1 onToggle;
    public final Modifier modifier;
    /**
     * Passed through unchanged to every target together with defaultMask; this class never reads
     * or alters either value.
     */
    public final int changed;
    public final int defaultMask;

    public DownloadSelectAdapter(DownloadSelectState state, Function1 onToggle, Modifier modifier, int changed, int defaultMask, int outerId) {
        this.outerId = outerId;
        this.state = state;
        this.onToggle = onToggle;
        this.modifier = modifier;
        this.changed = changed;
        this.defaultMask = defaultMask;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // 0 and 1 are matched, so 2 and any other id go to reinvokeDownloadEpisodeList. A null p2
        // throws NullPointerException when unboxed.
        switch (this.outerId) {
            case 0:
                return DownloadSelectScreenKt.downloadPageBody(this.state, this.onToggle, this.modifier, this.changed, this.defaultMask, (Composer) p1, ((Integer) p2).intValue());
            case 1:
                return DownloadSelectScreenKt.episodeGridContent(this.state, this.onToggle, this.modifier, this.changed, this.defaultMask, (Composer) p1, ((Integer) p2).intValue());
            default:
                return DownloadSelectScreenKt.reinvokeDownloadEpisodeList(this.state, this.onToggle, this.modifier, this.changed, this.defaultMask, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
