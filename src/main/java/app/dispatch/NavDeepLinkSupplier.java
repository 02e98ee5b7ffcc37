/*
 * Defers one of eight NavDeepLink static accessors until invoke, each receiving the captured link,
 * with the int given to the constructor picking which one. Kinds 0 through 6 map to their own
 * cases, and 7 or any value outside 0 to 6 falls through to NavDeepLink.e.
 */
package app.dispatch;

import androidx.navigation.NavDeepLink;

import kotlin.jvm.functions.Function0;

public final class NavDeepLinkSupplier implements Function0 {
    public final int kind;
    public final NavDeepLink link;

    @Override
    public final Object invoke() {
        int lambdaKind = this.kind;
        switch (lambdaKind) {
            case 0:
                return NavDeepLink.d(this.link);
            case 1:
                return NavDeepLink.c(this.link);
            case 2:
                return NavDeepLink.a(this.link);
            case 3:
                return NavDeepLink.i(this.link);
            case 4:
                return NavDeepLink.g(this.link);
            case 5:
                return NavDeepLink.b(this.link);
            case 6:
                return NavDeepLink.f(this.link);
            default:
                return NavDeepLink.e(this.link);
        }
    }

    public NavDeepLinkSupplier(NavDeepLink navDeepLink, int i) {
        this.kind = i;
        this.link = navDeepLink;
    }
}
