/*
 * A no-argument callback that binds a download-selection state, one episode item and a result
 * callback. On invoke it hands all three to a DownloadSelectScreenKt handler: onEpisodeTapped for
 * kind 0, onEpisodeItemClick for any other kind. The handler's return value is passed back
 * unchanged.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.download.DownloadEpisodeUiItem;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DownloadSelectAction3 implements Function0 {
    public final int kind;
    public final DownloadEpisodeUiItem item;
    public final Function1 callback;
    public final DownloadSelectState state;

    public DownloadSelectAction3(DownloadSelectState downloadSelectState, DownloadEpisodeUiItem downloadEpisodeUiItem, Function1 function1, int i) {
        this.kind = i;
        this.state = downloadSelectState;
        this.item = downloadEpisodeUiItem;
        this.callback = function1;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every kind other than 0, not just 1, takes the onEpisodeItemClick path.
        switch (this.kind) {
            case 0:
                return DownloadSelectScreenKt.onEpisodeTapped(this.state, this.item, this.callback);
            default:
                return DownloadSelectScreenKt.onEpisodeItemClick(this.state, this.item, this.callback);
        }
    }
}
