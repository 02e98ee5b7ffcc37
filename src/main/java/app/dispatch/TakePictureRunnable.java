/*
 * Wraps one TakePictureManager so a call on it can be run later as a Runnable. Kind 0 hands the
 * manager to the static `a`, and any other kind calls issueNextRequest on it.
 */
package app.dispatch;

import androidx.camera.core.imagecapture.TakePictureManager;

/** Runnable that drives a {@link TakePictureManager}, selected by {@code kind}. */
public final class TakePictureRunnable implements Runnable {
    public final int kind;
    public final TakePictureManager manager;

    public TakePictureRunnable(TakePictureManager takePictureManager, int kind) {
        this.kind = kind;
        this.manager = takePictureManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                TakePictureManager.a(this.manager);
                return;
            default:
                // The manager is read from the final field at run time, so every run acts on the
                // instance given at construction.
                this.manager.issueNextRequest();
                return;
        }
    }
}
