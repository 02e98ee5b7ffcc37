/*
 * Wraps a CastViewModel with a kind code, so one no-argument function can trigger one of four
 * static model actions.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.cast.CastViewModel;

import kotlin.jvm.functions.Function0;

public final class CastViewModelAction implements Function0 {
    public final int kind;
    public final CastViewModel model;

    /**
     * kind is taken from the caller and not checked: 0 to 2 pick a specific action, and every
     * other value, including negative ones, runs showEntitlementUpdatedMessage.
     */
    public CastViewModelAction(CastViewModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }


    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return CastViewModel.notifyDisconnected(model);
            case 1:
                return CastViewModel.requestNotificationPermission(model);
            case 2:
                return CastViewModel.navigateToMembership(model);
            default:
                return CastViewModel.showEntitlementUpdatedMessage(model);
        }
    }
}
