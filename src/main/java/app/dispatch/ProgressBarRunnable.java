/*
 * Runs one of four ContentLoadingProgressBar static methods on the bound bar when executed. The
 * selector fixed at construction picks d, c, a or b.
 */
package app.dispatch;

import androidx.core.widget.ContentLoadingProgressBar;

public final class ProgressBarRunnable implements Runnable {
    public final ContentLoadingProgressBar progressBar;
    public final int selector;

    public ProgressBarRunnable(ContentLoadingProgressBar contentLoadingProgressBar, int i) {
        this.selector = i;
        this.progressBar = contentLoadingProgressBar;
    }

    @Override
    public final void run() {
        // Selectors 0, 1 and 2 map to d, c and a. Every other value maps to b.
        switch (this.selector) {
            case 0: ContentLoadingProgressBar.d(this.progressBar);
                return;
            case 1: ContentLoadingProgressBar.c(this.progressBar);
                return;
            case 2: ContentLoadingProgressBar.a(this.progressBar);
                return;
            default: ContentLoadingProgressBar.b(this.progressBar);
                return;
        }
    }
}
