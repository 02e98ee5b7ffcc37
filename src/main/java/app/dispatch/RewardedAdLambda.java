/*
 * Defers one of seven RewardedAdOverlay handlers as a no-argument function. The overlay and ad
 * request are captured at construction, and kind decides which handler receives them each time
 * invoke runs.
 */
package app.dispatch;

import com.yy.myuko.shared.domain.ad.AdRequest;
import com.yy.myuko.shared.presentation.ad.RewardedAdOverlay;

import kotlin.jvm.functions.Function0;

/** Dispatches {@code RewardedAdOverlay.handleX(overlay, request)}. */
public final class RewardedAdLambda implements Function0 {

    /**
     * Values 0 to 5 map to the named handlers in the order listed; anything else, such as 6 or -1,
     * calls handleAdPageShown.
     */
    public final int kind;
    public final RewardedAdOverlay overlay;
    public final AdRequest request;

    public RewardedAdLambda(RewardedAdOverlay overlay, AdRequest request, int kind) {
        this.kind = kind;
        this.overlay = overlay;
        this.request = request;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return RewardedAdOverlay.handleShowCommitted(overlay, request);
            case 1: return RewardedAdOverlay.handleAdContainerShown(overlay, request);
            case 2: return RewardedAdOverlay.handleAdShown(overlay, request);
            case 3: return RewardedAdOverlay.handleAdLoaded(overlay, request);
            case 4: return RewardedAdOverlay.handleAdLeftScreen(overlay, request);
            case 5: return RewardedAdOverlay.handleLoadAbandoned(overlay, request);
            default: return RewardedAdOverlay.handleAdPageShown(overlay, request);
        }
    }
}
