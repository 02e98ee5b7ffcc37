/*
 * Exposes one of two InterstitialEscapeController actions as a Kotlin Function0 bound to a
 * captured controller. Kind 0 calls invokeRewardAbandonContinue and any other kind calls
 * invokeRewardAbandonExit; the helper's result is returned unchanged.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.ad.InterstitialEscapeController;

import kotlin.jvm.functions.Function0;

public final class InterstitialEscapeAction implements Function0 {
    // selects which controller action invoke() runs
    public final int kind;
    public final InterstitialEscapeController controller;

    public InterstitialEscapeAction(InterstitialEscapeController controller, int kind) {
        super();
        this.kind = kind;
        this.controller = controller;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch(this.kind) {
            case 0: {
                return InterstitialEscapeController.invokeRewardAbandonContinue(this.controller);
            }
            default: {
                // Every kind other than 0, negatives included, reaches this exit action.
                return InterstitialEscapeController.invokeRewardAbandonExit(this.controller);
            }
        }
    }
}
