/*
 * Wraps a BackgroundThreadStateHandler and a state object in a Runnable, so the pair can be posted
 * and applied on whatever thread runs it. The state reference is fixed at construction, so the
 * object delivered is the one captured when the task was created. run calls b for variant 0 and c
 * for any other value.
 */
package app.dispatch;

public final class BackgroundStateRunnable implements java.lang.Runnable {
    public BackgroundStateRunnable(final androidx.media3.common.util.BackgroundThreadStateHandler handler, final java.lang.Object state, final int variant) {
        super();
        this.variant = variant;
        this.handler = handler;
        this.state = state;
    }

    // Selects which handler callback run forwards to.
    public final int variant;

    public final androidx.media3.common.util.BackgroundThreadStateHandler handler;

    public final java.lang.Object state;

    @Override
    public void run() {
        switch (this.variant) {
            case 0: {
                androidx.media3.common.util.BackgroundThreadStateHandler.b(this.handler, this.state);
                return;
            }
            default: {
                androidx.media3.common.util.BackgroundThreadStateHandler.c(this.handler, this.state);
                return;
            }
        }
    }
}
