/*
 * Turns a captured Bundle into a one-argument predicate over String keys. invoke passes the bundle
 * and the string to NavDeepLink.h for variant 0, or to NavDestinationImpl.a otherwise, and returns
 * the boolean result boxed as the function's Object.
 */
package app.dispatch;

import android.os.Bundle;

import androidx.navigation.NavDeepLink;
import androidx.navigation.internal.NavDestinationImpl;

import kotlin.jvm.functions.Function1;

public final class DeepLinkMatcher2 implements Function1 {
    // Selects which argument check is used.
    public final int variant;
    public final Bundle bundle;

    public DeepLinkMatcher2(int variant, Bundle bundle) {
        this.variant = variant;
        this.bundle = bundle;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        boolean matches;
        switch (this.variant) {
            case 0:
                matches = NavDeepLink.h(this.bundle, (String) p1);
                break;
            default:
                matches = NavDestinationImpl.a(this.bundle, (String) p1);
                break;
        }
        return matches;
    }
}
