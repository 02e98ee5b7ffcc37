/*
 * Wraps an AlwaysOnRequester as a no-argument function that either notifies or updates that
 * requester through PlayerControllerStateKt, depending on kind, and returns the result.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.ui.AlwaysOnRequester;
import com.yy.myuko.feature.videoplayer.ui.PlayerControllerStateKt;

import kotlin.jvm.functions.Function0;

public final class PlayerControllerStateGetter implements Function0 {
    public final AlwaysOnRequester requester;
    // Selects which call invoke() forwards to.
    public final int kind;

    public PlayerControllerStateGetter(AlwaysOnRequester requester, int kind) {
        this.kind = kind;
        this.requester = requester;
    }

    @Override
    public final Object invoke() {
        // Kind 0 selects notifyAlwaysOnRequester; every other value selects
        // updateAlwaysOnRequester.
        switch (this.kind) {
            case 0:
                return PlayerControllerStateKt.notifyAlwaysOnRequester(this.requester);
            default:
                return PlayerControllerStateKt.updateAlwaysOnRequester(this.requester);
        }
    }
}
