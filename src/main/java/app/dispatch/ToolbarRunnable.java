/*
 * Wraps one of two Toolbar calls in a Runnable: selector 0 calls collapseActionView, and every
 * other value calls invalidateMenu on the captured toolbar.
 */
package app.dispatch;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarRunnable implements Runnable {
    public final int selector;
    public final Toolbar toolbar;

    public ToolbarRunnable(Toolbar toolbar, int i) {
        this.selector = i;
        this.toolbar = toolbar;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                this.toolbar.collapseActionView();
                break;
            default:
                this.toolbar.invalidateMenu();
                break;
        }
    }
}
