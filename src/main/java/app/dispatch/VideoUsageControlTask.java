/*
 * A Runnable that calls one of three static VideoUsageControl methods on the stored instance: one
 * for kind 0, one for kind 1, and the third for every other value. The instance and the method are
 * both fixed at construction.
 */
package app.dispatch;

import androidx.camera.camera2.internal.VideoUsageControl;

public final class VideoUsageControlTask implements Runnable {
    public final int kind;
    public final VideoUsageControl subject;

    public VideoUsageControlTask(VideoUsageControl subject, int kind) {
        this.kind = kind;
        this.subject = subject;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                VideoUsageControl.a(this.subject);
                return;
            case 1:
                VideoUsageControl.b(this.subject);
                return;
            default:
                VideoUsageControl.c(this.subject);
                return;
        }
    }
}
