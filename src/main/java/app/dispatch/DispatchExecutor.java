/*
 * One Executor class whose kind picks where a submitted Runnable goes. Kind 2 runs it at once on
 * the calling thread, and kinds 0, 1, 3 and 4 hand it to the named static helpers. Any other value
 * goes to WebStorageCompat.a.
 */
package app.dispatch;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.media3.exoplayer.video.PlaybackVideoGraphWrapper;
import androidx.webkit.WebStorageCompat;

import java.util.concurrent.Executor;

public final class DispatchExecutor implements Executor {
    public final int kind;

    public DispatchExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                ArchTaskExecutor.a(runnable);
                return;
            case 1:
                ArchTaskExecutor.b(runnable);
                return;
            case 2:
                // This is a direct call: the runnable finishes before execute returns, and any
                // exception reaches the caller.
                runnable.run();
                return;
            case 3:
                PlaybackVideoGraphWrapper.a(runnable);
                return;
            case 4:
                WebStorageCompat.b(runnable);
                return;
            default:
                WebStorageCompat.a(runnable);
                return;
        }
    }
}
