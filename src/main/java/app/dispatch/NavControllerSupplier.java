/*
 * A no-argument function applies one of two static NavController methods to a captured controller.
 * Variant 0 selects the first method and any other value selects the second.
 */
package app.dispatch;

import androidx.navigation.NavController;

import kotlin.jvm.functions.Function0;

public final class NavControllerSupplier implements Function0 {
    public final int variant;
    public final NavController navController;

    public NavControllerSupplier(NavController navController, int variant) {
        this.variant = variant;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return NavController.b(this.navController);
            default:
                return NavController.e(this.navController);
        }
    }
}
