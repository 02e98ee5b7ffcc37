/*
 * Lets one Runnable class stand for four different callbacks on the same AndroidComposeView. The
 * kind given at construction picks the static method that run() calls with the captured view. Kind
 * 0, 1 and 2 have their own branches, and any other value takes the final one.
 */
package app.dispatch;

import androidx.compose.ui.platform.AndroidComposeView;

public final class SwitchedAndroidViewRunnable implements Runnable {
    // Selects which view callback run() performs.
    public final int kind;

    public final AndroidComposeView view;

    public SwitchedAndroidViewRunnable(AndroidComposeView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AndroidComposeView.a(this.view);
                return;
            case 1:
                AndroidComposeView.b(this.view);
                return;
            case 2:
                AndroidComposeView.Companion.b(this.view);
                return;
            default:
                AndroidComposeView.Companion.c(this.view);
                return;
        }
    }
}
