/*
 * When run, this Runnable hands a stored listener, error and message to one of two static methods
 * on the listener's type, chosen by kind.
 */
package app.dispatch;

import com.sigmob.windad.WindAdError;

/** Posts an ad error with its message to the Sigmob SDK handler. */
public final class AdErrorNotifier implements Runnable {
    public final int kind;
    public final com.sigmob.sdk.c.a listener;
    public final WindAdError error;
    public final String message;

    public AdErrorNotifier(com.sigmob.sdk.c.a listener, WindAdError error, String operation, int kind) {
        this.kind = kind;
        this.listener = listener;
        this.error = error;
        // The constructor's operation argument is kept as message and passed unchanged to either
        // branch.
        this.message = operation;
    }

    @Override
    public void run() {
        // Kind 0 calls c. Kind 1 and any other value call d.
        switch (kind) {
            case 0:
                com.sigmob.sdk.c.a.c(listener, error, message);
                return;
            case 1:
            default:
                com.sigmob.sdk.c.a.d(listener, error, message);
                return;
        }
    }
}
