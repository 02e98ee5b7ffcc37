/*
 * Wraps one Sigmob instance as a Runnable so a static Sigmob method can run later on whichever
 * executor or handler receives it. Variant 0 picks one method, and any other value picks the
 * other.
 */
package app.dispatch;

import com.sigmob.sdk.Sigmob;

public final class SigmobRunnable implements Runnable {
    public final int variant;
    public final Sigmob sigmob;

    public SigmobRunnable(Sigmob sigmob, int variant) {
        this.variant = variant;
        this.sigmob = sigmob;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0: {
                Sigmob.d(sigmob);
                break;
            }
            default: {
                Sigmob.b(sigmob);
                break;
            }
        }
    }
}
