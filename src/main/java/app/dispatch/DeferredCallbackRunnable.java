/*
 * Defers one of four calls until run, holding the receiver-like object in target and its argument
 * in argument. The constructor's third parameter picks the call. The casts happen only inside run,
 * so a mismatched pair fails with ClassCastException on the thread that runs it, not at
 * construction.
 */
package app.dispatch;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.hihonor.push.sdk.BaseExtensionService;

public final class DeferredCallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        int lambdaKind = this.kind;
        // Kind 3 and any other unlisted value take the default branch, which expects a String
        // argument.
        switch (lambdaKind) {
            case 0:
                com.sigmob.sdk.videoplayer.j.t((com.sigmob.sdk.videoplayer.j) this.target, (MediaPlayer) this.argument);
                return;
            case 1:
                ((com.hihonor.push.sdk.l) this.target).a((BaseExtensionService) this.argument);
                return;
            case 2:
                com.sigmob.sdk.base.utils.u.b((ViewGroup) this.target, (View) this.argument);
                return;
            default:
                com.sigmob.sdk.mraid2.x.b((com.sigmob.sdk.mraid2.x) this.target, (String) this.argument);
                return;
        }
    }

    public DeferredCallbackRunnable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }
}
