/*
 * Wraps a DashMediaSource as a Runnable. When run, it calls the static helper b for kind 0, or a
 * for any other kind, passing the source.
 */
package app.dispatch;

import androidx.media3.exoplayer.dash.DashMediaSource;

public final class DashMediaSourceRunnable implements Runnable {
    public final int kind;
    public final DashMediaSource source;

    public DashMediaSourceRunnable(DashMediaSource dashMediaSource, int id) {
        this.kind = id;
        this.source = dashMediaSource;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DashMediaSource.b(this.source);
                break;
            default:
                DashMediaSource.a(this.source);
        }
    }
}
