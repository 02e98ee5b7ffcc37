/*
 * A ListenerSet event that delivers one preload notification about a bound MediaSourceHolder to
 * each PreloadManagerListener it is invoked with.
 */
package app.dispatch;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadManagerListener;

public final class PreloadEventListener implements ListenerSet.Event {
    public final int selector;
    public final BasePreloadManager.MediaSourceHolder holder;
    public PreloadEventListener(BasePreloadManager.MediaSourceHolder holder, int selector) { this.selector = selector; this.holder = holder; }
    /**
     * Selector 0 takes the f call and any other value the d call; both receive the same holder for
     * every listener.
     */
    @Override public final void invoke(Object p1) { switch (selector) {
        case 0: BasePreloadManager.f(holder, (PreloadManagerListener) p1); return;
        default: BasePreloadManager.d(holder, (PreloadManagerListener) p1); return;
    } } }
