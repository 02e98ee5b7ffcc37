/*
 * Implements FloatProducer with no captured state. Id 0 returns
 * DefaultTwoRowsTopAppBarOverride.e() and any other id returns NavigationDrawerKt.i(), each as a
 * primitive float.
 */
package app.dispatch;

import androidx.compose.material3.DefaultTwoRowsTopAppBarOverride;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.internal.FloatProducer;

public final class FloatSupplier implements FloatProducer {
    public final int id;

    public FloatSupplier(int i) {
        this.id = i;
    }

    @Override // androidx.compose.material3.internal.FloatProducer
    public final float invoke() {
        switch (this.id) {
            case 0:
                return DefaultTwoRowsTopAppBarOverride.e();
            default:
                return NavigationDrawerKt.i();
        }
    }
}
