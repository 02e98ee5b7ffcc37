/*
 * Defers a BasePreloadManager operation on one MediaSource as a Runnable. run passes the stored
 * manager, source and Guava Predicate to BasePreloadManager.a or h according to classId.
 */
package app.dispatch;

import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;

import com.google.common.base.Predicate;

public final class PreloadSourceTask implements Runnable {

    // Selects which target this instance forwards to.
    public final int classId;
    public final BasePreloadManager preloadManager;
    public final MediaSource preloadSource;
    /**
     * Passed on as is, and this class never evaluates the predicate itself.
     */
    public final Predicate excludePeriods;

    public PreloadSourceTask (
            BasePreloadManager preloadManager,
            MediaSource preloadSource,
            Predicate excludePeriods,
            int classId
    ) {
        this.classId = classId;
        this.preloadManager = preloadManager;
        this.preloadSource = preloadSource;
        this.excludePeriods = excludePeriods;
    }

    @Override
    public final void run() {
        // classId 0 calls a, and any other value calls h. All three fields are final, so running
        // the task twice passes the same objects both times.
        switch (classId) {
            case 0:
                BasePreloadManager.a(preloadManager, preloadSource, excludePeriods);
                return;
            default:
                BasePreloadManager.h(preloadManager, preloadSource, excludePeriods);
                return;
        }
    }
}
