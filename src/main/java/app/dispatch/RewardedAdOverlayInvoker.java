/*
 * Holds one RewardedAdOverlay and, when invoked, returns the result of a static overlay query
 * chosen by kind: 0 calls foregroundStateOf, and any other value calls tracksForegroundOf.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.ad.RewardedAdOverlay;

import kotlin.jvm.functions.Function0;

public final class RewardedAdOverlayInvoker implements Function0 {
    public final int kind;
    public final RewardedAdOverlay overlay;

    public RewardedAdOverlayInvoker(RewardedAdOverlay overlay, int kind) {
        this.kind = kind;
        this.overlay = overlay;
    }

    @Override
    public Object invoke() {
        // The overlay is queried anew on each invoke; nothing is cached here.
        switch (kind) {
            case 0: {
                return RewardedAdOverlay.foregroundStateOf(overlay);
            }
            default: {
                return RewardedAdOverlay.tracksForegroundOf(overlay);
            }
        }
    }
}
