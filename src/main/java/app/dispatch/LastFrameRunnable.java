/*
 * Runs one of two calls on a shared SwitchLastFrameCover: kind 0 runs onCoverTimeoutTick, and any
 * other kind runs invokePollNewHost.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.ui.SwitchLastFrameCover;

public final class LastFrameRunnable implements Runnable {
    public final int kind;
    public final SwitchLastFrameCover cover;

    public LastFrameRunnable(SwitchLastFrameCover cover, int kind) {
        this.kind = kind;
        this.cover = cover;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: SwitchLastFrameCover.onCoverTimeoutTick(this.cover); return;
            default: SwitchLastFrameCover.invokePollNewHost(this.cover); return;
        }
    }
}
